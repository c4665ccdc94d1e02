package org.pf.tools.cda.model;

import org.pfsw.odem.DependencyClassification;

/**
 * A classified dependency of one class (the one that holds it) on another.
 */
public class ClassInformationDependency {
    private final ClassInformation target;
    private final DependencyClassification classification;

    public ClassInformationDependency(ClassInformation from, ClassInformation to, DependencyClassification classification) {
        this.target = to;
        this.classification = classification;
    }

    public ClassInformation getTarget() {
        return target;
    }

    public DependencyClassification getClassification() {
        return classification;
    }
}
