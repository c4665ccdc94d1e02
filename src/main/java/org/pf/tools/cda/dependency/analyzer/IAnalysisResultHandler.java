package org.pf.tools.cda.dependency.analyzer;

/**
 * Service interface for classes that shall be notified on the result
 * of a dependency analysis. Intented for use with DependencyAnalyzerThread
 * instances. Implementors of this interface may e.g. collect the result of
 * a dependency analysis in an intermediate result data structure and trigger 
 * next steps, such as instantiate and schedule a new DependencyAnalyzerThread.
 */
public interface IAnalysisResultHandler {

  /**
   * The analysis was successful. Please collect the resulting information of
   * the dependency analysis now from the MonitoredDependencyAnalyzer instance.
   * 
   * @param finishedAnalyzer The finished DependencyAnalyer instance. You may
   * retrieve collected dependency data from it.
   */
  public void handleDependencyAnalysisResult(MonitoredDependencyAnalyzer finishedAnalyzer);

  /**
   * The analysis was cancelled. This may have multiple reasons, such as
   * aborted dependency analysis by the user...
   * 
   * @param cancelledAnalyzer The cancelled DependencyAnalyer instance. You
   * usually don't need information from this instance, but you may...
   */
  public void handleDependencyAnalysisCancellation(MonitoredDependencyAnalyzer cancelledAnalyzer);

}  // end interface
