package org.pf.tools.cda.dependency.analyzer.model;

import java.util.Collection;
import java.util.HashSet;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.Workset;

/**
 * Common base class for {@link DependencyInfo} instances that collect class
 * related dependencies. Use for DependencyInfo's of packages and containers.
 */
public abstract class ClassBundleDependencyInfo extends DependencyInfo {
  
  /*
   * Implementation notice: filtered lists of classes of the analyzed element
   * and classes directly referred to by the analyzed element are kept. The
   * referred classes are not taken from the general calculated dependency
   * records, as those may also hold entries that are "hidden" when displaying. 
   */

  /**
   * Shared directly referred classes.
   */
  private ClassInformation[] directRefClasses = null;
  
  /**
   * Null until initDirectlyReferredClasses has run, so subclasses must call it before
   * getDirectlyReferredClasses is used.
   */
  protected ClassInformation[] getDirectRefClasses()  {
    return this.directRefClasses;
  }
  protected void setDirectRefClasses(ClassInformation[] newValue)  {
    this.directRefClasses = newValue;
  }
  
  /**
   * Create a ClassBundleDependencyInfo
   */
  protected ClassBundleDependencyInfo(Workset aWorkset,
    DependencyClassNode[] refNodes) {
    
    super(aWorkset, refNodes);
  }  // end ClassBundleDependencyInfo()

  /**
   * Returns the shared directly referred classes
   */
  @Override
  public ClassInformation[] getDirectlyReferredClasses() {
    return getDirectRefClasses();
  }  // end getDirectlyReferredClasses()
  
  /**
   * Return an array of the classes contained in this bundle.
   */
  protected abstract ClassInformation[] getContainedClasses();

  /**
   * Collect all directly referred classes and store them for usage.
   */
  protected void initDirectlyReferredClasses(DependencyClassNode[] allClassNodes)  {
    // Called from subclass constructors, so getContainedClasses must already work then; fields it
    // reads have to be set before this call.
    initDirectlyReferredClasses(allClassNodes, getContainedClasses());
  }  // end initDirectlyReferredClasses()
  
  /**
   * Collect all directly referred classes and store them for usage.
   * @param allClassNodes The class nodes from which the classes for analysis
   * shall be collected.
   */
  protected void initDirectlyReferredClasses(DependencyClassNode[] allClassNodes,
      ClassInformation[] ownClasses)  {
    
    // The HashSet merges a class referred to by several own classes into one entry. Order is not
    // kept.
    Collection directlyReferredClasses = new HashSet();
    // 1. collect
    for (int i = 0; i < ownClasses.length; i++) {
      DependencyClassNode dependencyNode = findClassNodeIn(
          ownClasses[i], allClassNodes);

      // An own class with no node is logged and skipped; the remaining classes are still
      // collected. A null ownClasses array fails at length.
      if (dependencyNode == null) {
        getLogger().logWarning("Referred class '"
            + ownClasses[i].getClassName() + "' not found");
      } else {
        util().addAll(directlyReferredClasses,
            dependencyNode.getDirectlyReferredClasses());
      }
    }  // end for
    
    // 2. transform
    ClassInformation[] refClasses = toClassInfoArray(directlyReferredClasses);
    
    // 3. filter self-references
    refClasses = (ClassInformation[]) util().copyWithout(refClasses,
      ownClasses);
    
    setDirectRefClasses(refClasses);

  }  // end initDirectlyReferredClasses()
  
  /**
   * Remove classes of this package from calculated dependency objects records.
   * Usually called when no hierarchy imports or class name imports should
   * be contained in the yielded result.
   * 
   * @param containedNodes
   *          The nodes that shall be removed.
   */
  protected void removeClassesOfThisPackage(DependencyClassNode[] containedNodes)  {
    // filter those classes out that are imported in this packages classes
    DependencyClassNode[] classNodes = getReferredClassesNodes();
    // Replaces the referred-nodes array with one lacking the contained nodes; the array passed in
    // is not changed here.
    classNodes = (DependencyClassNode[]) util().copyWithout(classNodes,
      containedNodes);
    
    setReferredClassesNodes(classNodes);
  }  // end removeClassesOfThisPackage()
  
}  // end class
