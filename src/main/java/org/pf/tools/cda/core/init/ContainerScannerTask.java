package org.pf.tools.cda.core.init;

import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pf.tools.cda.processing.IRunnableTerminationListener;

/**
 * ContainerScannerTask is responsible to collect the packages and classes
 * of all physical class containers of a given workset.
 */
class ContainerScannerTask extends AWorksetInitializationTask {
    /**
     * Constructor with
     *
     * @param aWorkset Workset
     */
    public ContainerScannerTask(Workset aWorkset) {
        super(aWorkset);
    }

    /**
     * Constructor with
     *
     * @param aWorkset Workset
     * @param monitor  IProgressMonitor
     */
    public ContainerScannerTask(Workset aWorkset, IProgressMonitor monitor) {
        super(aWorkset, monitor);
    }

    /**
     * Constructor with
     *
     * @param aWorkset         Workset
     * @param monitor          IProgressMonitor
     * @param finishedListener IRunnableTerminationListener
     */
    public ContainerScannerTask(Workset aWorkset, IProgressMonitor monitor, IRunnableTerminationListener finishedListener) {
        super(aWorkset, monitor, finishedListener);
    }


    /**
     * Scans all packages from class containers.
     *
     * @return true if task is terminated
     */
    @Override
    public boolean execute() {
        // Only physical containers are scanned.
        ClassContainer[] containers = getWorkset().getPhysicalClassContainers();

        // Termination is checked between containers. A container already started is fully scanned
        // and marked.
        for (int i = 0; (!isTerminated()) && i < containers.length; i++) {
            // The counter is 1-based: the first of three containers shows 1. The monitor's return
            // value is ignored, so it cannot cancel the loop.
            showProgress(i + 1, containers[i].getName());
            // Reset comes before collection, and packagesCollected(true) comes only after both
            // packages and manifest are loaded.
            containers[i].reset();
            // A new initializer is made for each container.
            ClassContainerInitializer initializer = new ClassContainerInitializer(getWorkset());
            initializer.collectPackages(containers[i]); // classes themselves are initialized lazily
            initializer.loadManifestFile(containers[i]);
            containers[i].packagesCollected(true);
        }

        return isTerminated();
    }


    /**
     * Shows progress in monitor.
     *
     * @param counter       current progress counter, e.g. index of running loop
     * @param containerName running container name to display
     * @return result of the progress monitor, true if there is no monitor
     */
    protected boolean showProgress(int counter, String containerName) {
        if (getProgressMonitor() != null) {
            return getProgressMonitor().showProgress(counter, new String[]{containerName});
        }
        // Without a monitor, progress counts as accepted.
        return true;
    }
}
