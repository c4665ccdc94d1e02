// Stand-in for an outside library (org.pf.textx): written from its callers here, does the real work with the JDK.
package org.pf.textx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replaces ${name} placeholders by local variables first, then by global ones (system
 * properties).
 */
public class GlobalLocalPlaceholderReplacement {

    private final Map<String, String> localVariables = new ConcurrentHashMap<String, String>();

    public GlobalLocalPlaceholderReplacement() {
    }

    public void setLocalVariable(String name, String value) {
        if (value == null) {
            localVariables.remove(name);
        } else {
            localVariables.put(name, value);
        }
    }

    /**
     * Returns text with every ${name} replaced. An unclosed "${" is left as it is; null gives null.
     *
     * @throws TextReplacementException when a name is neither a local nor a global variable
     */
    public String replace(String text) throws TextReplacementException {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        int pos = 0;
        while (true) {
            int start = text.indexOf("${", pos);
            if (start < 0) {
                break;
            }
            int end = text.indexOf('}', start + 2);
            if (end < 0) {
                break;
            }
            String name = text.substring(start + 2, end);
            String value = valueOf(name);
            if (value == null) {
                throw new TextReplacementException("Unknown variable '" + name + "' in: " + text);
            }
            result.append(text, pos, start).append(value);
            pos = end + 1;
        }
        result.append(text.substring(pos));
        return result.toString();
    }

    protected String valueOf(String name) {
        String value = localVariables.get(name);
        if (value == null) {
            value = System.getProperty(name);
        }
        return value;
    }
}
