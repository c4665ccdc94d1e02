// Stand-in for an outside library (org.pf.text): written from its callers here, does the real work with the JDK.
package org.pf.text;

/**
 * String helpers. Not final: subclasses add their own helpers.
 */
public class StringUtil {

    private static final StringUtil CURRENT = new StringUtil();

    protected StringUtil() {
    }

    public static StringUtil current() {
        return CURRENT;
    }

    /**
     * Returns the text before the last separator, e.g. cutTail("Foo.class", ".") = "Foo"; the text
     * unchanged when it holds no separator.
     */
    public String cutTail(String text, String separator) {
        if (text == null || separator == null || separator.isEmpty()) {
            return text;
        }
        int index = text.lastIndexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }

    /**
     * Returns the text after the last separator, e.g. cutHead("Foo.class", ".") = "class"; "" when
     * the text holds no separator.
     */
    public String cutHead(String text, String separator) {
        if (text == null || separator == null || separator.isEmpty()) {
            return text;
        }
        int index = text.lastIndexOf(separator);
        return index < 0 ? "" : text.substring(index + separator.length());
    }

    public boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * @return true for null, empty or only whitespace
     */
    public boolean isNullOrBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
