// Stand-in for an outside library (org.pf.file): written from its callers here, does the real work with the JDK.
package org.pf.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers.
 */
public class FileUtil {

    private static final FileUtil CURRENT = new FileUtil();

    protected FileUtil() {
    }

    public static FileUtil current() {
        return CURRENT;
    }

    /**
     * Reads the located plain file or archive entry as UTF-8 text.
     *
     * @throws FileNotFoundException when the file or entry is absent
     */
    public String readTextFrom(FileLocator locator) throws IOException {
        if (locator.isInArchive()) {
            try (ZipFile zipFile = new ZipFile(locator.getArchive())) {
                ZipEntry entry = zipFile.getEntry(locator.getEntryName());
                if (entry == null || entry.isDirectory()) {
                    throw new FileNotFoundException(locator.getEntryName() + " not found in " + locator.getArchive());
                }
                try (InputStream stream = zipFile.getInputStream(entry)) {
                    return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        File file = locator.getFile();
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
