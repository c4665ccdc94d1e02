package org.pf.tools.cda.dependency.path;

import org.pf.tools.cda.dependency.analyzer.model.DependencyClassNode;
import org.pf.tools.cda.model.ClassInformation;

/** The class <code>ClassDependencyPathTrackingSpec</code> is a container for the
 * information that specifies tracking paths requests between two classes.
 * 
 */
public class ClassDependencyPathTrackingSpec {
    private DependencyClassNode fromClassNode = null;
    /** Get the value of fromClassNode. 
     * @return the fromClassNode. 
     */
    protected DependencyClassNode getFromClassNode() {
        return fromClassNode;
    }
    /* Set the value of fromClassNode. 
     * @param newValue the fromClassNode value to set. 
     */
    protected void setFromClassNode(DependencyClassNode newValue) {
        fromClassNode = newValue;
    }
    private ClassInformation toClass = null;
    /** Get the value of toClass. 
     * @return the toClass. 
     */
    protected ClassInformation getToClass() {
        return toClass;
    }
    /* Set the value of toClass. 
     * @param newValue the toClass value to set. 
     */
    protected void setToClass(ClassInformation newValue) {
        toClass = newValue;
    }
    
    /** Get a new instance.
     * @param from node of the class to start the path search from.
     * @param to class information to search path to.
     */
    public ClassDependencyPathTrackingSpec(DependencyClassNode from, ClassInformation to) {
        // Nothing is validated here, so null values are stored as given.
        super();
        setFromClassNode(from);
        setToClass(to);
    }
    /** Get the starting <code>DependencyClassNode</code> for path tracking.
     * @return the requested node.
     */
    public DependencyClassNode getStartClassNode() {
        return getFromClassNode();
    }
    /** Get the starting class for path tracking.
     * @return the requested class.
     */
    public ClassInformation getStartClass() {
        // This is read from the start node on each call and throws NullPointerException if the
        // spec was built with a null node.
        return getFromClassNode().getClassInfo();
    }
    /** Get the target class for path tracking.
     * @return the requested class.
     */
    public ClassInformation getEndClass() {
        // The target is held directly, so unlike the start class it needs no node.
        return getToClass();
    }
    
    
}
