package org.pf.tools.cda.classpath.eclipse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.pf.six.Element;
import org.pf.six.XmlStreamReader;
import org.pf.tools.cda.core.Module;

/**
 * Reads the binaries of an Eclipse project from its .classpath file: the libraries, the output
 * folder and the output folders of source entries.
 */
public class EclipseClasspathExtractor {
    public EclipseClasspathExtractor() {
    }

    /**
     * @param classpathFile the name of the .classpath file
     * @return the entries in the order of the file; relative paths are taken from the file's folder
     */
    public List<EclipseClasspathEntry> getAllClasspathEntriesFor(String classpathFile)
            throws FileNotFoundException, IOException {
        File file = new File(classpathFile);
        if (!file.isFile()) {
            throw new FileNotFoundException(Module.getText(Module.MSG_FILE_0_NOT_EXISTING, new Object[] { classpathFile }));
        }
        File projectDir = file.getAbsoluteFile().getParentFile();
        List<EclipseClasspathEntry> entries = new ArrayList<EclipseClasspathEntry>();
        for (Element entry : XmlStreamReader.readFrom(file, false).findChildren("classpathentry")) {
            String kind = entry.getAttribute("kind");
            String path = null;
            if ("lib".equals(kind) || "output".equals(kind)) {
                path = entry.getAttribute("path");
            } else if ("src".equals(kind)) {
                path = entry.getAttribute("output");
            }
            if (path != null) {
                File entryFile = new File(path);
                if (!entryFile.isAbsolute()) {
                    entryFile = new File(projectDir, path);
                }
                entries.add(new EclipseClasspathEntry(entryFile.getAbsolutePath()));
            }
        }
        return entries;
    }
}
