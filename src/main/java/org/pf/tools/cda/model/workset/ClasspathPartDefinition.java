package org.pf.tools.cda.model.workset;

/**
 * One part of a workset's classpath: a file, folder or file pattern, possibly with ${variables}.
 */
public class ClasspathPartDefinition {
    /**
     * What the definition names: jar files and class folders, or ODEM XML files.
     */
    public enum Type {
        BINARIES, ODEM_XML
    }

    private final String definition;
    private final Type type;

    public ClasspathPartDefinition(String definition, Type type) {
        this.definition = definition;
        this.type = type;
    }

    public String getDefinition() {
        return definition;
    }

    public Type getType() {
        return type;
    }

    /**
     * @return true if the definition holds a wildcard, * or ?
     */
    public boolean isPattern() {
        return definition.indexOf('*') >= 0 || definition.indexOf('?') >= 0;
    }

    /**
     * @return true if the definition names an Eclipse project's .classpath file
     */
    public boolean isEclipseProjectClasspath() {
        return definition.endsWith(".classpath");
    }
}
