package org.pf.tools.cda.model;

/**
 * Reads the data of a class that so far is known only by its name.
 */
public interface IClassInitializer {
    /**
     * @return true if an initialization has been performed, otherwise false
     */
    public boolean initializeClass(ClassInformation classInfo);
}
