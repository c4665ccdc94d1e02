// Stand-in for an outside library (org.pf.file): written from its callers here.
package org.pf.file;

/**
 * A file's name without its folder, e.g. "Foo.class".
 */
public class FileInfo {

    private final String name;

    public FileInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
