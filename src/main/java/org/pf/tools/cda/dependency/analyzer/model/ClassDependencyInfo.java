package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.Workset;

/**
 * Holds dependency data for a class. That are the dependency records
 * exctracted from the class and diagram information to visualize those
 * recoreds in the GUI.
 */
public class ClassDependencyInfo extends DependencyInfo  {

  private static final String CLASS_NAME = "ClassDependencyInfo";

  /**
   * The class for which dependencies are retrieved
   */
  private DependencyClassNode analyzedClass = null;
  
  protected void setAnalyzedClass(DependencyClassNode newValue)  {
    this.analyzedClass = newValue;
  }
  
  /**
   * Create a ClassDependencyInfo
   */
  public ClassDependencyInfo(Workset aWorkset,
      DependencyClassNode analyzedClass, DependencyClassNode[] refNodes)  {
    
    super(aWorkset, refNodes);

    // Checked after super() because the super call must come first. The superclass constructor
    // therefore runs before this validation. The check keeps the getters below from dereferencing
    // a null node.
    if(analyzedClass == null) {
      throw new IllegalArgumentException("analyzedClass must not be null!");
    }

    setAnalyzedClass(analyzedClass);
  }  // end ClassDependencyInfo()

  @Override
  public String getName() {
    return getAnalyzedClass().getClassName();
  }  // end getName()

  public DependencyClassNode getAnalyzedClass()  {
    return this.analyzedClass;
  }  // end getAnalyzedClass()

  /**
   * Returns the classes directly referenced from this class
   */
  @Override
  public ClassInformation[] getDirectlyReferredClasses() {
    // Delegates to the node unfiltered; unlike bundles, no self-references are removed here.
    return getAnalyzedClass().getDirectlyReferredClasses();
  }  // end getDirectlyReferredClasses()
  
  @Override
  public IAnalyzableElement getAnalyzedElement()  {
    // The analyzed element is the node's ClassInformation, not the node.
    return getAnalyzedClass().getClassInfo();
  }  // end getAnalyzedElement()

  @Override
  protected String nameOfClass()  {
    return CLASS_NAME;
  }  // end nameOfClass()

}  // end class
