package org.pf.tools.cda.model.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A set of name patterns, in which * stands for any characters and ? for one.
 */
public class StringFilterCollection {
    private final List<Pattern> patterns = new ArrayList<Pattern>();

    public StringFilterCollection(String... filterPatterns) {
        for (String filterPattern : filterPatterns) {
            StringBuilder regex = new StringBuilder();
            for (char ch : filterPattern.toCharArray()) {
                if (ch == '*') {
                    regex.append(".*");
                } else if (ch == '?') {
                    regex.append('.');
                } else {
                    regex.append(Pattern.quote(String.valueOf(ch)));
                }
            }
            patterns.add(Pattern.compile(regex.toString()));
        }
    }

    /**
     * @return true if any of the patterns matches the whole string
     */
    public boolean matches(String str) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(str).matches()) {
                return true;
            }
        }
        return false;
    }
}
