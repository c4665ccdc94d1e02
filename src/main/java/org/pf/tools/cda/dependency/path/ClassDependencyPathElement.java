package org.pf.tools.cda.dependency.path;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.pf.tools.cda.dependency.analyzer.model.DependencyClassNode;
import org.pf.tools.cda.dependency.analyzer.model.ProcessingState;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.util.CollectionUtil;

/** The class <code>ClassDependencyPathElement</code> maintains information
 * about dependencies for a single class and its prerequisites. <code>ClassDependencyPathElement</code>
 * instances can be chained.
 * 
 */
public class ClassDependencyPathElement extends ProcessingState {

    private ClassDependencyPathAnalyzer analyzer = null;
    /** Get the value of analyzer. 
     * @return the analyzer. 
     */
    protected ClassDependencyPathAnalyzer getAnalyzer() {
        return analyzer;
    }
    /* Set the value of analyzer. 
     * @param newValue the analyzer value to set. 
     */
    protected void setAnalyzer(ClassDependencyPathAnalyzer newValue) {
        analyzer = newValue;
    }
    private DependencyClassNode classNode = null;
    /** Get the value of classNode. 
     * @return the classNode. 
     */
    protected DependencyClassNode getClassNode() {
        return classNode;
    }
    /* Set the value of classNode. 
     * @param newValue the classNode value to set. 
     */
    protected void setClassNode(DependencyClassNode newValue) {
        classNode = newValue;
    }

    private List foundPaths = new ArrayList();
    /** Get the value of foundPaths. 
     * @return the foundPaths. 
     */
    protected List getFoundPaths() {
        return foundPaths;
    }
    /* Set the value of foundPaths. 
     * @param newValue the foundPaths value to set. 
     */
    protected void setFoundPaths(List newValue) {
        foundPaths = newValue;
    }

    /** Get the name of the underlying class.
     * @return the requested name.
     */
    public String getNameOfClass() {
        return getClassNode().getClassName();
    }

    /** Get the class information for the underlying class.
     * @return the request information .
     */
    public ClassInformation getClassInfo() {
        return getClassNode().getClassInfo();
    }

    /** Return <code>true</code> if the underlying class is a sub-class of the class
     * underlying the supplied <code>ClassDependencyPathElement</code>.
     * @param otherTracker the other tracker.
     * @return the requested result.
     */
    public boolean isSubclassOf(ClassDependencyPathElement otherTracker) {
        return getClassInfo().isSubclassOf(otherTracker.getClassInfo());
    }

    /** Return <code>true</code> if the class underlying this tracker is an interface. 
     * @return the requested result.
     */
    public boolean isInterface() {
        return getClassInfo().isInterface();
    }

    /** Get a new instance.
     * @param analyzer used analyzer.
     * @param classNode the node of the class this element tracks.
     */
    ClassDependencyPathElement(ClassDependencyPathAnalyzer analyzer, DependencyClassNode classNode) {
        super();
        setAnalyzer(analyzer);
        setClassNode(classNode);
    }

    /** Find the possible dependency paths from the underlying starting class of this tracker to
     * a given end class, searching only this tracker and its prerequisites.
     * @param classInfo the end class of the searched paths.
     * @return <code>List</code> of <code>ClassDependencyPath</code>.
     */
    protected List findPathsTo(ClassInformation classInfo) {
        // A completed element returns the same list every time. An element reached through several
        // prerequisites is searched only once, and each caller prepends itself to the shared
        // result.
        if(isDone()) {
            // we have been here before
            return getFoundPaths();
        }
        // This must be set before descending, so that a prerequisite leading back here is seen as
        // a cycle instead of recursing without end.
        setInProgress();
        // When this is the target, the path ends here and its prerequisites are not searched. No
        // found path continues past the target.
        if(isUnderlyingClass(classInfo)) {
            // this class is seeked, stop searching
            getFoundPaths().add(new ClassDependencyPath(this));
        }
        else {
            // continue searching in the prerequisites
            collectDependencyPaths(classInfo);
        }
        // Set on every outcome, including when no path was found, so an empty list is also cached.
        setDone();
        return getFoundPaths();
    }

    /** Search, if a dependency chain to <code>classInfo</code> can be found in one of the dependencys, 
     * and collect them, if any.
     * @param classInfo information of the class to find all prerequisite chains for.
     */
    protected void collectDependencyPaths(ClassInformation classInfo) {
        // The order of the prerequisites decides the order of the found paths.
        DependencyClassNode[] prereqs = getClassNode().prerequisites();
        List chains;
        for (int i = 0; i < prereqs.length; i++) {
            DependencyClassNode node = prereqs[i];
            ClassDependencyPathElement tracker = getAnalyzer().findOrCreate(node);
            // An edge back to an element still being searched adds no paths.
            if(tracker.isInProgress()) {
                // we are in a cycle, stop searching
                chains = CollectionUtil.EMPTY_LIST;
            } 
            else {
                // find chains, if any
                chains = tracker.findPathsTo(classInfo);
            }
            addFoundChains(chains);
        }
    }

    /** Prepend this element to each of the supplied chains and add the results to the found paths.
     * @param chains the sought chains.
     */
    protected void addFoundChains(List chains) {
        if (chains.isEmpty()) {
            return;
        }
        Iterator iter = chains.iterator();
        while(iter.hasNext()){
            ClassDependencyPath chain = (ClassDependencyPath) iter.next();
            // Each found chain becomes a new, longer path, and the shared chain is left as it was.
            // A prerequisite chain B -> T becomes A -> B -> T.
            ClassDependencyPath newChain = new ClassDependencyPath(this, chain);
            getFoundPaths().add(newChain);
        }
    }

    /** Returns <code>true</code> if the given supplied class information is equals
     * to the information of the underlying class.
     * @param classInfo the class information.
     * @return the requested result.
     */
    protected boolean isUnderlyingClass(ClassInformation classInfo) {
        // classInfo must not be null; ClassInformation.equals decides the match.
        return classInfo.equals(underlyingClass());
    }

    /** Get the class information of the class underlying this tracker. 
     * @return the requested information.
     */
    protected ClassInformation underlyingClass() {
        return getClassNode().getClassInfo();
    }
    
    protected String inspectString() {
        return new StringBuilder("ClassDependencyPathElement(")
            .append(this.underlyingClass().getClassName())
            .append(")")
            .toString();
    }
}
