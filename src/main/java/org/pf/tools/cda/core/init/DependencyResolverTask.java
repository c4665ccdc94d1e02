/*
 * Passes the workset's classes one by one to a processor, then closes the workset's physical class
 * containers, as one workset initialization step. The processor reports each class name to the
 * optional progress monitor, loads the class if necessary, and increments the workset's
 * resolved-classes counter. It asks to continue only while the task is not terminated. The
 * container closing loop also stops as soon as termination is seen.
 */
package org.pf.tools.cda.core.init;

import java.util.ArrayList;

import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.processing.AClassInformationProcessor;
import org.pf.tools.cda.model.processing.IClassInformationProcessor;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pf.tools.cda.processing.IRunnableTerminationListener;

class DependencyResolverTask extends AWorksetInitializationTask {

  protected DependencyResolverTask(Workset workset) {
    super(workset);
  }

  public DependencyResolverTask(Workset workset, IProgressMonitor progressMonitor) {
    super(workset, progressMonitor);
  }

  public DependencyResolverTask(Workset workset, IProgressMonitor progressMonitor, IRunnableTerminationListener terminationListener) {
    super(workset, progressMonitor, terminationListener);
  }

  @Override
  public boolean execute() {
    IClassInformationProcessor processor = new AClassInformationProcessor() {

      // One-element array reused for every progress report, so the monitor gets the current class
      // name without a new array per class.
      final String[] className = { "" };

      @Override
      public boolean process(final ClassInformation classInfo) {
        if (getProgressMonitor() != null) {
          className[0] = classInfo.getName();
          getProgressMonitor().showProgress(0, className);
        }
        classInfo.loadIfNecessary();
        getWorkset().incResolvedClassesCounter();
        // Returning false tells the caller to stop handing over classes once the task has been
        // terminated.
        return !isTerminated();
      }

      @Override
      public boolean matches(final ClassInformation classInfo) {
        return false;
      }
    };

    if (!isTerminated()) {
      getWorkset().processClassInformationObjects(new ArrayList<ClassInformation>(), processor);
      ClassContainer[] classContainers = getWorkset().getPhysicalClassContainers();
      for (int i = 0; !isTerminated() && i < classContainers.length; i++) {
        classContainers[i].close();
      }
    }
    // The result is the termination flag, so true means the task was terminated before or during
    // resolution.
    return isTerminated();
  }
}
