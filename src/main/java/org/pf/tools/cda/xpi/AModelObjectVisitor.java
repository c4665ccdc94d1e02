package org.pf.tools.cda.xpi;

import org.pfsw.odem.IContainer;
import org.pfsw.odem.IExplorationContext;
import org.pfsw.odem.INamespace;
import org.pfsw.odem.IType;

/**
 * Visits the model: a context (workset), its containers, their namespaces (packages) and their
 * types (classes). Each call returns false to end the walk.
 */
public abstract class AModelObjectVisitor {
    public abstract boolean startContext(IExplorationContext context);

    public abstract boolean finishContext(IExplorationContext context);

    public abstract boolean startContainer(IContainer container);

    public abstract boolean finishContainer(IContainer container);

    public abstract boolean startNamespace(INamespace namespace);

    public abstract boolean finishNamespace(INamespace namespace);

    public abstract boolean startType(IType type);

    public abstract boolean finishType(IType type);
}
