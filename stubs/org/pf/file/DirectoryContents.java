// Stand-in for an outside library (org.pf.file): written from its callers here.
package org.pf.file;

/**
 * One folder's files.
 */
public class DirectoryContents {

    private final String dirName;
    private final FileInfo[] files;

    public DirectoryContents(String dirName, FileInfo[] files) {
        this.dirName = dirName;
        this.files = files == null ? new FileInfo[0] : files;
    }

    public String getDirName() {
        return dirName;
    }

    public FileInfo[] getFiles() {
        return files;
    }
}
