package org.pf.tools.cda.dependency.analyzer;

import java.util.ArrayList;
import java.util.List;

import org.pf.tools.cda.processing.IProgressMonitor;

/**
 * A thread notifying analysis results. This gives the analyzer the possibility 
 * to run concurrently and therefore to the user the output to appear earlier.
 */
public class DependencyAnalyzerThread extends Thread  {

  /**
   * The analyzer performing the operation
   */
  private MonitoredDependencyAnalyzer analyzer = null;

  protected MonitoredDependencyAnalyzer getAnalyzer()  {
    return analyzer;
  }
  protected void setAnalyzer(MonitoredDependencyAnalyzer newValue)  {
    analyzer = newValue;
  }
  
  /**
   * The result handler that shall be notified.
   */
  private List<IAnalysisResultHandler> resultHandlerList = new ArrayList<IAnalysisResultHandler>();
  
  /**
   * An optional progress monitor
   */
  private IProgressMonitor progressMonitor = null;
  
  protected IProgressMonitor getProgressMonitor()  {
    return progressMonitor;
  }
  protected void setProgressMonitor(IProgressMonitor newValue)  {
    progressMonitor = newValue;
  }
  
  /**
   * Create a DependencyAnalyzerThread
   */
  public DependencyAnalyzerThread(MonitoredDependencyAnalyzer dependencyAnalyzer,
      IAnalysisResultHandler handler)  {
    
    setAnalyzer(dependencyAnalyzer);
    // A null handler is ignored, so a thread built with null notifies nobody until a handler is
    // added.
    addResultHandler(handler);
    // The monitor is copied from the analyzer once, here; a monitor set on the analyzer later is
    // not seen by this thread. A null analyzer fails here with a NullPointerException.
    setProgressMonitor(dependencyAnalyzer.getProgressMonitor());
  }
  
  /**
   * The main procedure of the Thread.
   * A progress monitor is notified if there was one set, then the necessary 
   * analysis is triggered, finally the result handlers are informed.
   */
  @Override
  public void run()  {
    if(getProgressMonitor() != null) {
      getProgressMonitor().startProgressMonitor();
    }
    // Handlers are notified only if analyze() returns normally. On an exception no handler hears
    // anything, but the finally block still terminates the monitor.
    try {
      getAnalyzer().analyze();
      notifyResultHandlers();
    }  // end try
    finally  {
      if(getProgressMonitor() != null) {
        getProgressMonitor().terminateProgressMonitor();
      }  // end if
    }  // end finally
  }  // end run

  /**
   * Add a ResultHandler that shall be notified after the analysis is finished.
   */
  public void addResultHandler(IAnalysisResultHandler resultHandler)  {
  	if (resultHandler != null) {
  		// A handler already in the list, by equals(), is not added again, so it is notified once.
  		if (!resultHandlerList.contains(resultHandler)) {
  			resultHandlerList.add(resultHandler);
  		}
  	}
  }

  /**
   * Send the result to the Handler. this should triggers some kind of follow
   * up after the DependencyAnalyzer found the relations.
   */
  protected void notifyResultHandlers()  {
    for (IAnalysisResultHandler resultHandler : resultHandlerList) {
	    // Each handler gets exactly one of the two callbacks. The cancel flag is read again for
	    // every handler.
	    if(getAnalyzer().isCancelled()) {
	      resultHandler.handleDependencyAnalysisCancellation(getAnalyzer());
	    } else {
	      resultHandler.handleDependencyAnalysisResult(getAnalyzer());
	    }
		}
  }

}  // end class
