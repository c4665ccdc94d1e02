/*
 * Thread whose release first asks its stoppable runnable to stop and then spins until the thread
 * has ended, so release returns only after the run has finished.
 */
package org.pf.tools.cda.core.init;

import org.pf.bif.lifecycle.IReleasable;
import org.pf.tools.cda.model.util.IStoppableRunnable;

class ReleasableThread extends Thread implements IReleasable {

  /**
   * Kept alongside the Thread's own target so release can call stop on it.
   */
  IStoppableRunnable stoppableRunnable;

  public ReleasableThread(IStoppableRunnable target, String name) {
    super(target, name);
    stoppableRunnable = target;
  }

  public ReleasableThread(ThreadGroup group, IStoppableRunnable target, String name) {
    super(group, target, name);
    stoppableRunnable = target;
  }

  @Override
  public void release() {
    stoppableRunnable.stop();
    while (isAlive()) {
      // Wait
    }
  }

}
