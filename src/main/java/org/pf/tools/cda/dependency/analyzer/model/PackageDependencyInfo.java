/*
 * Describes the dependencies of one package. The package gives the name, the analyzed element and
 * the contained classes, while the referred nodes go to ClassBundleDependencyInfo.
 */
package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.Workset;

public class PackageDependencyInfo extends ClassBundleDependencyInfo {

	/**
	 * Returned by nameOfClass, so inspectString yields text such as
	 * "PackageDependencyInfo(org.pf.util)".
	 */
	private final static String CLASS_NAME = "PackageDependencyInfo";
	
	private ClassPackage analyzedPackage = null;
	protected ClassPackage getAnalyzedPackage() { return analyzedPackage; }
	protected void setAnalyzedPackage( ClassPackage newValue ) { analyzedPackage = newValue; }
	
	public PackageDependencyInfo( Workset aWorkset, ClassPackage analyzedPackage, 
			DependencyClassNode[] containedNodes, DependencyClassNode[] refNodes ) {
		super( aWorkset, refNodes );
		if( analyzedPackage == null ) {
			throw new IllegalArgumentException( "analyzedClass must not be null!" );
		}
		// The package is stored before the two calls below, so any inherited code they reach
		// through getName or getContainedClasses already sees it.
		setAnalyzedPackage( analyzedPackage );
		initDirectlyReferredClasses( refNodes );
		removeClassesOfThisPackage( containedNodes );
	}

	public String getName() {
		return getAnalyzedPackage().getName();
	}
	
	public IAnalyzableElement getAnalyzedElement(){
		return getAnalyzedPackage();
	}
	
	protected ClassInformation[] getContainedClasses() {
		return getAnalyzedPackage().getClassInfos();
	}
	
	protected String nameOfClass() {
		return CLASS_NAME;
	}
	
}
