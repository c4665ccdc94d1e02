// Stand-in for an outside library (org.pf.reflect): written from its callers here, does the real work with the JDK.
package org.pf.reflect;

import java.lang.reflect.Modifier;

/**
 * Builds modifier bits as defined by java.lang.reflect.Modifier.
 */
public class Modifiers {

    private static final int VISIBILITY_BITS = Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE;

    private int bits = 0;

    public Modifiers() {
    }

    public void setAbstract() {
        bits |= Modifier.ABSTRACT;
    }

    public void setFinal() {
        bits |= Modifier.FINAL;
    }

    /**
     * "public", "protected" or "private" set that visibility; anything else (also null) means
     * package-private.
     */
    public void setVisibility(String visibility) {
        bits &= ~VISIBILITY_BITS;
        if ("public".equals(visibility)) {
            bits |= Modifier.PUBLIC;
        } else if ("protected".equals(visibility)) {
            bits |= Modifier.PROTECTED;
        } else if ("private".equals(visibility)) {
            bits |= Modifier.PRIVATE;
        }
    }

    public int getBits() {
        return bits;
    }
}
