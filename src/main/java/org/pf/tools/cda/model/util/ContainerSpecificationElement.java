/*
 * Classifies a name as a filesystem path: valid when the path exists, archive when it is a regular
 * file, directory when it is a folder. The constructor checks the disk once; later changes are not
 * seen.
 */
package org.pf.tools.cda.model.util;

import java.io.File;

/**
 * Tells what a container's name stands for: an archive file or a class folder, valid when it
 * exists.
 */
public class ContainerSpecificationElement {
    private String name = null;
    private boolean valid = false;
    private boolean archive = false;
    private boolean directory = false;

    public ContainerSpecificationElement(String name) {
        setName(name);
        init(new File(name));
    }

    protected void init(File file) {
        // A missing path leaves valid, archive and directory all false.
        setValid(file.exists());
        archive = file.isFile();
        directory = file.isDirectory();
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        name = newValue;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean newValue) {
        valid = newValue;
    }

    public boolean isMetaData() {
        return false;
    }

    public boolean isArchive() {
        return archive;
    }

    public boolean isDirectory() {
        return directory;
    }
}
