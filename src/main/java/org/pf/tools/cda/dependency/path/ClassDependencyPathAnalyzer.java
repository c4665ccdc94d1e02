package org.pf.tools.cda.dependency.path;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pf.tools.cda.dependency.analyzer.model.DependencyClassNode;
import org.pf.tools.cda.model.ClassInformation;

/** The class <code>ClassDependencyPathAnalyzer</code> finds the dependency paths
 * from a starting class node to a given class.
 * 
 */
public class ClassDependencyPathAnalyzer {

    private Map pathElementRegistry = null;
    /** Get the value of pathElementRegistry. 
     * @return the pathElementRegistry. 
     */
    protected Map getPathElementRegistry() {
        return pathElementRegistry;
    }
    /* Set the value of pathElementRegistry. 
     * @param newValue the pathElementRegistry value to set. 
     */
    protected void setPathElementRegistry(Map newValue) {
        pathElementRegistry = newValue;
    }

    private DependencyClassNode fromNode = null;
    /** Get the value of fromNode. 
     * @return the fromNode. 
     */
    protected DependencyClassNode getFromNode() {
        return fromNode;
    }
    /* Set the value of fromNode. 
     * @param newValue the fromNode value to set. 
     */
    protected void setFromNode(DependencyClassNode newValue) {
        fromNode = newValue;
    }

    private ClassDependencyPathElement rootElement = null;
    /** Get the value of rootElement. 
     * @return the rootElement. 
     */
    protected ClassDependencyPathElement getRootElement() {
        return rootElement;
    }
    /* Set the value of rootElement. 
     * @param newValue the rootElement value to set. 
     */
    protected void setRootElement(ClassDependencyPathElement newValue) {
        rootElement = newValue;
    }
    
    /** Get a new instance. 
     * @param from the <code>DependencyClassNode</code> from that all searches are started.
     */
    public ClassDependencyPathAnalyzer(DependencyClassNode from) {
        super();
        // The registry must exist before findOrCreate runs.
        reset();
        setFromNode(from);
    }
    
    public ClassDependencyPathsData findPathsTo(ClassInformation classInfo) {
        // Each search starts with an empty registry. Completed elements return their cached paths,
        // so without this a second call would return the first target's results.
        reset();
        // The start node goes through the registry like every other node, so a prerequisite cycle
        // back to it finds it in progress.
        ClassDependencyPathElement pathElement = findOrCreate(getFromNode());
        setRootElement(pathElement);
        List paths = pathElement.findPathsTo(classInfo);
        return new ClassDependencyPathsData(getFromNode().getClassInfo(), classInfo, paths);
    }
    
    /** Find a {@link ClassDependencyPathElement} for a <code>DependencyClassNode</code> in the registry.
     * If none exists, create and register one for the underlying <code>DependencyClassNode</code>. 
     * @param node the value to find a tracker for.
     * @return <code>ClassDependencyPathElement</code>.
     */
    protected ClassDependencyPathElement findOrCreate(DependencyClassNode node) {
        // There is one element per node per search, looked up by the node's equals and hashCode.
        // The done and in-progress states depend on that sharing to detect revisits and cycles.
        ClassDependencyPathElement tracker = (ClassDependencyPathElement) getPathElementRegistry().get(node);
        if(tracker == null) {
            tracker = new ClassDependencyPathElement(this, node);
            getPathElementRegistry().put(node, tracker);
        }
        return tracker;
    }
    /** (Re)initialize <code>this</code> instance. */
    protected void reset() {
        setPathElementRegistry(newRegistry());
    }
    protected Map newRegistry() {
        // The capacity of 100 is only an initial sizing hint; the map grows as needed.
        return new HashMap(100);
    }
}
