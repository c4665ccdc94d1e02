// Stand-in for an outside library (org.pfsw.odem): written from its callers here.
package org.pfsw.odem;

/**
 * A namespace holding types.
 */
public interface INamespace {

    String getName();
}
