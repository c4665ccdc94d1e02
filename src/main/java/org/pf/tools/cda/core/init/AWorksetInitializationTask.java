package org.pf.tools.cda.core.init;

import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.util.IStoppableRunnable;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pf.tools.cda.processing.IRunnableTerminationListener;

/**
 * AWorksetInitializationTask is a base class for all Workset initialization tasks.
 */

abstract class AWorksetInitializationTask implements IStoppableRunnable {

    /**
     * Workset
     */
    private Workset workset = null;

    /**
     * Returns Workset
     *
     * @return Workset
     */
    public Workset getWorkset() {
        return workset;
    }

    /**
     * Sets Workset
     *
     * @param newValue Workset
     */
    protected void setWorkset(Workset newValue) {
        workset = newValue;
    }


    /**
     * IProgressMonitor instance to post progress
     */
    private IProgressMonitor progressMonitor = null;

    /**
     * Returns IProgressMonitor instance to post progress
     *
     * @return IProgressMonitor instance to post progress
     */
    protected IProgressMonitor getProgressMonitor() {
        return progressMonitor;
    }

    /**
     * Sets IProgressMonitor instance to post progress
     *
     * @param newValue IProgressMonitor instance to post progress
     */
    protected void setProgressMonitor(IProgressMonitor newValue) {
        progressMonitor = newValue;
    }


    /**
     * Setting IRunnableTerminationListener.
     */
    private IRunnableTerminationListener terminationListener = null;

    /**
     * Returns IRunnableTerminationListener
     *
     * @return IRunnableTerminationListener
     */
    protected IRunnableTerminationListener getTerminationListener() {
        return terminationListener;
    }

    /**
     * Sets IRunnableTerminationListener
     *
     * @param newValue IRunnableTerminationListener
     */
    protected void setTerminationListener(IRunnableTerminationListener newValue) {
        terminationListener = newValue;
    }


    /**
     * Constructor with
     *
     * @param aWorkset Workset
     */
    public AWorksetInitializationTask(Workset aWorkset) {
        setWorkset(aWorkset);
    }

    /**
     * Constructor with
     *
     * @param aWorkset Workset
     * @param monitor  IProgressMonitor
     */
    public AWorksetInitializationTask(Workset aWorkset, IProgressMonitor monitor) {
        // Each constructor chains to the shorter one, so workset, monitor and listener are set in
        // that order. Monitor and listener may be null.
        this(aWorkset);
        setProgressMonitor(monitor);
    }

    /**
     * Constructor with
     *
     * @param aWorkset         Workset
     * @param monitor          IProgressMonitor
     * @param finishedListener IRunnableTerminationListener
     */
    public AWorksetInitializationTask(Workset aWorkset, IProgressMonitor monitor, IRunnableTerminationListener finishedListener) {
        this(aWorkset, monitor);
        setTerminationListener(finishedListener);
    }


    /**
     * Execution method
     *
     * @return true if the execution was aborted
     */
    protected abstract boolean execute();


    /**
     * Runs the task and shows the progress in the
     * progress monitor.
     */
    public void run() {
        // Monitor and listener are optional, so each use is null-checked.
        if (getProgressMonitor() != null) {
            getProgressMonitor().startProgressMonitor();
        }

        // The value from execute is the abort flag handed to the listener.
        boolean aborted = execute();

        if (getProgressMonitor() != null) {
            // The monitor is closed before the listener is told, so a listener sees the progress
            // display already ended.
            getProgressMonitor().terminateProgressMonitor();
        }

        if (getTerminationListener() != null) {
            // Passes this task so one listener can tell several tasks apart.
            getTerminationListener().runnableFinished(this, aborted);
        }
    }

    /**
     * The terminated flag.
     */
    private volatile boolean terminated = false;

    /**
     * Checks whether this task is terminated.
     *
     * @return true if task is terminated
     */
    protected synchronized boolean isTerminated() {
        // execute loops poll this between steps. A step already running is not interrupted.
        return terminated;
    }

    /**
     * Terminates this task.
     */
    public synchronized void terminate() {
        // Only sets a flag. The task stops at the next poll in execute, not immediately.
        this.terminated = true;
    }

    public void stop() {
        // stop and terminate share the same flag.
        terminate();
    }
}
