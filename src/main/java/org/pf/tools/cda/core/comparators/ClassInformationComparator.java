package org.pf.tools.cda.core.comparators;

import org.pf.tools.cda.model.ClassInformation;

/**
 * Compares two ClassInformations.
 *
 */
public class ClassInformationComparator extends AnalyzableElementComparator {
    /**
     * When both flags are set, the class-name sort wins over the container sort. With neither set,
     * the fully qualified class name decides.
     */
    public int compare(Object obj1, Object obj2) {
        ClassInformation classNode1 = (ClassInformation) obj1;
        ClassInformation classNode2 = (ClassInformation) obj2;

        if (sortByClassName()) {
            return compareJustClassName(classNode1, classNode2);
        }
        if (sortByContainerName()) {
            return compareContainerName(classNode1, classNode2);
        }
        return compareFullName(classNode1, classNode2);
    }

    protected int compareFullName(ClassInformation classNode1, ClassInformation classNode2) {
        return compareStrings(classNode1.getClassName(), classNode2.getClassName());
    }

    protected int compareJustClassName(ClassInformation classNode1, ClassInformation classNode2) {
        return compareStrings(classNode1.getJustClassName(), classNode2.getJustClassName());
    }

    protected int compareContainerName(ClassInformation classNode1, ClassInformation classNode2) {
        int result = compareStrings(classNode1.getContainerName(), classNode2.getContainerName());
        // Classes in the same container are ordered by full class name, so the order stays stable
        // within a container.
        if (result == 0) {
            result = compareFullName(classNode1, classNode2);
        }
        return result;
    }
}
