/*
 * A node of a dependency graph that keeps two lists: the nodes it requires and the nodes that
 * require it. It also carries the new, in-progress or done flag from ProcessingState.
 */
package org.pf.tools.cda.dependency.analyzer.model;

import java.util.ArrayList;
import java.util.List;

public abstract class DependencyNode extends ProcessingState {

	private List prerequisites = null;
	protected List getPrerequisites() { return prerequisites; }
	protected void setPrerequisites( List newValue ) { prerequisites = newValue; }

	private List dependants = null;
	protected List getDependants() { return dependants; }
	protected void setDependants( List newValue ) { dependants = newValue; }

	protected DependencyNode() {
		setPrerequisites( new ArrayList() );
		setDependants( new ArrayList() );
	}
	
	/**
	 * Links both ways: this node lists node as a prerequisite, and node lists this as a dependant.
	 * A null node is ignored.
	 */
	public void addPrerequisiteWithBackLink( DependencyNode node ){
		if( node != null ) {
			addPrerequisite( node );
			node.addDependant( this );
		}
	}
	
	public void addPrerequisite( DependencyNode node ){
		// contains() uses equals, so a node already in the list is not added twice.
		if( ( node != null ) && ( !getPrerequisites().contains( node ) ) ){
			getPrerequisites().add( node );
		}
	}
	
	public void addDependant( DependencyNode node ){
		if( ( node != null ) && ( !getDependants().contains( node ) ) ){
			getDependants().add( node );
		}
	}
}
