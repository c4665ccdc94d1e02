package org.pf.tools.cda.dependency.path;

import java.util.List;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.util.CollectionUtil;

/** The class <code>ClassDependencyPathsData</code> holds all information on the found
 * dependency paths between a given start class and target class.
 * 
 */
public class ClassDependencyPathsData {
    
    /**
     * A zero-length array has no slots to change, so one shared instance serves every empty
     * result.
     */
    private static final ClassDependencyPath[] EMPTY_ARRAY = new ClassDependencyPath[0];

    /** The start class (from which the path is traced).
     */
    private ClassInformation source = null;
    /** Get the value of source. 
     * @return the source. 
     */
    protected ClassInformation getSource() {
        return source;
    }
    /* Set the value of source. 
     * @param newValue the source value to set. 
     */
    protected void setSource(ClassInformation newValue) {
        source = newValue;
    }

    private ClassInformation target = null;
    /** Get the value of target. 
     * @return the target. 
     */
    protected ClassInformation getTarget() {
        return target;
    }
    /* Set the value of target. 
     * @param newValue the target value to set. 
     */
    protected void setTarget(ClassInformation newValue) {
        target = newValue;
    }
    
    private ClassDependencyPath[] paths = null;

    /** Get the value of paths. 
     * @return the paths. 
     */
    public ClassDependencyPath[] getPaths() {
        return paths;
    }

    /* Set the value of paths. 
     * @param newValue the paths value to set. 
     */
    protected void setPaths(ClassDependencyPath[] newValue) {
        paths = newValue;
    }

    /** Get a new instance. 
     * @param sourceClass the starting class.
     * @param targetClass the target class.
     * @param pathList a collection of dependency paths as result of the search.
     */
    public ClassDependencyPathsData(ClassInformation sourceClass, ClassInformation targetClass, List pathList) {
        super();
        setSource(sourceClass);
        setTarget(targetClass);
        // Source and target are set first; init only sets the paths.
        init(pathList);
    }
    /** Get the class the paths start from. 
     * @return the start class.
     */
    public ClassInformation getFromClass() {
        return getSource();
    }
    /** Get the class the paths lead to. 
     * @return the target class.
     */
    public ClassInformation getToClass() {
        return getTarget();
    }
    /** Get the number of found paths. 
     * @return the requested number.
     */
    public int getNumberOfPaths() {
        return getPaths().length;
    }
    /** Initialize <code>this</code> instance using the supplied path list.
     * @param pathList the path list to compute the model information from.
     */
    protected void init(List pathList) {
        ClassDependencyPath[] array;
        // A null or empty list both give the empty array. getPaths never returns null after
        // construction, and getNumberOfPaths returns 0.
        if(coll().isNullOrEmpty(pathList)) {
            array = EMPTY_ARRAY;
        }
        else {
            // The cast needs toArray to return an array whose component type is
            // ClassDependencyPath; otherwise a ClassCastException is thrown.
            array = (ClassDependencyPath[]) coll().toArray(pathList);
        }
        setPaths(array);
    }
    /** Get the currently active collection provider. 
     * @return the requested provider.
     */
    protected CollectionUtil coll() {
        // The provider is looked up on every call, not kept in a field.
        return CollectionUtil.current(); 
    }
}
