/*
 * Holds two sort flags, by class name and by container name, both off by default, plus a string
 * comparison for subclasses; the compare method of this abstract Comparator is left to them.
 */
package org.pf.tools.cda.core.comparators;

import java.util.Comparator;

/**
 * Base of the comparators of analyzable elements, with the sort settings they share.
 */
public abstract class AnalyzableElementComparator implements Comparator {
    private boolean sortByClassName = false;
    private boolean sortByContainerName = false;

    public boolean sortByClassName() {
        return sortByClassName;
    }

    public void setSortByClassName(boolean newValue) {
        sortByClassName = newValue;
    }

    public boolean sortByContainerName() {
        return sortByContainerName;
    }

    public void setSortByContainerName(boolean newValue) {
        sortByContainerName = newValue;
    }

    /**
     * Plain String.compareTo, so it is case-sensitive: "Zeta" sorts before "alpha".
     */
    protected int compareStrings(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
