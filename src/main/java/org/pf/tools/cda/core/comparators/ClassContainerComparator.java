/*
 * Orders generic class containers by name only; both arguments must be GenericClassContainer
 * instances.
 */
package org.pf.tools.cda.core.comparators;

import org.pf.tools.cda.model.GenericClassContainer;

public class ClassContainerComparator extends AnalyzableElementComparator {
    public int compare(Object obj1, Object obj2) {
        GenericClassContainer container1 = (GenericClassContainer) obj1;
        GenericClassContainer container2 = (GenericClassContainer) obj2;
        return compareStrings(container1.getName(), container2.getName());
    }
}
