package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.Workset;
import org.pf.util.CollectionUtil;

/**
 * Base class for a result of a search in the workset with a search initiator of type S and
 * results of type E.
 */
public abstract class ASearchResult<S extends IAnalyzableElement, E extends IAnalyzableElement> {

  /**
   * The ID of the result. Supposed to be unique but that's not guaranteed.
   */
  private String id = "ASearchResult";

  public String getId()  {
    return id;
  }
  public void setId(String newValue)  {
    // Until set, the id is the fixed "ASearchResult", so results never given an id share it.
    id = newValue;
  }
  
  /**
   * Title of the result
   */
  private String title = null;

  public String getTitle()  {
    return title;
  }
  public void setTitle(String newValue)  {
    title = newValue;
  }
  
  /**
   * Should a graph view be displayed for the result?
   */
  private boolean supportsGraphView = true;
  
  public boolean supportsGraphView()  {
    return supportsGraphView;
  }
  public void setSupportsGraphView(boolean newValue)  {
    supportsGraphView = newValue;
  }
  
  // -------------------------------------------------------------
  //   Search parameters / Result
  // -------------------------------------------------------------

  /**
   * The object for which this search was started
   */
	private S searchInitiator = null;

	/**
	 * The found objects
	 */
	private E[] foundObjects;

  public S getSearchInitiator()  {
    return searchInitiator;
  }
  protected void setSearchInitiator(S newValue)  {
    this.searchInitiator = newValue;
  }
  
  /**
   * Returns the stored array itself, not a copy, so subclasses see and can change it.
   */
  protected E[] getFoundObjects()  {
    return this.foundObjects;
  }
  protected void setFoundObjects(E[] newValue)  {
    this.foundObjects = newValue;
  }

  /**
   * Empty constructor.
   */
  protected ASearchResult()  {
    // empty
  }  // end ASearchResult()

  /**
   * Creates an <code>ASearchResult</code> instance.
   */
	protected ASearchResult(S initiator, E[] objects) {
	  setSearchInitiator(initiator);
	  setFoundObjects(objects);	
	}  // end ASearchResult()
  
	
  /**
   * Get a copy of the found objects.
   */
  public E[] getAllFoundObjects()  {
    // Unchecked cast to E[]; its correctness depends on the array that copy returns for the stored
    // one.
    return (E[]) coll().copy(getFoundObjects());
  }  // end getAllFoundObjects()
  
  public Workset getWorkset()  {
    // Needs a search initiator. After the empty constructor it is null and this throws a
    // NullPointerException until one is set.
    return getSearchInitiator().getWorkset();
  }

  protected CollectionUtil coll()  {
   return CollectionUtil.current();
  }
  
}  // end class
