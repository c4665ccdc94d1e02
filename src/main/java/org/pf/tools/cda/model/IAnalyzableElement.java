package org.pf.tools.cda.model;

/**
 * An element of the model that can be analyzed for dependencies: a workset, a container, a
 * package or a class.
 */
public interface IAnalyzableElement {
    public String getName();

    public Workset getWorkset();

    public ClassInformation[] getAllContainedClasses();

    /**
     * @return true if this element (one of its classes) refers to a class of the given element
     */
    public boolean refersTo(IAnalyzableElement element);
}
