// Stand-in for an outside library (org.pfsw.odem): written from its callers here.
package org.pfsw.odem;

/**
 * How one type depends on another.
 */
public enum DependencyClassification {
    NEEDS, EXTENSION, IMPLEMENTATION
}
