/*
 * Pairs an interface class with the classes found to implement it, passing both to
 * ClassesSearchResult.
 */
package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.ClassInformation;

public class FindImplementorsOfResult extends 
		ClassesSearchResult {

	public FindImplementorsOfResult( ClassInformation interfaceClass, 
			ClassInformation[] implementors ) {
		super( interfaceClass, implementors );
	}

}
