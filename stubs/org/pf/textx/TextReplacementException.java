// Stand-in for an outside library (org.pf.textx): written from its callers here.
package org.pf.textx;

/**
 * Thrown when a placeholder cannot be replaced.
 */
public class TextReplacementException extends Exception {

    private static final long serialVersionUID = 1L;

    public TextReplacementException(String message) {
        super(message);
    }
}
