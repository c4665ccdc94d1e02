// Stand-in for an outside library (org.pf.file): written from its callers here, does the real work with the JDK.
package org.pf.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists every folder of a directory tree with its files matching a name pattern.
 */
public class FileDirectoryScanner {

    public FileDirectoryScanner() {
    }

    /**
     * Scans dir and all folders below it (folders sorted, dir itself first as "").
     *
     * @throws FileNotFoundException when dir is not a directory
     */
    public TableOfContents scanDirectory(String dir, String filePattern) throws IOException {
        File root = new File(dir);
        if (!root.isDirectory()) {
            throw new FileNotFoundException("Not a directory: " + dir);
        }
        TableOfContents toc = new TableOfContents(dir);
        scan(root, "", FileWalker.toRegex(filePattern), toc);
        return toc;
    }

    protected void scan(File dir, String relativeName, Pattern pattern, TableOfContents toc) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            entries = new File[0];
        }
        Arrays.sort(entries, (a, b) -> a.getName().compareTo(b.getName()));
        List<FileInfo> files = new ArrayList<FileInfo>();
        List<File> subDirs = new ArrayList<File>();
        for (File entry : entries) {
            if (entry.isFile()) {
                if (pattern.matcher(entry.getName()).matches()) {
                    files.add(new FileInfo(entry.getName()));
                }
            } else if (entry.isDirectory()) {
                subDirs.add(entry);
            }
        }
        toc.add(new DirectoryContents(relativeName, files.toArray(new FileInfo[files.size()])));
        for (File subDir : subDirs) {
            String subName = relativeName.isEmpty() ? subDir.getName() : relativeName + "/" + subDir.getName();
            scan(subDir, subName, pattern, toc);
        }
    }
}
