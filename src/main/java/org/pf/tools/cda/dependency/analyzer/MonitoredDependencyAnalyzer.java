package org.pf.tools.cda.dependency.analyzer;

import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.processing.IProgressMonitor;

/**
 * Abstract base class for an analyzer finding dependencies between elements.
 * It might be used with a normal thread for analysis in the foreground or
 * together with a separate {@link DependencyAnalyzerThread}.
 */
public abstract class MonitoredDependencyAnalyzer {

  /**
   * The number of elements for which {@link #showProgress(String)} was called.
   */
  private int processedObjects = 0;
  
  /**
   * The element analyzed for dependencies.
   */
  private IAnalyzableElement analyzedElement = null;
  
  public IAnalyzableElement getAnalyzedElement()  {
    return analyzedElement;
  }
  protected void setAnalyzedElement(IAnalyzableElement newValue)  {
    analyzedElement = newValue;
  }
  
  /**
   * The progress monitor responsible for displaying and cancelling actions
   */
  private IProgressMonitor progressMonitor = null;
  
  public IProgressMonitor getProgressMonitor()  {
    return progressMonitor;
  }
  public void setProgressMonitor(IProgressMonitor newValue)  {
    progressMonitor = newValue;
  }

  /**
   * Has cancellation been requested?
   */
  private boolean isCancelled = false;

  public boolean isCancelled()  {
    return isCancelled;
  }
  protected void setIsCancelled(boolean newValue)  {
    isCancelled = newValue;
  }

  /**
   * Create a MonitoredDependencyAnalyzer
   */
  public MonitoredDependencyAnalyzer(IAnalyzableElement elementToAnalyze)  {
    // Without a monitor, showProgress always answers true.
    this(elementToAnalyze, null);
  }  // end MonitoredDependencyAnalyzer()


  /**
   * Create a MonitoredDependencyAnalyzer
   */
  public MonitoredDependencyAnalyzer(IAnalyzableElement elementToAnalyze,
      IProgressMonitor monitor)  {

    setAnalyzedElement(elementToAnalyze);
    setProgressMonitor(monitor);
  }  // end MonitoredDependencyAnalyzer()

  /**
   * Run the analysis.
   */
  public abstract void analyze();

  /**
   * Return the number of elements that are analyzed
   */
  public abstract int getNumberOfElementsToAnalyze();
  
  public Workset getWorkset()  {
    // Requires a non-null analyzed element, else a NullPointerException.
    return getAnalyzedElement().getWorkset();
  }
  
  /**
   * Notify the progress monitor that the given element is going to be analyzed.
   * This may cause the user to cancel the analysis.
   *
   * @return True if the analysis should go further, false if the user
   * cancelled the analysis.
   */
  protected boolean showProgress(String elementName)  {
    if(getProgressMonitor() != null) {
      // Pre-increment, so the first reported element is passed as 1 and the third as 3. The
      // counter only advances while a monitor is set.
      return getProgressMonitor().showProgress(++processedObjects
           , new String[] {elementName});
    } else {
      // Without a monitor the analysis cannot be cancelled from here and always goes on.
      return true;
    }  // end if
  }  // end showProgress()
  
  /**
   * Reset the range ob objects that were analyzed.
   */
  protected void resetProcessingCounter()  {
    // Call before a new pass so the next showProgress reports 1 again.
    processedObjects = 0;
  }  // end resetProcessingCounter()

}  // end class
