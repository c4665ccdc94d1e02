package org.pf.tools.cda.util;

/**
 * The string helpers of this library.
 */
public class StringUtil extends org.pf.text.StringUtil {
    private static final StringUtil soleInstance = new StringUtil();

    public static StringUtil instance() {
        return soleInstance;
    }

    protected StringUtil() {
    }
}
