// Stand-in for an outside library (org.pf.file): written from its callers here, does the real work with the JDK.
package org.pf.file;

import java.io.File;

/**
 * A path that may lead into an archive: "/x/a.jar/META-INF/MANIFEST.MF" is the entry
 * "META-INF/MANIFEST.MF" of the archive "/x/a.jar"; a path without an archive on the way is a plain
 * file.
 */
public class FileLocator {

    private final String path;
    private final File archive;
    private final String entryName;

    protected FileLocator(String path, File archive, String entryName) {
        this.path = path;
        this.archive = archive;
        this.entryName = entryName;
    }

    /**
     * Walks the path from the root; the first prefix that is an existing regular file while path
     * components remain is taken as the archive. '\' counts as a separator too.
     */
    public static FileLocator create(String path) {
        String normalized = path.replace('\\', '/');
        String[] parts = normalized.split("/");
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            if (i > 0) {
                prefix.append('/');
            }
            prefix.append(parts[i]);
            if (parts[i].isEmpty()) {
                continue;
            }
            File candidate = new File(prefix.toString());
            if (candidate.isFile()) {
                StringBuilder entry = new StringBuilder();
                for (int j = i + 1; j < parts.length; j++) {
                    if (parts[j].isEmpty()) {
                        continue;
                    }
                    if (entry.length() > 0) {
                        entry.append('/');
                    }
                    entry.append(parts[j]);
                }
                return new FileLocator(normalized, candidate, entry.toString());
            }
        }
        return new FileLocator(normalized, null, null);
    }

    /**
     * @return true when the path leads into an archive
     */
    public boolean isInArchive() {
        return archive != null;
    }

    /**
     * @return the archive file, or null for a plain file
     */
    public File getArchive() {
        return archive;
    }

    /**
     * @return the entry name inside the archive, or null for a plain file
     */
    public String getEntryName() {
        return entryName;
    }

    /**
     * @return the plain file the path names ('/'-separated)
     */
    public File getFile() {
        return new File(path);
    }

    @Override
    public String toString() {
        return path;
    }
}
