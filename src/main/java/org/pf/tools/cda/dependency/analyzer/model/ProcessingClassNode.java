/*
 * Wraps one ClassInformation with a processing state. The name, referred classes and toString all
 * read the wrapped info, so a null classInfo makes them fail.
 */
package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.ClassInformation;

public class ProcessingClassNode extends ProcessingState {

	private ClassInformation classInfo = null;
	public ClassInformation getClassInfo() { return classInfo; }
	protected void setClassInfo( ClassInformation newValue ) { classInfo = newValue; }
	
	public ProcessingClassNode( ClassInformation classInfo ){
		setClassInfo( classInfo );
	}
	
	public String getClassName(){
		return getClassInfo().getClassName();
	}
	
	public ClassInformation[] getDirectlyReferredClasses(){
		return getClassInfo().getReferredClassesArray();
	}
	
	/**
	 * Gives text such as "ProcessingClassNode(a.B)" for a class named a.B.
	 */
	public String toString() {
		return "ProcessingClassNode(" + getClassName() + ")";
	}
	
}
