package org.pf.tools.cda.model.workset;

import org.pf.tools.cda.model.Workset;

/**
 * Is told of each step of a workset's initialization.
 */
public interface IWorksetInitializationListener {
    /**
     * The events in the order they are fired; ABORTED ends an initialization early.
     */
    public enum EventType {
        PRE_CONTAINER_LOOKUP, CONTAINER_LOOKUP_STARTED, POST_CONTAINER_LOOKUP,
        PRE_CONTAINER_SCANNING, CONTAINER_SCANNING_STARTED, POST_CONTAINER_SCANNING,
        PRE_DEPENDENCY_RESOLVING, DEPENDENCY_RESOLVING_STARTED, POST_DEPENDENCY_RESOLVING,
        ABORTED
    }

    public void initializationEvent(EventType type, Workset workset);
}
