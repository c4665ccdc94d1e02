package org.pf.tools.cda.dependency.path;

/** The class <code>ClassDependencyPath</code> holds a single dependency 
 * path from one class to another. All elements in the path are unique (single).
 * 
 */
public class ClassDependencyPath {
    private ClassDependencyPathElement[] pathElements = null;
    /** Get the value of pathElements. 
     * @return the pathElements. 
     */
    public ClassDependencyPathElement[] getPathElements() {
        return pathElements;
    }
    /* Set the value of pathElements. 
     * @param newValue the pathElements value to set. 
     */
    protected void setPathElements(ClassDependencyPathElement[] newValue) {
        pathElements = newValue;
    }

    /** Get a new instance. 
     * @param newNode the new tracker to add to the chain. 
     * @param chain the existing chain to prepend the new tracker to. 
     */
    public ClassDependencyPath(ClassDependencyPathElement newNode, ClassDependencyPath chain) {
        super();
        init(newNode, chain);
    }
    
    /** Get a new instance. 
     * @param tracker the new tracker to hold. 
     */
    public ClassDependencyPath(ClassDependencyPathElement tracker) {
        this(tracker, null);
    }
    
    /** Return the number of chain element trackers in this chain. 
     * @return the requested result.
     */
    public int size() {
        return getPathElements().length;
    }
    
    /** Initialize <code>this</code> instance.<br>
     * <b>Implementation:</b>
     * <ul>
     * <li>create a new element trackers array</li>
     * <li>put the supplied element first and copy the element trackers of the supplied path behind it</li>
     * </ul>
     * @param pathElement the element to put at the start of the path.
     * @param path the supplied existing path that <code>pathElement</code> will be prepended to (may be <code>null</code>).
     */
    protected void init(ClassDependencyPathElement pathElement, ClassDependencyPath path) {
        // The new array is one slot longer than the existing path, or holds only the new element
        // when path is null. Prepending to a path of 3 elements gives 4.
        ClassDependencyPathElement[] pathArray = new ClassDependencyPathElement[(path == null ? 1 : path.size() + 1)];
        pathArray[0] = pathElement;
        if(path != null) {
            // Only references are copied, so the existing path's array is left unchanged and both
            // paths share the same element objects.
            System.arraycopy(path.getPathElements(), 0, pathArray, 1, path.size());
        }
        // The array is never changed after this, so size() stays fixed for the life of the
        // instance.
        setPathElements(pathArray);
    }
    
    /**
     * Renders, for example, "Chain(A -> B -> C)". Every element must be non-null, or
     * getNameOfClass fails.
     */
    protected String inspectString() {
        StringBuffer result = new StringBuffer(100);
        result.append("Chain(");
        ClassDependencyPathElement[] elements = getPathElements();
        for (int i = 0; i < elements.length; i++) {
            if(i > 0) {
                result.append(" -> ");
            }
            result.append(elements[i].getNameOfClass());
        }
        result.append(')');
        return result.toString();
    }

}
