package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.global.Functions;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.util.StringFilterCollection;

/**
 * Contains a filter for classes which are shown in the GUI.
 */
public class ClassesSearchResult<S extends IAnalyzableElement> extends ASearchResult<S, ClassInformation> {

  private boolean ignorePackages = false;
  
  public boolean ignorePackages()  {
    return ignorePackages;
  }
  public void setIgnorePackages(boolean newValue)  {
    ignorePackages = newValue;
  }
  
  /**
   * Creates a result with the given initiator and the found classes.
   */
  public ClassesSearchResult(S container, ClassInformation[] found) {
    super(container, found);
  }  // end ClassesSearchResult()

  /**
   * Get all shown classes in this result that match the given filter.
   * @param classFilter All shown classes if null otherwise all classes matching the given filter.
   */
  public ClassInformation[] getAllClasses(StringFilterCollection classFilter) {
    // Filtering is delegated to Functions. The ignorePackages flag is not consulted here.
    return Functions.instance().applyFilterOnClasses(getFoundClasses(), classFilter);
  }  // end getAllClasses()

  private ClassInformation[] getFoundClasses()  {
    // The constructor accepts only ClassInformation[]; another array type stored via
    // setFoundObjects would fail here.
    return getFoundObjects();
  }
  
}  // end class
