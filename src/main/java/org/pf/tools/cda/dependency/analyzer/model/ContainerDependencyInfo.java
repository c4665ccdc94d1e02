package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.Workset;

/**
 * {@link DependencyInfo} holding the class related dependencies of a
 * class container.
 */
public class ContainerDependencyInfo extends ClassBundleDependencyInfo {

  private static final String CLASS_NAME = "ContainerDependencyInfo";

  /**
   * The container for which dependencies were retrieved
   */
  private ClassContainer container = null;
  
  protected ClassContainer getContainer()  {
    return container;
  }
  protected void setContainer(ClassContainer newValue)  {
    this.container = newValue;
  }
  
  /**
   * Create a ContainerDependencyInfo
   */
  public ContainerDependencyInfo(Workset aWorkset,
      ClassContainer analyzedContainer, DependencyClassNode[] containedNodes,
      DependencyClassNode[] refNodes) {

    super(aWorkset, refNodes);

    // The container must be set before initDirectlyReferredClasses, which reads it through
    // getContainedClasses.
    setContainer(analyzedContainer);
    // Reads the refNodes argument, not the stored field, so the removal that follows does not
    // affect the directly referred classes.
    initDirectlyReferredClasses(refNodes);
    // Drops this container's own nodes from the stored referred nodes.
    removeClassesOfThisPackage(containedNodes);
  }  // end ContainerDependencyInfo()

  @Override
  public String getName()  {
    return getContainer().getName();
  }  // end getName()

  @Override
  public IAnalyzableElement getAnalyzedElement()  {
    return getContainer();
  }  // end getAnalyzedElement()

  @Override
  protected ClassInformation[] getContainedClasses()  {
    return getContainer().getAllContainedClasses();
  }
  
  @Override
  protected String nameOfClass()  {
    return CLASS_NAME;
  }  // end nameOfClass()

}  // end class
