package org.pf.tools.cda.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.pf.tools.cda.model.util.ContainerSpecificationElement;

/**
 * A container that exists physically: an archive, a class folder, or one described by metadata.
 * Its kind comes from its specification.
 */
public class ClassContainer extends GenericClassContainer {
    private final ContainerSpecificationElement containerSpecificationElement;
    private boolean packagesCollected = false;
    private String manifestContent = null;
    /**
     * The archive held open while class files are read from it, until close().
     */
    private ZipFile openArchive = null;

    public ClassContainer(ContainerSpecificationElement spec, Workset workset) {
        super(workset);
        this.containerSpecificationElement = spec;
    }

    public ContainerSpecificationElement getContainerSpecificationElement() {
        return containerSpecificationElement;
    }

    @Override
    public String getName() {
        return containerSpecificationElement.getName();
    }

    /**
     * @return true if the specification is valid, e.g. the file exists
     */
    public boolean isInitializable() {
        return containerSpecificationElement.isValid();
    }

    public boolean isMetaData() {
        return containerSpecificationElement.isMetaData();
    }

    public boolean isArchive() {
        return containerSpecificationElement.isArchive();
    }

    public boolean isDirectory() {
        return containerSpecificationElement.isDirectory();
    }

    public void packagesCollected(boolean collected) {
        packagesCollected = collected;
    }

    public void setManifestContent(String newValue) {
        manifestContent = newValue;
    }

    /**
     * @return the text of the manifest of an archive, or null if it has none
     */
    public String getManifestContent() {
        return manifestContent;
    }

    /**
     * Opens the class file of the given class of this container: the archive entry, or the file
     * below the class folder, e.g. "org/pf/Foo.class" for "org.pf.Foo".
     */
    public synchronized InputStream openClassFile(String className) throws IOException {
        String path = className.replace('.', '/') + ".class";
        if (isArchive()) {
            if (openArchive == null) {
                openArchive = new ZipFile(getName());
            }
            ZipEntry entry = openArchive.getEntry(path);
            if (entry == null) {
                throw new FileNotFoundException(getName() + "/" + path);
            }
            return openArchive.getInputStream(entry);
        }
        return new FileInputStream(new File(getName(), path));
    }

    /**
     * Closes the archive held open for reading class files. Reading again reopens it.
     */
    public synchronized void close() {
        if (openArchive != null) {
            try {
                openArchive.close();
            } catch (IOException e) {
                // nothing left to release
            }
            openArchive = null;
        }
    }
}
