package org.pf.tools.cda.core.init;

import java.io.IOException;

import org.pf.application.ApplicationContext;
import org.pf.file.ArchiveTOC;
import org.pf.file.DirectoryContents;
import org.pf.file.FileDirectoryScanner;
import org.pf.file.FileInfo;
import org.pf.file.FileLocator;
import org.pf.file.FileUtil;
import org.pf.file.TableOfContents;
import org.pf.logging.Logger;
import org.pf.text.StringUtil;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.util.ContainerSpecificationElement;
import org.pf.util.NamedValueList;

/**
 * ClassContainerInitializer is responsible of initializing a ClassContainer.
 */
class ClassContainerInitializer {
    /**
     * Key of manifest file in archives.
     */
    public static final String MANIFEST_FILE_PATH = "META-INF/MANIFEST.MF";

    /**
     * Workset
     */
    private Workset workset = null;

    /**
     * Returns Workset
     *
     * @return Workset
     */
    protected Workset getWorkset() {
        return workset;
    }

    /**
     * Sets Workset
     *
     * @param newValue Workset
     */
    protected void setWorkset(Workset newValue) {
        workset = newValue;
    }

    /**
     * Constructor with
     *
     * @param aWorkset Workset
     */
    ClassContainerInitializer(Workset aWorkset) {
        setWorkset(aWorkset);
    }

    /**
     * Collects all packages from container.
     *
     * @param container the container to scan and collect
     */
    public void collectPackages(ClassContainer container) {
        // Collects packages only; classes are registered by name and read later.
        collectPackagesInto(container);
    }

    /**
     * Loads manifest belonging to container.
     *
     * @param container the container to load manifest from
     */
    public void loadManifestFile(ClassContainer container) {
        String manifest = getManifestFor(container);
        // A missing manifest stores null in the container.
        container.setManifestContent(manifest);
    }

    /**
     * Reads and returns manifest content.
     *
     * @param container class container to extract manifest contents
     * @return manifest content if present, otherwise null
     */
    protected String getManifestFor(ClassContainer container) {
        String manifestContents = null;
        if (container != null) {
            // The path is the container name plus the entry path, e.g. "lib/a.jar" gives
            // "lib/a.jar/META-INF/MANIFEST.MF".
            FileLocator locator = FileLocator.create(container.getName() + "/" + MANIFEST_FILE_PATH);
            try {
                // IOException means no manifest could be read, and null is returned.
                manifestContents = fileUtil().readTextFrom(locator);
            } catch (IOException e) {
                // the manifest is optional
            }
        }
        return manifestContents;
    }

    /**
     * Collects all packages of the given container.
     *
     * @param container the container to read packages from
     */
    protected void collectPackagesInto(ClassContainer container) {
        // Containers that are not initializable get no packages. Metadata is checked before
        // archive and directory, so a metadata container is never scanned as a file. A container
        // of none of these kinds stays empty.
        if (container.isInitializable()) {
            if (container.isMetaData()) {
                collectFromMetaData(container);
            } else if (container.isArchive()) {
                collectFromArchive(container);
            } else if (container.isDirectory()) {
                collectFromDirectory(container);
            }
        }
    }

    /**
     * Collects all packages from container archive and inits them.
     *
     * @param container the container to init
     */
    protected void collectFromArchive(ClassContainer container) {
        ArchiveTOC archive;
        TableOfContents tableOfContents;
        try {
            archive = new ArchiveTOC(container.getName());
            tableOfContents = archiveTOCtoTableOfContents(container.getName(),
                    archive.toc());
        } catch (IOException e) {
            // An unreadable archive is logged and the container is left without packages. Scanning
            // of other containers goes on.
            getLogger().logException(e);
            return;
        }
        collectFromTOC(container, tableOfContents);
    }

    /**
     * Collects all packages from container directory and inits them.
     *
     * @param container the container to init
     */
    protected void collectFromDirectory(ClassContainer container) {
        FileDirectoryScanner dirScanner;
        TableOfContents tableOfContents;

        try {
            dirScanner = new FileDirectoryScanner();
            // Only *.class files are listed, so each directory's files are class files.
            tableOfContents = dirScanner.scanDirectory(container.getName(), "*.class");
        } catch (IOException e) {
            // Same handling as for archives: log and leave the container empty.
            getLogger().logException(e);
            return;
        }
        collectFromTOC(container, tableOfContents);
    }

    /**
     * Collects all packages from TOC of given container.
     *
     * @param container      the container to collect packages from
     * @param tableOfContents TOC to collect packages from
     */
    protected void collectFromTOC(ClassContainer container, TableOfContents tableOfContents) {
        FileInfo[] fileInfo;
        String packageName;
        ClassPackage aPackage;

        for (int i = 0; i < tableOfContents.size(); i++) {
            fileInfo = tableOfContents.filesAt(i);
            // Directories without files create no package.
            if (fileInfo.length > 0) {
                aPackage = null;
                // Turns a directory path into a package name, e.g. "org/pf/util" gives
                // "org.pf.util". The root directory gives "", the default package.
                packageName = tableOfContents.dirNameAt(i).replace('/', '.');
                for (int j = 0; j < fileInfo.length; j++) {
                    // The comparison is case-sensitive, so "Foo.CLASS" is skipped. Archives list
                    // every file, and this filter drops resources.
                    if ("class".equals(fileExtension(fileInfo[j]))) {
                        // The package is created on the first class file. Directories holding only
                        // resources such as images create no package.
                        if (aPackage == null) {
                            // only init new packages if needed
                            aPackage = findOrCreatePackage(packageName, container);
                        }
                        String className;
                        // Default-package classes keep the bare name, e.g. "Foo". Others get the
                        // prefix, e.g. "org.pf.util.Foo".
                        if (packageName.length() == 0) {
                            className = justFileName(fileInfo[j]);
                        } else {
                            className = packageName + "." + justFileName(fileInfo[j]);
                        }
                        ClassInformation classInfo = aPackage.createClassInfo(className);
                        // The class is registered uninitialized. Its bytecode is read on first use
                        // by the shared BinaryFileClassInitializer.
                        classInfo.setClassInitializer(BinaryFileClassInitializer.INSTANCE);
                    }
                }
            }
        }

    }

    /**
     * Extracts just the filename without path and extension from a fileInfo object.
     *
     * @param fileInfo fileinfo to strip
     * @return stripped filename
     */
    protected String justFileName(FileInfo fileInfo) {
        // For example, "Foo.class" gives "Foo".
        return str().cutTail(fileInfo.getName(), ".");
    }

    /**
     * Extracts the extension of a fileinfo object.
     *
     * @param fileInfo fileinfo to strip
     * @return the extension
     */
    protected String fileExtension(FileInfo fileInfo) {
        // For example, "Foo.class" gives "class". This result is what the class filter tests.
        return str().cutHead(fileInfo.getName(), ".");
    }

    /**
     * Finds or creates a package in container.
     *
     * @param packageName   name of the package to find or create
     * @param container the container to fetch the package from
     * @return a class package
     */
    protected ClassPackage findOrCreatePackage(String packageName, ClassContainer container) {
        return container.findOrCreatePackage(packageName, true);
    }

    /**
     * Converts archive TOC object to TableOfContents object.
     *
     * @param archiveName name of the archive
     * @param toc         TOC to convert
     * @return converted TOC
     */
    protected TableOfContents archiveTOCtoTableOfContents(String archiveName, NamedValueList toc) {
        TableOfContents tableOfContents = new TableOfContents(archiveName);
        DirectoryContents dirContents;

        for (int i = 0; i < toc.size(); i++) {
            // create a directory contents object
            dirContents = new DirectoryContents(toc.nameAt(i), (FileInfo[]) toc.valueAt(i));
            tableOfContents.add(dirContents);
        }
        return tableOfContents;
    }

    protected void collectFromMetaData(ClassContainer container) {
        ContainerSpecificationElement spec = container.getContainerSpecificationElement();
        // Only ODEM XML specifications are handled. Any other metadata specification leaves the
        // container without packages.
        if (spec instanceof OdemXmlContainerSpecification) {
            OdemXmlContainerInitializer initializer = new OdemXmlContainerInitializer();
            initializer.initialize(container);
        }
    }

    protected Logger getLogger() {
        return ApplicationContext.current().getLogger();
    }

    protected FileUtil fileUtil() {
        return FileUtil.current();
    }

    protected StringUtil str() {
        return StringUtil.current();
    }

}
