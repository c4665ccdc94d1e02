package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.util.StringUtil;

/**
 * Node representing a class in a dependency graph. It is for usage in
 * dependency analysis. Dependencies are stored inherently between the
 * DependencyClassNodes.
 */
public class DependencyClassNode
    extends DependencyNode
    implements Comparable  {

  /**
   * The referred class which may or may not be a relation
   */
  private ClassInformation classInfo = null;

  public ClassInformation getClassInfo()  {
    return this.classInfo;
  }  // end getClassInfo()
  protected void setClassInfo(ClassInformation newValue)  {
    this.classInfo = newValue;
  }  // end setClassInfo()

  /**
   * Creates a DependencyClassNode
   */
  public DependencyClassNode(ClassInformation classInfo)  {
    super();
    // A null classInfo makes equals, hashCode, compareTo and all name getters throw a
    // NullPointerException.
    setClassInfo(classInfo);
  }  // end DependencyClassNode()

  public String getClassName()  {
    return getClassInfo().getClassName();
  }  // end getClassName()

  public String getJustClassName()  {
    return getClassInfo().getJustClassName();
  }  // end getJustClassName()

  public ClassPackage getClassPackage()  {
    return getClassInfo().getClassPackage();
  }  // end getClassPackage()

  public String getPackageName()  {
    return getClassInfo().getPackageName();
  }  // end getPackageName()

  /**
   * Only the directly referred classes are the relevant dependency records for
   * analysis. Anything beyond can be reached by graph traversing.
   */
  public ClassInformation[] getDirectlyReferredClasses() {
    return getClassInfo().getReferredClassesArray();
  }  // end getDirectlyReferredClasses()

  /**
   * The prerequisite of this class.
   */
  public DependencyClassNode[] prerequisites()  {
    // The array is a snapshot; prerequisites added later are not reflected.
    DependencyClassNode[] array = new DependencyClassNode[getPrerequisites().size()];
    getPrerequisites().toArray(array);
    return array;
  }  // end prerequisites()

  public boolean holdsClassInfo(ClassInformation classInformation)  {
    return getClassInfo().equals(classInformation);
  }  // end holdsClassInfo()

  @Override
  public boolean equals(Object obj)  {
    // Two nodes are equal when their ClassInformation objects are equal. This matches hashCode, so
    // nodes for the same class collapse in hash-based collections. Other objects fall back to the
    // superclass equality.
    if(obj instanceof DependencyClassNode) {
      return getClassInfo().equals(((DependencyClassNode) obj).getClassInfo());
    } else {
      return super.equals(obj);
    }
  }  // end equals()

  @Override
  public int hashCode() {
    return getClassInfo().hashCode();
  }  // end hashCode()

  public int compareTo(Object obj)  {
    // Orders nodes as their ClassInformation objects order. A non-node argument throws
    // ClassCastException.
    return getClassInfo().compareTo(((DependencyClassNode) obj).getClassInfo());
  }  

  public Workset getWorkset()  {
    return getClassInfo().getWorkset();
  }  // end getWorkset()
  
  @Override
  public String toString() {
    return "DependencyClassNode: " + getClassName();
  }  // end toString()

  protected StringUtil str()  {
    return StringUtil.instance();
  }  // end str()

}  // end class
