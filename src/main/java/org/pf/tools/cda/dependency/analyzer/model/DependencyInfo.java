package org.pf.tools.cda.dependency.analyzer.model;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.pf.application.ApplicationContext;
import org.pf.logging.Logger;
import org.pf.tools.cda.global.Functions;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.GenericClassContainer;
import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.util.StringFilterCollection;
import org.pf.util.CollectionUtil;

/**
 * Abstract base for the dependency result of one analyzed element. Equality and hash code rely on
 * the runtime class, the creation timestamp and getName().
 */
public abstract class DependencyInfo {

	/**
	 * Set once by the constructor to the creation time in milliseconds. equals() and hashCode()
	 * dereference it, so setting it to null makes both throw.
	 */
	private Long timestamp = null;
	protected Long getTimestamp() { return timestamp; }
	protected void setTimestamp( Long newValue ) { timestamp = newValue; }
	
	private Workset workset = null;
	protected void setWorkset( Workset newValue ) { workset = newValue; }
	
	/**
	 * Holds every node of the dependency tree. It is stored as given and never null-checked, so a
	 * null array makes getAllReferredClasses() and findClassNode() throw.
	 */
	private DependencyClassNode[] referredClassesNodes = null;
	protected DependencyClassNode[] getReferredClassesNodes() { return referredClassesNodes; }
	protected void setReferredClassesNodes( DependencyClassNode[] newValue ) { referredClassesNodes = newValue; }
	
	/**
	 * Returns name of analyzed element (className, packageName or containerName)  
	 */
	public abstract String getName();
	
	/**
	 * Returns all directly required classes
	 */
	public abstract ClassInformation[] getDirectlyReferredClasses();
	
	/**
	 * Returns either ClassInformation, ClassPackage or ClassContainer which represents
	 * analyzed element
	 */
	public abstract IAnalyzableElement getAnalyzedElement();
	
	protected abstract String nameOfClass();
	
	private long analyzingTime = 0;
	
	protected DependencyInfo( Workset aWorkset, DependencyClassNode[] refNodes ) {
		setWorkset( aWorkset );
		setTimestamp( new Long( System.currentTimeMillis() ) );
		setReferredClassesNodes( refNodes );
	}
	
	/**
	 * Returns all classes, which are directly or indirectly referred by 
	 * the analyzed element.
	 * This is the whole dependency tree from bottom to top.
	 */
	public ClassInformation[] getAllReferredClasses(){
		// One entry per node, in node order. Duplicates are not removed here.
		ClassInformation[] classes = new ClassInformation[ getReferredClassesNodes().length ];
		for( int i = 0 ; i < classes.length ; i++ ) {
			classes[i] = getReferredClassesNodes()[i].getClassInfo();
		}
		return classes;
	}
	
	/**
	 * Returns all directly or indirectly referred classes, which are filtered by a 
	 * StringFilterCollection
	 * This is the whole dependency tree from bottom to top.
	 */
	public ClassInformation[] getAllReferredClasses( StringFilterCollection filter ){
		ClassInformation[] classes = getAllReferredClasses();
		// A null filter means no filtering. The other filtered overloads pass the filter on
		// without this check.
		if( filter == null ) {
			return classes;
		}else {
			return func().applyFilterOnClasses( classes, filter );
		}
	}
	
	/**
	 * Returns all classes, which are directly required by 
	 * the analyzed element, filtered by a StringFilterCollection.
	 */
	public ClassInformation[] getDirectlyReferredClasses( StringFilterCollection filter ){
		ClassInformation[] classes = getDirectlyReferredClasses();
		return func().applyFilterOnClasses( classes, filter );
	}
	
	/**
	 * Returns all indirectly referred classes, which are all classes from 
	 * the whole dependency tree without the directly referred ones.
	 * This is the whole dependency tree from bottom (exclusive directly 
	 * referred classes. They are obviously in the top of the dependency tree) 
	 * to top.
	 */
	public ClassInformation[] getIndirectlyReferredClasses(){
		ClassInformation[] allClasses = getAllReferredClasses();
		ClassInformation[] directClasses = getDirectlyReferredClasses();
		// Removes the direct classes from the whole tree. For example, all {A, B, C} minus direct
		// {A} gives {B, C}.
		return (ClassInformation[])util().copyWithout( allClasses, directClasses );
	}
	
	/**
	 * Returns all indirectly referred classes, which are filtered by a 
	 * StringFilterCollection
	 * This is the whole dependency tree from bottom (exclusive directly 
	 * referred classes. They are obviously in the top of the dependency tree) 
	 * to top.
	 */
	public ClassInformation[] getIndirectlyReferredClasses( StringFilterCollection filter ){
		ClassInformation[] classes = getIndirectlyReferredClasses();
		return func().applyFilterOnClasses( classes, filter );
	}
	
	/**
	 * Returns all directly or indirectly referred packages.
	 * This is the whole dependency tree from bottom to top.
	 */
	public ClassPackage[] getAllReferredPackages(){
		return collectPackages( getAllReferredClasses() );
	}
	
	/**
	 * Returns all directly or indirectly referred packages, which are filtered 
	 * by a StringFilterCollection
	 * This is the whole dependency tree from bottom to top.
	 */
	public ClassPackage[] getAllReferredPackages( StringFilterCollection filter ){
		// The filter is applied to classes first. A package is kept if at least one of its
		// remaining classes belongs to it.
		return collectPackages( getAllReferredClasses( filter ) );
	}
	
	/**
	 * Returns all directly or indirectly referred containers.
	 * This is the whole dependency tree from bottom to top.
	 */
	public GenericClassContainer[] getAllReferredContainers(){
		return collectContainers( getAllReferredClasses() );
	}
	
	/**
	 * Returns all directly or indirectly referred containers, which are filtered 
	 * by a StringFilterCollection
	 * This is the whole dependency tree from bottom to top.
	 */
	public GenericClassContainer[] getAllReferredContainers( StringFilterCollection filter ){
		return collectContainers( getAllReferredClasses( filter ) );
	}
	
	/**
	 * Returns all directly referred packages.
	 */
	public ClassPackage[] getDirectlyReferredPackages(){
		return collectPackages( getDirectlyReferredClasses() );
	}
	
	
	/**
	 * Returns all directly referred packages, which are filtered by a 
	 * StringFilterCollection
	 */
	public ClassPackage[] getDirectlyReferredPackages( StringFilterCollection filter ){
		return collectPackages( getDirectlyReferredClasses( filter ) );
	}

	
	/**
	 * Returns all directly referred containers.
	 */
	public GenericClassContainer[] getDirectlyReferredContainers(){
		return collectContainers( getDirectlyReferredClasses() );
	}
	
	
	/**
	 * Returns all directly referred containers, which are filtered by a 
	 * StringFilterCollection
	 */
	public GenericClassContainer[] getDirectlyReferredContainers( StringFilterCollection filter ){
		return collectContainers( getDirectlyReferredClasses( filter ) );
	}
	
	/**
	 * Returns all indirectly referred packages, which are all packages from 
	 * the whole dependency tree without the directly referred ones.
	 * This is the whole dependency tree from bottom (exclusive directly 
	 * referred packages. They are obviously in the top of the dependency tree) 
	 * to top.
	 */
	public ClassPackage[] getIndirectlyReferredPackages(){
		return collectPackages( getIndirectlyReferredClasses() );
	}
	
	/**
	 * Returns all indirectly referred packages, which are filtered by 
	 * a StringFilterCollection.
	 * This is the whole dependency tree from bottom (exclusive directly 
	 * referred packages. They are obviously in the top of the dependency tree) 
	 * to top.
	 */
	public ClassPackage[] getIndirectlyReferredPackages( StringFilterCollection filter ){
		// Packages come from the indirect classes. If package p holds direct class A and indirect
		// class B, p appears here and also among the direct packages.
		return collectPackages( getIndirectlyReferredClasses( filter ) );
	}
	
	/**
	 * Returns all indirectly referred containers, which are all containers from 
	 * the whole dependency tree without the directly referred ones.
	 * This is the whole dependency tree from bottom (exclusive directly 
	 * referred containers. They are obviously in the top of the dependency tree) 
	 * to top.
	 */
	public GenericClassContainer[] getIndirectlyReferredContainers(){
		return collectContainers( getIndirectlyReferredClasses() );
	}
	
	/**
	 * Returns all indirectly referred containers, which are filtered by 
	 * a StringFilterCollection.
	 * This is the whole dependency tree from bottom (exclusive directly 
	 * referred containers. They are obviously in the top of the dependency tree) 
	 * to top.
	 */
	public GenericClassContainer[] getIndirectlyReferredContainers( StringFilterCollection filter ){
		return collectContainers( getIndirectlyReferredClasses( filter ) );
	}

	public Workset getWorkset() { return workset; }
	
	public long getAnalyzingTime() { return analyzingTime; }
	public void setAnalyzingTime( long newValue ) { analyzingTime = newValue; }
	
	public boolean equals( Object obj ) {
		if( obj == null ) {
			return false;
		}
		// Only instances of exactly the same runtime class can be equal, so a subclass never
		// equals its superclass.
		if( getClass().equals( obj.getClass() ) ) {
			DependencyInfo other = (DependencyInfo)obj;
			if( getTimestamp().equals( other.getTimestamp() ) ){
				return getName().equals( other.getName() );
			}
		}
		return false;
	}
	
	public int hashCode() {
		// Uses the same two fields as equals(), which keeps the two consistent.
		return getName().hashCode() ^ getTimestamp().hashCode();
	}
	
	/**
	 * The HashSet collapses duplicates, so three classes of one package yield one entry, and the
	 * result order is unspecified. Classes without a package are logged and skipped rather than
	 * failing. A null array element throws.
	 */
	protected ClassPackage[] collectPackages( ClassInformation[] classes ){
		Set packages = new HashSet( classes.length );
		for( int i = 0 ; i < classes.length ; i++ ){
			ClassPackage aPackage = classes[i].getClassPackage();
			if( aPackage == null ) {
				getLogger().logWarning( classes[i].getClassName() + " has no package!" );
			}else {
				packages.add( aPackage );
			}
		}
		return toPackageArray( packages );
	}
	
	/**
	 * Same rules as collectPackages: duplicates collapse, the order is unspecified, and classes
	 * without a container are logged and skipped.
	 */
	protected GenericClassContainer[] collectContainers( ClassInformation[] classes ){
		Set containers = new HashSet( classes.length );
		for( int i = 0 ; i < classes.length ; i++ ){
			GenericClassContainer aContainer = classes[i].getContainer();
			if( aContainer == null ) {
				getLogger().logWarning( classes[i].getClassName() + " has no container!" );
			}else {
				containers.add( aContainer );
			}
		}
		return toContainerArray( containers );
	}
	
	protected DependencyClassNode findClassNode( ClassInformation classInfo ) {
		return findClassNodeIn( classInfo, getReferredClassesNodes() );
	}
	
	/**
	 * Linear search that returns the first node holding classInfo, or null if none does.
	 */
	protected DependencyClassNode findClassNodeIn( ClassInformation classInfo, DependencyClassNode[] refNodes ) {
		for( int i = 0 ; i < refNodes.length ; i++ ) {
			if( refNodes[i].holdsClassInfo( classInfo ) ) {
				return refNodes[i];
			}
		}
		return null;
	}
	
	protected GenericClassContainer[] toContainerArray( Collection containers ) {
		return GenericClassContainer.collectionToArray( containers );
	}
	
	protected ClassPackage[] toPackageArray( Collection packages ) {
		return (ClassPackage[])packages.toArray( new ClassPackage[ packages.size() ] );
	}

	protected ClassInformation[] toClassInfoArray( Collection classInfos ) {
		return (ClassInformation[])classInfos.toArray( new ClassInformation[ classInfos.size() ] );
	}
	
	/**
	 * Looked up from the current application context on every call, not cached.
	 */
	protected Logger getLogger(){
		return ApplicationContext.current().getLogger();
	}
	
	protected CollectionUtil util() {
		return CollectionUtil.current();
	}
	
	protected Functions func() {
		return Functions.instance();
	}
	
	/**
	 * For example, "PackageDependencyInfo(a.b)".
	 */
	protected String inspectString() {
		StringBuffer buffer = new StringBuffer( 80 );
		buffer.append( nameOfClass() );
		buffer.append( "(" );
		buffer.append( getName() );
		buffer.append( ")" );
		return buffer.toString();
	}

}
