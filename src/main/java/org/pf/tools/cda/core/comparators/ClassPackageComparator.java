/*
 * Orders class packages by package name, or, when the inherited container-name flag is set, by
 * container name first with the package name breaking ties.
 */
package org.pf.tools.cda.core.comparators;

import org.pf.tools.cda.model.ClassPackage;

public class ClassPackageComparator extends AnalyzableElementComparator {
    public int compare(Object obj1, Object obj2) {
        ClassPackage package1 = (ClassPackage) obj1;
        ClassPackage package2 = (ClassPackage) obj2;
        if (sortByContainerName()) {
            return compareContainerName(package1, package2);
        }
        return comparePackageName(package1, package2);
    }

    protected int comparePackageName(ClassPackage package1, ClassPackage package2) {
        return compareStrings(package1.getName(), package2.getName());
    }

    protected int compareContainerName(ClassPackage package1, ClassPackage package2) {
        int result = compareStrings(package1.getContainerName(), package2.getContainerName());
        // Packages from the same container are then ordered by their own name.
        if (result == 0) {
            result = comparePackageName(package1, package2);
        }
        return result;
    }
}
