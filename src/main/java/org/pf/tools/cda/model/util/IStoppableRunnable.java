package org.pf.tools.cda.model.util;

/**
 * A runnable that can be asked to stop.
 */
public interface IStoppableRunnable extends Runnable {
    public void stop();
}
