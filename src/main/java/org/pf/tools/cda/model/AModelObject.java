package org.pf.tools.cda.model;

import org.pf.tools.cda.xpi.AModelObjectVisitor;

/**
 * Common base of the model objects: workset, containers, packages and classes.
 */
public abstract class AModelObject {
    /**
     * Walks this object and its parts with the given visitor.
     *
     * @return false if a call of the visitor returned false, which ends the walk
     */
    public abstract boolean apply(AModelObjectVisitor visitor);

    public abstract ClassInformation[] getAllContainedClasses();

    /**
     * A bundle refers to an element when one of its classes does. It does not refer to itself.
     */
    public boolean refersTo(IAnalyzableElement element) {
        if (element == this) {
            return false;
        }
        for (ClassInformation classInfo : getAllContainedClasses()) {
            if (classInfo.refersTo(element)) {
                return true;
            }
        }
        return false;
    }
}
