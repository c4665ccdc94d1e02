// Stand-in for an outside library (org.pf.file): written from its callers here, does the real work with the JDK.
package org.pf.file;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.pf.util.NamedValueList;

/**
 * The table of contents of a zip or jar archive.
 */
public class ArchiveTOC {

    private final String archivePath;

    public ArchiveTOC(String archivePath) {
        this.archivePath = archivePath;
    }

    /**
     * Returns the file entries grouped by folder, in the order the folders first appear: name = the
     * folder ("org/pf/util", root ""), value = FileInfo[] of the file names in it.
     */
    public NamedValueList toc() throws IOException {
        Map<String, List<FileInfo>> folders = new LinkedHashMap<String, List<FileInfo>>();
        try (ZipFile zipFile = new ZipFile(archivePath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String entryName = entry.getName();
                int index = entryName.lastIndexOf('/');
                String folder = index < 0 ? "" : entryName.substring(0, index);
                String fileName = entryName.substring(index + 1);
                folders.computeIfAbsent(folder, key -> new ArrayList<FileInfo>()).add(new FileInfo(fileName));
            }
        }
        NamedValueList result = new NamedValueList();
        for (Map.Entry<String, List<FileInfo>> folder : folders.entrySet()) {
            List<FileInfo> files = folder.getValue();
            result.add(folder.getKey(), files.toArray(new FileInfo[files.size()]));
        }
        return result;
    }
}
