/*
 * Orders class information entries in one of three ways, chosen by the inherited sort flags: by
 * simple class name, by container name with the full class name breaking ties, or by full class
 * name otherwise.
 */
package org.pf.tools.cda.core.comparators;

import org.pf.tools.cda.model.ClassInformation;

/**
 * Compares two ClassInformations.
 *
 */
public class ClassInformationComparator extends AnalyzableElementComparator {
    public int compare(Object obj1, Object obj2) {
        ClassInformation classInfo1 = (ClassInformation) obj1;
        ClassInformation classInfo2 = (ClassInformation) obj2;

        // The class-name flag is checked before the container flag, so it wins when both are set.
        if (sortByClassName()) {
            return compareJustClassName(classInfo1, classInfo2);
        }
        if (sortByContainerName()) {
            return compareContainerName(classInfo1, classInfo2);
        }
        return compareFullName(classInfo1, classInfo2);
    }

    protected int compareFullName(ClassInformation classInfo1, ClassInformation classInfo2) {
        return compareStrings(classInfo1.getClassName(), classInfo2.getClassName());
    }

    protected int compareJustClassName(ClassInformation classInfo1, ClassInformation classInfo2) {
        return compareStrings(classInfo1.getJustClassName(), classInfo2.getJustClassName());
    }

    protected int compareContainerName(ClassInformation classInfo1, ClassInformation classInfo2) {
        int result = compareStrings(classInfo1.getContainerName(), classInfo2.getContainerName());
        // Classes in the same container fall back to full-name order, so the order within one
        // container stays well defined.
        if (result == 0) {
            result = compareFullName(classInfo1, classInfo2);
        }
        return result;
    }
}
