/*
 * A search result that keeps the initiating element of type S together with the packages found,
 * both handed to ASearchResult.
 */
package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.IAnalyzableElement;

public class PackagesSearchResult<S extends IAnalyzableElement> extends
		ASearchResult<S, ClassPackage> {

	public PackagesSearchResult( S initiator, ClassPackage[] found ){
		super( initiator, found );
	}

}
