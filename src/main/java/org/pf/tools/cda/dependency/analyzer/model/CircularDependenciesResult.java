package org.pf.tools.cda.dependency.analyzer.model;

import java.util.ArrayList;
import java.util.List;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.Workset;
import org.pf.util.CollectionUtil;

/**
 * Contains the detected circular dependencies in the workset. A circular dependency
 * is contained only once usually it is detected in every loop end first occurrence
 * of the loop.
 */
public class CircularDependenciesResult {

  /**
   * The Workset the results are related to.
   */
  private Workset workset = null;
  
  /**
   * Gets The Workset the results are related to.
   */
  public Workset getWorkset()  {
    return this.workset;
  }
  protected void setWorkset(Workset newValue)  {
    this.workset = newValue;
  }
  
  /**
   * DependencyPaths.
   */
  private List<ClassInformation[]> dependencyPaths = new ArrayList<ClassInformation[]>();

  /**
   * Gets DependencyPaths.
   */
  public List<ClassInformation[]> getDependencyPaths()  {
    // Returns the live list, so adding to it directly bypasses the null/empty filter of
    // addDependencyPath.
    return this.dependencyPaths;
  }
  protected void setDependencyPaths(List<ClassInformation[]> newValue)  {
    this.dependencyPaths = newValue;
  }

  /**
   * Create a empty CircularDependenciesResult for the given workset
   */
  public CircularDependenciesResult(Workset aWorkset)  {
    setWorkset(aWorkset);
  }  // end CircularDependenciesResult()

  /**
   * Add a new DependencyPath. It either must not contain the last element
   * or the last element must equal the first. Null or empty paths are ignored.
   * 
   * @param path
   *          The dependency cycle to add
   */
  public void addDependencyPath(ClassInformation[] path)  {
    // Null and zero-length paths are dropped, so numberOfCycles counts only non-empty paths. There
    // is no duplicate check: the same cycle added twice counts twice.
    if (! coll().isNullOrEmpty(path)) {
    	getDependencyPaths().add(path);
    }
  }  // end addDependencyPath()
  
  public int numberOfCycles()  {
  	return getDependencyPaths().size();
  }
  
  /**
   * Get the cycle found at index
   */
  public ClassInformation[] getCycleAt(int index)  {
  	// Index must lie in 0..numberOfCycles()-1, else List.get throws IndexOutOfBoundsException.
  	return getDependencyPaths().get(index);
  }
  
  public boolean isEmpty()  {
    if (numberOfCycles() == 0) {
      return true;
    }  // end if
    return false;
  }
  
  protected CollectionUtil coll()  {
    return CollectionUtil.current();
  }
  
}  // end class
