package org.pf.tools.cda.core.init;

import org.pf.tools.cda.model.workset.ClasspathPartDefinition;

/**
 * ContainerResolverFactory creates the corresponding container resolver for
 * a classpathpart definition, and for that is uses the classpathpart definition
 * type. Clients using this class therefore need no knowledge about which
 * resolver is used for a specific definition.
 *
 */
public class ContainerResolverFactory {
    /**
     * The sole instance.
     */
    private static ContainerResolverFactory soleInstance =
            new ContainerResolverFactory();

    /**
     * Returns the sole instance.
     *
     * @return sole instance
     */
    public static ContainerResolverFactory instance() {
        // Created eagerly when the class loads; every caller shares this one factory.
        return soleInstance;
    }

    private ContainerResolverFactory() {
    }

    /**
     * Creates a matching container resolver for the given definition.
     *
     * @param partDefinition the part definition to create a container resolver
     * @return a container resolver
     */
    public AContainerResolver createContainer(ClasspathPartDefinition partDefinition) {
        // Eclipse project classpaths are checked before the type and win whatever type is set.
        if (partDefinition.isEclipseProjectClasspath()) {
            return new EclipseClasspathContainerResolver();
        }
        // Each call returns a new resolver, so no state carries over between definitions.
        switch (partDefinition.getType()) {
            case BINARIES: {
                return new JarAndDirectoryContainerResolver();
            }
            case ODEM_XML: {
                return new OdemXmlContainerResolver();
            }
            default: {
                // Any other type fails here; the message carries the definition string.
                throw new IllegalArgumentException("No resolve found for "
                        + partDefinition.getDefinition());
            }
        }
    }
}
