// Stand-in for an outside library (org.pfsw.odem): written from its callers here.
package org.pfsw.odem;

/**
 * A container of namespaces.
 */
public interface IContainer {

    String getName();
}
