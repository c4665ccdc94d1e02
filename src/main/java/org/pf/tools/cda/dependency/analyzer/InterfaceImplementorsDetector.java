package org.pf.tools.cda.dependency.analyzer;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.processing.IProgressMonitor;

/**
 * A DependencyDetector which find the interfaces and classes extending a given
 * interface.
 */
public class InterfaceImplementorsDetector extends AClassDependencyDetector  {

	/**
	 * If true only classes and interfaces that directly implement or extend
	 * the given interface are regarded, if false also derived implementors (such
	 * as extensions of extending interfaces or extensions of implementing classes
	 * are returned too).
	 */
  private boolean directImplementorsOnly = true;

  protected boolean directImplementorsOnly()  {
    return directImplementorsOnly;
  }
  protected void setDirectImplementorsOnly(boolean newValue)  {
    directImplementorsOnly = newValue;
  }
  
  /**
   * Create an InterfaceImplementorsDetector
   */
  public InterfaceImplementorsDetector(IProgressMonitor progressMonitor,
      ClassInformation classInfo, boolean onlyDirect)  {
    
    // The constructor argument always overrides the field default of true.
    super(progressMonitor, classInfo);
    setDirectImplementorsOnly(onlyDirect);
  }
  
  /**
   * Does the detector match for the given element, i.e. is the detector looking
   * for a relation between the given element and the analyzed element.
   */
  @Override
  public boolean matches(ClassInformation classInfo)  {
    // excluded classes are no derivations
    if(getExcludedElements().contains(classInfo)) {
      // Exclusion is checked before the hierarchy test, so an excluded class is never reported
      // even if it implements the interface.
      return false;
    }  // end if
    
    // True looks only at classes naming the interface directly. False also accepts implementors
    // reached through extending interfaces or subclasses.
    if(directImplementorsOnly()) {
      return classInfo.isDirectImplementorOf(getAnalyzedElement());
    } else {
      return classInfo.isImplementorOf(getAnalyzedElement());
    }  // end if
  }  // end matches(ClassInformation)
  
}  // end class
