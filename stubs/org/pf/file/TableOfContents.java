// Stand-in for an outside library (org.pf.file): written from its callers here.
package org.pf.file;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of a directory tree or archive, each with its files. Folder names are relative to
 * the root, '/'-separated, without trailing '/'; the root is "".
 */
public class TableOfContents {

    private final String name;
    private final List<DirectoryContents> directories = new ArrayList<DirectoryContents>();

    public TableOfContents(String name) {
        this.name = name;
    }

    public void add(DirectoryContents contents) {
        directories.add(contents);
    }

    public int size() {
        return directories.size();
    }

    public String dirNameAt(int index) {
        return directories.get(index).getDirName();
    }

    public FileInfo[] filesAt(int index) {
        return directories.get(index).getFiles();
    }
}
