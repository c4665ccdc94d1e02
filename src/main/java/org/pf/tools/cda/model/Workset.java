/*
 * Holds a named list of classpath part definitions, a variable pool those definitions can name,
 * and the class space they resolve to, and answers queries over that space's containers, packages
 * and classes. Container lookups, processor passes and visitor walks all iterate
 * classSpace.getClassContainers(), so every result follows the class space's container order. As
 * an initialization listener it keeps its own state: the initialized flag is cleared when
 * container lookup begins or a run aborts and set after dependency resolving, and the
 * resolved-classes counter is reset before resolving. Release listeners are kept under the
 * object's lock and released from a copy.
 */
package org.pf.tools.cda.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.pf.bif.lifecycle.IReleasable;
import org.pf.textx.GlobalLocalPlaceholderReplacement;
import org.pf.tools.cda.model.processing.IClassInformationProcessor;
import org.pf.tools.cda.model.processing.IMutableClassPackageProcessor;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;
import org.pf.tools.cda.model.workset.IWorksetInitializationListener;
import org.pf.tools.cda.xpi.AModelObjectVisitor;
import org.pfsw.odem.IExplorationContext;

/**
 * A named classpath definition and, once initialized, the class space it resolves to.
 */
public class Workset extends AModelObject
        implements IAnalyzableElement, IExplorationContext, IWorksetInitializationListener {
    private final String name;
    private final List<ClasspathPartDefinition> classpathDefinitions = new ArrayList<ClasspathPartDefinition>();
    private final GlobalLocalPlaceholderReplacement variablePool = new GlobalLocalPlaceholderReplacement();
    private final List<IReleasable> releaseListeners = new ArrayList<IReleasable>();
    /**
     * Volatile because setClassSpaceAndFactory may swap the space while other threads query it;
     * readers see the new space without taking a lock.
     */
    private volatile ClassSpace classSpace;
    /**
     * Written only by initializationEvent; volatile so isInitialized sees the latest event's
     * result from any thread.
     */
    private volatile boolean initialized = false;
    /**
     * Guarded by this object's lock: the increment, the read and the reset in initializationEvent
     * all synchronize on this.
     */
    private int resolvedClassesCounter = 0;

    public Workset(String name) {
        this.name = name;
        // A new workset starts with a class space bound to itself, so queries made before
        // initialization do not meet a null space.
        this.classSpace = new ClassSpace(this);
    }

    public String getName() {
        return name;
    }

    public Workset getWorkset() {
        return this;
    }

    public void addClasspathPartDefinition(ClasspathPartDefinition definition) {
        classpathDefinitions.add(definition);
    }

    public ClasspathPartDefinition[] classpathDefinitions() {
        return classpathDefinitions.toArray(new ClasspathPartDefinition[classpathDefinitions.size()]);
    }

    /**
     * Sets a variable that definitions can name as ${name}.
     */
    public void setVariable(String varName, String value) {
        variablePool.setLocalVariable(varName, value);
    }

    public GlobalLocalPlaceholderReplacement getVariablePool() {
        return variablePool;
    }

    public void setClassSpaceAndFactory(ClassSpace space) {
        // All later lookups, passes and visitor walks read the space set here.
        classSpace = space;
    }

    public ClassSpace getClassSpace() {
        return classSpace;
    }

    /**
     * @return the physical containers of the class space, in classpath order
     */
    public ClassContainer[] getPhysicalClassContainers() {
        List<ClassContainer> result = new ArrayList<ClassContainer>();
        for (GenericClassContainer container : classSpace.getClassContainers()) {
            // Other subclasses of GenericClassContainer are left out, so the array can be shorter
            // than the class space's container list.
            if (container instanceof ClassContainer) {
                result.add((ClassContainer) container);
            }
        }
        return result.toArray(new ClassContainer[result.size()]);
    }

    /**
     * @return the class of the given full name, or null if the workset does not hold it
     */
    public ClassInformation getClassInfo(String className) {
        return classSpace.findClassInfo(className);
    }

    public ClassInformation[] getAllContainedClasses() {
        List<ClassInformation> result = new ArrayList<ClassInformation>();
        for (GenericClassContainer container : classSpace.getClassContainers()) {
            for (ClassInformation classInfo : container.getAllContainedClasses()) {
                result.add(classInfo);
            }
        }
        return ClassInformation.collectionToArray(result);
    }

    /**
     * Adds each class the processor matches to result, and hands every class to the processor
     * until it returns false.
     */
    public void processClassInformationObjects(Collection result, IClassInformationProcessor processor) {
        // matches is asked before process, so a class that makes process return false is still
        // added if it matches. For classes A, B and C with process returning false on B, result
        // may hold A and B, and C is never seen.
        for (ClassInformation classInfo : getAllContainedClasses()) {
            if (processor.matches(classInfo)) {
                result.add(classInfo);
            }
            if (!processor.process(classInfo)) {
                return;
            }
        }
    }

    /**
     * Adds each package the processor matches to result, and hands every package to the processor
     * until it returns false.
     */
    public void processClassPackageObjects(Collection result, IMutableClassPackageProcessor processor) {
        // The return leaves both loops, so a false from process skips the rest of this container
        // and all later containers.
        for (GenericClassContainer container : classSpace.getClassContainers()) {
            for (ClassPackage aPackage : container.getPackages()) {
                if (processor.matches(aPackage)) {
                    result.add(aPackage);
                }
                if (!processor.process(aPackage)) {
                    return;
                }
            }
        }
    }

    public synchronized void incResolvedClassesCounter() {
        resolvedClassesCounter++;
    }

    public synchronized int getResolvedClassesCounter() {
        return resolvedClassesCounter;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initializationEvent(EventType type, Workset workset) {
        switch (type) {
        // Both the start of a new lookup and an abort clear the flag, so a workset is never marked
        // initialized during or after a failed run.
        case PRE_CONTAINER_LOOKUP:
        case ABORTED:
            initialized = false;
            break;
        case PRE_DEPENDENCY_RESOLVING:
            // Locked so the reset cannot interleave with incResolvedClassesCounter calls from
            // threads that are resolving.
            synchronized (this) {
                resolvedClassesCounter = 0;
            }
            break;
        case POST_DEPENDENCY_RESOLVING:
            // Only a completed dependency-resolving step marks the workset initialized; all other
            // events fall through unchanged.
            initialized = true;
            break;
        default:
            // nothing
        }
    }

    public synchronized void addReleaseListener(IReleasable listener) {
        releaseListeners.add(listener);
    }

    public synchronized void removeReleaseListener(IReleasable listener) {
        releaseListeners.remove(listener);
    }

    /**
     * Releases every registered release listener, e.g. a running initialization thread.
     */
    public void release() {
        List<IReleasable> listeners;
        synchronized (this) {
            // The copy is taken under the lock but released outside it, so a listener may call
            // removeReleaseListener from its release method without changing the list being
            // iterated.
            listeners = new ArrayList<IReleasable>(releaseListeners);
        }
        for (IReleasable listener : listeners) {
            listener.release();
        }
    }

    @Override
    public boolean apply(AModelObjectVisitor visitor) {
        // Walk order is startContext, each container in turn, then finishContext; the first false
        // ends the walk, returns false, and skips finishContext.
        if (!visitor.startContext(this)) {
            return false;
        }
        for (GenericClassContainer container : classSpace.getClassContainers()) {
            if (!container.apply(visitor)) {
                return false;
            }
        }
        return visitor.finishContext(this);
    }

    @Override
    public String toString() {
        return "Workset(" + name + ")";
    }
}
