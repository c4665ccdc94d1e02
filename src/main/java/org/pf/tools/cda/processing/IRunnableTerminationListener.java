package org.pf.tools.cda.processing;

/**
 * Is told when a runnable has finished.
 */
public interface IRunnableTerminationListener {
    public void runnableFinished(Runnable runnable, boolean aborted);
}
