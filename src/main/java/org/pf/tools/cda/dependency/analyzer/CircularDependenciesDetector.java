/*
 * Finds dependency cycles among the classes of an analyzed element by running a depth-first search
 * from each class over its directly referred classes, recording a path whenever the search reaches
 * the class it started from again. A registry maps each class to one processing node whose new,
 * in-progress or done state tells the search whether to descend. A stack holds the current path
 * from the start class. Each found path passes package, package-branch, container and inner-class
 * filters before it is added to the result that detectCircularDependencies creates. Progress is
 * reported once per start class, and a false answer from the monitor cancels the run.
 */
package org.pf.tools.cda.dependency.analyzer;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.pf.tools.cda.dependency.analyzer.model.CircularDependenciesResult;
import org.pf.tools.cda.dependency.analyzer.model.ProcessingClassNode;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.GenericClassContainer;
import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pf.util.CollectionUtil;

/**
 * Detects circular dependencies in the classes within a workset.
 */
public class CircularDependenciesDetector extends MonitoredDependencyAnalyzer
{
    /**
     * One node per class, kept across all start classes; lookups depend on the equality of
     * ClassInformation keys.
     */
    private Map<ClassInformation, ProcessingClassNode> nodeRegistry =
        new HashMap<ClassInformation, ProcessingClassNode>( 100 );
    
    protected Map<ClassInformation, ProcessingClassNode> getNodeRegistry()
    {
        return nodeRegistry;
    }
    
    protected void setNodeRegistry(
                    Map<ClassInformation, ProcessingClassNode> newValue)
    {
        nodeRegistry = newValue;
    }
    
    /**
     * Holds the current search path, with the start class at index 0 (the bottom) and the most
     * recently entered class on top.
     */
    private Stack<ProcessingClassNode> nodeStack = new Stack<ProcessingClassNode>(); 
    
    protected Stack<ProcessingClassNode> getNodeStack()
    {
        return nodeStack;
    }
    
    protected void setNodeStack(Stack<ProcessingClassNode> newValue)
    {
        nodeStack = newValue;
    }

    private CircularDependenciesResult result = null;
    
    public CircularDependenciesResult getResult()
    {
        return result;
    }
    
    protected void setResult(CircularDependenciesResult newValue)
    {
        result = newValue;
    }
    
    /**
     * By default, cycles that stay within one package or one package branch are dropped, and
     * cycles within one container are kept.
     */
    private boolean ignoreCyclesInSamePackage = true;
    
    protected boolean ignoreCyclesInSamePackage()
    {
        return ignoreCyclesInSamePackage;
    }

    public void setIgnoreCyclesInSamePackage(boolean newValue)
    {
        ignoreCyclesInSamePackage = newValue;
    }

    private boolean ignoreCyclesInSamePackageBranch = true;
    
    protected boolean ignoreCyclesInSamePackageBranch()
    {
        return ignoreCyclesInSamePackageBranch;
    }

    public void setIgnoreCyclesInSamePackageBranch(boolean newValue)
    {
        ignoreCyclesInSamePackageBranch = newValue;
    }

    private boolean ignoreCyclesInSameContainer = false;
    
    protected boolean ignoreCyclesInSameContainer()
    {
        return ignoreCyclesInSameContainer;
    }

    public void setIgnoreCyclesInSameContainer(boolean newValue)
    {
        ignoreCyclesInSameContainer = newValue;
    }

    /**
     * When set, classes in third-party containers are never visited, so no cycle passes through
     * them.
     */
    private boolean ignoreThirdPartyLibraries = true;
    
    protected boolean ignoreThirdPartyLibraries()
    {
        return ignoreThirdPartyLibraries;
    }
    
    public void setIgnoreThirdPartyLibraries(boolean newValue)
    {
        ignoreThirdPartyLibraries = newValue;
    }
    
    public CircularDependenciesDetector(IAnalyzableElement elementToAnalyze)
    {
        super(elementToAnalyze);
    }
    
    public CircularDependenciesDetector(IAnalyzableElement elementToAnalyze,
                                        IProgressMonitor monitor)
    {
        super(elementToAnalyze, monitor);
    }
    
    @Override
    public void analyze()
    {
        if (getAnalyzedElement() != null)
        {
            detectCircularDependencies(getAnalyzedElement().getAllContainedClasses());
        }
    }

    @Override
    public int getNumberOfElementsToAnalyze()
    {
        return getAnalyzedElement().getAllContainedClasses().length;
    }

    public CircularDependenciesResult detectCircularDependencies(
                                                    ClassInformation[] classInfos)
    {
        // Each call replaces the previous result, so the returned object holds only the paths
        // found by this call.
        setResult(new CircularDependenciesResult(getWorkset()));
        collectCircularDependencyPaths(classInfos);
        return getResult();
    }
    
    protected void collectCircularDependencyPaths(ClassInformation[] classInfos)
    {
        if (coll().isNullOrEmpty(classInfos))
        {
            return;
        }
        
        for (final ClassInformation classInfo : classInfos)
        {
            // Every registered node is set back to new before each start class, so classes entered
            // while searching from earlier start classes can be reached again.
            resetRegisteredNodes();

            // A false answer from the monitor sets the cancelled flag and ends the loop before
            // this class is searched.
            if (!showProgress(classInfo.getClassName()))
            {
                setIsCancelled(true);
                break;
            }
            
            if (classInfo.isComplete())
            {
                if (!ignoreThirdPartyLibraries() ||
                    !classInfo.getContainer().isThirdPartyLibrary())
                {
                    final ProcessingClassNode classNode = findOrCreate(classInfo);
    
                    // Only a class that is new and not yet done becomes a start class; its search
                    // runs on a stack that holds just this class.
                    if (!classNode.isDone() && classNode.isNew())
                    {
                        classNode.setInProgress();

                        getNodeStack().clear();
                        getNodeStack().push(classNode);

                        findCircularDependencyPaths(classNode,
                                        classNode.getDirectlyReferredClasses());
                        
                        // A done class is skipped by both this loop and the recursive search, so
                        // its cycles are not searched or recorded again from later start classes.
                        classNode.setDone();
                    }
                }
            }
            
            // The cancelled flag can also be set during the recursive search, so it is checked
            // again after each class.
            if (isCancelled())
            {
                break;
            }
        }
    }

    protected void findCircularDependencyPaths(ProcessingClassNode startNode,
                                            ClassInformation[] classInfos)
    {
        if (coll().isNullOrEmpty(classInfos))
        {
            return;
        }
        
        ProcessingClassNode classNode;
        
        for (final ClassInformation classInfo : classInfos)
        {
            if (classInfo.isComplete())
            {
                if (!ignoreThirdPartyLibraries() ||
                    !classInfo.getContainer().isThirdPartyLibrary())
                {
                    classNode = findOrCreate(classInfo);
    
                    // A new node is entered and searched. A node that is already in progress is
                    // not descended again, so within one start class each node is searched at most
                    // once. Only a return to the start node records a cycle.
                    if (!classNode.isDone())
                    {
                        if (classNode.isNew())
                        {
                            classNode.setInProgress();
        
                            getNodeStack().push(classNode);
        
                            findCircularDependencyPaths(startNode,
                                                classNode.getDirectlyReferredClasses());
                            
                            // Popping after the recursion keeps the stack equal to the path from
                            // the start class to the class now being searched.
                            getNodeStack().pop();
                        }
                        else if (classNode == startNode)
                        {
                            // The stack now holds the whole cycle: the start class, then each
                            // class in turn, ending with the class that refers back to the start.
                            keepCircularDependency(classNode);
                        }
                    }
                }
            }
            
            if (isCancelled())
            {
                break;
            }
        }
    }

    protected ProcessingClassNode findOrCreate(ClassInformation classInfo)
    {
        ProcessingClassNode node = getNodeRegistry().get(classInfo);
        
        if (node == null)
        {
            node = new ProcessingClassNode(classInfo);
            getNodeRegistry().put(classInfo, node);
        }
        
        return node;
    }
    
    protected void resetRegisteredNodes()
    {
        for (ProcessingClassNode classNode : getNodeRegistry().values())
        {
            classNode.setNew();
        }
    }
    
    protected void keepCircularDependency(ProcessingClassNode classNode)
    {
        // Stack.search counts from the top starting at 1 and returns -1 when the node is absent.
        // For a stack A, B, C with A as the start, search(A) gives 3.
        final int index = getNodeStack().search(classNode);
        
        if (index > 0)
        {
            final ClassInformation[] path = stackToArray();
            
            // The filters run in this order, and the first one that matches drops the path.
            if (ignoreCyclesInSamePackageBranch() &&
                areAllInSamePackageBranch(path))
            {
                return;
            }
            
            if (ignoreCyclesInSamePackage() && areAllInSamePackage(path))
            {
                return;
            }
            
            if (ignoreCyclesInSameContainer() && areAllInSameContainer(path))
            {
                return;
            }
            
            // A same-package cycle made only of a top-level class and its inner classes is always
            // dropped, whatever the flags are set to.
            if (isInnerClassDependencyCycle(path))
            {
                return;
            }

            getResult().addDependencyPath(path);
        }
    }
    
    protected ClassInformation[] stackToArray()
    {
        final int stackSize = getNodeStack().size();
        final ClassInformation[] path = new ClassInformation[stackSize];
        
        for (int i = 0; i < stackSize; i++)
        {
            final ProcessingClassNode element = getNodeStack().get(i);
            
            path[i] = element.getClassInfo();
        }

        return path;
    }
    
    protected boolean isInnerClassDependencyCycle(ClassInformation[] path)
    {
        // For example, the path Outer, Outer$Inner gives true, but two top-level classes in one
        // package give false unless one is an inner class of the other.
        if (areAllInSamePackage(path))
        {
            int topLevelIndex = indexOfTopLevelClass(path);
            
            if (topLevelIndex < 0)
            {
                // a valid top level class has not been found 
                return true;
            }
            else
            {
                for (int i = 0; i < path.length; i++)
                {
                    if (i != topLevelIndex &&
                        !path[i].isInnerClassOf(path[topLevelIndex]))
                    {
                        return false;
                    }
                }
            }
        }
        else
        {
            return false;
        }
        
        return true;
    }

    protected boolean areAllInSamePackage(ClassInformation[] classInfos)
    {
        // Expects a non-empty array; a path built by stackToArray always holds at least the start
        // class.
        final String packName = classInfos[0].getPackageName();

        for (int i = 1; i < classInfos.length; i++)
        {
            if (!packName.equals(classInfos[i].getPackageName()))
            {
                return false;
            }
        }

        return true;
    }
    
    protected boolean areAllInSamePackageBranch(ClassInformation[] classInfos)
    {
        // For example, packages a.b, a.b.c and a.b.d share the branch a.b, but a.b and a.bc do
        // not, because a.bc does not start with "a.b.".
        final String shortestName = shortestPackageName(classInfos);
        String packageName;
        final String subPackagePrefix = shortestName + ".";
        
        for (int i = 0; i < classInfos.length; i++)
        {
            packageName = classInfos[i].getPackageName();
            
            // A package as long as the shortest one belongs to the branch only if it has the same
            // name; for example, a.c fails against the shortest name a.b.
            if (packageName.length() == shortestName.length())
            {
                if (!packageName.equals(shortestName))
                {
                    return false;
                }
            }
            else if (!packageName.startsWith(subPackagePrefix))
            {
                return false;
            }
        }
        
        return true;
    }
    
    protected boolean areAllInSameContainer(ClassInformation[] classInfos)
    {
        final GenericClassContainer container = classInfos[0].getContainer();
        
        for (int i = 1; i < classInfos.length; i++)
        {
            if (!container.equals(classInfos[i].getContainer()))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Returns the index of the first class that is not an inner class, or -1 when every class in
     * the path is an inner class.
     */
    protected int indexOfTopLevelClass(ClassInformation[] classInfos)
    {
        for (int i = 0; i < classInfos.length; i++)
        {
            if (!classInfos[i].isInnerClass())
            {
                return i;
            }
        }

        return -1;
    }
    
    /**
     * When several names have the same shortest length, the first of them in the path is kept.
     */
    protected String shortestPackageName(ClassInformation[] classInfos)
    {
        String shortestName = classInfos[0].getPackageName();
        String packageName;
        
        for (int i = 1; i < classInfos.length; i++)
        {
            packageName = classInfos[i].getPackageName();
            
            if (packageName.length() < shortestName.length())
            {
                shortestName = packageName;
            }
        }

        return shortestName;
    }

    protected void debugPrint(ClassInformation[] path)
    {
        for (final ClassInformation classInfo : path)
        {
            System.out.print(classInfo.getClassName());
            System.out.print(" --> ");
        }
        // Printing the first class again closes the cycle, as in A --> B --> A.
        System.out.println(path[0].getClassName());
    }
    
    protected CollectionUtil coll()
    {
        return CollectionUtil.current();
    }
}
