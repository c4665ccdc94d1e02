/*
 * Base for callbacks run against a workset for one initialization event type, given at
 * construction and kept for callers to match against; subclasses define invoke.
 */
package org.pf.tools.cda.core.init;

import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.workset.IWorksetInitializationListener;

public abstract class AWorksetInitializationEventCallback {
    private IWorksetInitializationListener.EventType eventType = null;

    public IWorksetInitializationListener.EventType getEventType() {
        return eventType;
    }

    public void setEventType(IWorksetInitializationListener.EventType newValue) {
        eventType = newValue;
    }

    public abstract void invoke(Workset workset);

    public AWorksetInitializationEventCallback(IWorksetInitializationListener.EventType type) {
        setEventType(type);
    }
}
