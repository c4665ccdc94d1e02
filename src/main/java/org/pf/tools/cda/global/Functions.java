package org.pf.tools.cda.global;

import java.util.ArrayList;
import java.util.List;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.util.StringFilterCollection;

/**
 * Functions shared by the analyzers.
 */
public class Functions {
    private static final Functions soleInstance = new Functions();

    public static Functions instance() {
        return soleInstance;
    }

    private Functions() {
    }

    /**
     * @return the classes whose full names the filter matches; all of them for a null filter
     */
    public ClassInformation[] applyFilterOnClasses(ClassInformation[] classes, StringFilterCollection filter) {
        if (filter == null) {
            return classes;
        }
        List<ClassInformation> result = new ArrayList<ClassInformation>();
        for (ClassInformation classInfo : classes) {
            if (filter.matches(classInfo.getClassName())) {
                result.add(classInfo);
            }
        }
        return ClassInformation.collectionToArray(result);
    }
}
