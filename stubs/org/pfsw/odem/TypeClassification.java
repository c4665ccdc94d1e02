// Stand-in for an outside library (org.pfsw.odem): written from its callers here.
package org.pfsw.odem;

/**
 * The kind of a type.
 */
public enum TypeClassification {
    CLASS, INTERFACE, ENUM, ANNOTATION, UNKNOWN;

    /**
     * Matches "class", "interface", "enum" or "annotation" ignoring case; anything else (also null)
     * gives UNKNOWN.
     */
    public static TypeClassification fromString(String name) {
        if (name != null) {
            for (TypeClassification each : values()) {
                if (each != UNKNOWN && each.name().equalsIgnoreCase(name)) {
                    return each;
                }
            }
        }
        return UNKNOWN;
    }
}
