package org.pf.tools.cda.processing;

/**
 * Shows the progress of a long task and may ask it to stop.
 */
public interface IProgressMonitor {
    public void startProgressMonitor();

    /**
     * @param counter the number of the current step
     * @param data    what is being worked on, e.g. its name
     * @return false if the task shall stop
     */
    public boolean showProgress(int counter, Object[] data);

    public void terminateProgressMonitor();
}
