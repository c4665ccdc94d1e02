// Stand-in for an outside library (org.pfsw.odem): written from its callers here.
package org.pfsw.odem;

/**
 * A context to explore, holding containers.
 */
public interface IExplorationContext {

    String getName();
}
