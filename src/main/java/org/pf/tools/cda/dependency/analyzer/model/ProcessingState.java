/*
 * Tracks a three-valued state: new, in progress or done. Each value has its own query and setter,
 * and nothing checks the order of changes, so done can go straight back to new.
 */
package org.pf.tools.cda.dependency.analyzer.model;

public class ProcessingState {

	private static final int STATE_NEW = 0;
	private static final int STATE_IN_PROGRESS = 1;
	private static final int STATE_DONE = 2;
	
	/**
	 * Each instance starts as new until a setter is called.
	 */
	private int currentState = STATE_NEW;
	
	public boolean isNew() { 
		if( getCurrentState() == STATE_NEW ) {
			return true;
		}else {
			return false;
		}
	}
	
	public boolean isInProgress() { 
		if( STATE_IN_PROGRESS == getCurrentState() ){ 
			return true;
		}else {
			return false;
		}
	}
	
	public boolean isDone() {
		if( STATE_DONE == getCurrentState() ) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setNew() { setCurrentState( STATE_NEW ); }
	public void setInProgress() { setCurrentState( STATE_IN_PROGRESS ); }
	public void setDone() { setCurrentState( STATE_DONE ); }
	
	protected int getCurrentState() { return currentState; }
	protected void setCurrentState( int newValue ) { currentState = newValue; }
	
}
