package org.pf.tools.cda.classpath.eclipse;

/**
 * A jar file or class folder named by an Eclipse project's .classpath file.
 */
public class EclipseClasspathEntry {
    private final String absolutePath;

    public EclipseClasspathEntry(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
