// Stand-in for an outside library (org.pf.file): written from its callers here, does the real work with the JDK.
package org.pf.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Walks through folders and hands every file whose name matches a pattern ('*' any characters,
 * '?' one character) to a file processor. Files of a folder come sorted by name, before its
 * subfolders (also sorted).
 */
public class FileWalker {

    private final AFileProcessor fileProcessor;

    public FileWalker(AFileProcessor processor) {
        fileProcessor = processor;
    }

    /**
     * Walks a pattern containing "**", e.g. "lib/**&#47;*.jar": every file matching the part after
     * the last '/' in the folder before the first "**" and all folders below it. A pattern starting
     * with "**" starts in ".".
     *
     * @return the number of files processed
     */
    public int walkThrough(String pattern) {
        String path = pattern.replace('\\', '/');
        String filePattern = path;
        int index = path.lastIndexOf('/');
        if (index >= 0) {
            filePattern = path.substring(index + 1);
        }
        if (filePattern.equals("**") || filePattern.isEmpty()) {
            filePattern = "*";
        }
        String baseDir = ".";
        int starIndex = path.indexOf("**");
        if (starIndex >= 0) {
            int slash = path.lastIndexOf('/', starIndex);
            if (slash == 0) {
                baseDir = "/";
            } else if (slash > 0) {
                baseDir = path.substring(0, slash);
            }
        }
        return walkThrough(baseDir, filePattern, true);
    }

    /**
     * Hands every regular file in dir whose name matches filePattern to the processor, descending
     * into subfolders when recursive. A missing dir processes nothing.
     *
     * @return the number of files processed
     */
    public int walkThrough(String dir, String filePattern, boolean recursive) {
        File root = new File(dir);
        if (!root.isDirectory()) {
            return 0;
        }
        int[] counter = new int[1];
        walk(root, toRegex(filePattern), recursive, counter);
        return counter[0];
    }

    /**
     * @return false when the processor asked to stop
     */
    protected boolean walk(File dir, Pattern pattern, boolean recursive, int[] counter) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return true;
        }
        Arrays.sort(entries, (a, b) -> a.getName().compareTo(b.getName()));
        List<File> subDirs = new ArrayList<File>();
        for (File entry : entries) {
            if (entry.isFile()) {
                if (pattern.matcher(entry.getName()).matches()) {
                    counter[0]++;
                    if (!fileProcessor.processFile(entry)) {
                        return false;
                    }
                }
            } else if (entry.isDirectory()) {
                subDirs.add(entry);
            }
        }
        if (recursive) {
            for (File subDir : subDirs) {
                if (!walk(subDir, pattern, true, counter)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Turns a name pattern with '*' and '?' into a regular expression.
     */
    static Pattern toRegex(String filePattern) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char ch : filePattern.toCharArray()) {
            if (ch == '*' || ch == '?') {
                if (literal.length() > 0) {
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(ch == '*' ? ".*" : ".");
            } else {
                literal.append(ch);
            }
        }
        if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }
}
