package org.pf.tools.cda.core.init;

import org.pf.application.ApplicationContext;
import org.pf.logging.Logger;
import org.pf.textx.GlobalLocalPlaceholderReplacement;
import org.pf.textx.TextReplacementException;
import org.pf.tools.cda.model.ClassSpace;
import org.pf.tools.cda.model.GenericClassContainer;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pf.tools.cda.processing.IRunnableTerminationListener;

/**
 * ContainerLookupTask is responsible for creating a ClassSpace of ClassContainers
 * corresponding to the Classpath defined by the given Workset. <br/>
 * Container resolvers created for each classpath part definition add
 * their containers to the newly created ClassSpace.
 */
class ContainerLookupTask extends AWorksetInitializationTask {
    /**
     * ClassSpace newly created by this task.
     */
    private ClassSpace newSpace = null;

    /**
     * Returns ClassSpace newly created by this task.
     *
     * @return new ClassSpace
     */
    protected ClassSpace getNewSpace() {
        return newSpace;
    }

    /**
     * Sets ClassSpace newly created by this task.
     *
     * @param newValue new ClassSpace
     */
    protected void setNewSpace(ClassSpace newValue) {
        newSpace = newValue;
    }


    /**
     * Placeholder / variable replacement engine.
     */
    private GlobalLocalPlaceholderReplacement variableEngine = null;

    /**
     * Sets Placeholder / variable replacement engine.
     *
     * @param newValue variable replacement engine
     */
    protected void setVariableEngine(GlobalLocalPlaceholderReplacement newValue) {
        variableEngine = newValue;
    }


    /**
     * Constructor with
     *
     * @param workset          Workset
     * @param monitor          IProgressMonitor
     * @param finishedListener IRunnableTerminationListener
     */
    public ContainerLookupTask(Workset workset, IProgressMonitor monitor, IRunnableTerminationListener finishedListener) {
        super(workset, monitor, finishedListener);
    }

    /**
     * Constructor with
     *
     * @param workset Workset
     * @param monitor IProgressMonitor
     */
    public ContainerLookupTask(Workset workset, IProgressMonitor monitor) {
        super(workset, monitor);
    }

    /**
     * Constructor with
     *
     * @param workset Workset
     */
    public ContainerLookupTask(Workset workset) {
        super(workset);
    }

    /**
     * Executes the task, collects the containers of all classpath definitions
     * and sets the resulting class space in the workset.
     *
     * @return terminated flag
     */
    @Override
    public boolean execute() {
        // Definitions are read once. Changes to the workset during the run are not picked up.
        ClasspathPartDefinition[] definitions = getWorkset().classpathDefinitions();
        // Drops the cached variable engine, so this run uses the workset's current variable pool.
        reset();
        // A fresh space is built on every run. The workset only sees it when it is installed
        // below.
        setNewSpace(new ClassSpace(getWorkset()));
        AContainerResolver containerResolver;

        // Termination is checked before each definition. A resolver already started finishes its
        // definition.
        for (int i = 0; (!isTerminated()) && i < definitions.length; i++) {
            // An unsupported definition type throws IllegalArgumentException here. The run then
            // ends before any space is installed.
            containerResolver = ContainerResolverFactory.instance().createContainer(definitions[i]);
            containerResolver.setClassSpaceBuilder(this);
            containerResolver.addContainers(definitions[i]);
        }

        // Installed even when terminated, so the workset gets the containers resolved so far.
        getWorkset().setClassSpaceAndFactory(getNewSpace());

        // Returns the termination flag, which run() passes to the listener as the abort flag.
        return isTerminated();
    }

    /**
     * Adds the specified class container to the workset class spaces
     *
     * @param container class container to add.
     */
    public void addContainerToClassSpace(GenericClassContainer container) {
        if (getProgressMonitor() != null) {
            // The counter is always 0 here; only the container is passed for display.
            getProgressMonitor().showProgress(0, new Object[]{container});
        }
        // A container already in the space is not added again, so one reached through two
        // definitions appears once.
        if (!getNewSpace().contains(container)) {
            getNewSpace().addClassContainer(container);
        }
    }

    /**
     * Returns a ClassContainer by specific name if available.
     *
     * @param containerName name of the container to look up
     * @return corresponding ClassContainer if available, otherwise null
     */
    protected GenericClassContainer findContainerInNewSpace(String containerName) {
        // Searches only the space under construction, not the workset's current one. Returns null
        // if absent.
        return getNewSpace().findContainerNamed(containerName);
    }

    /**
     * To release all resources. Does nothing here.
     */
    public void release() {

    }


    protected GlobalLocalPlaceholderReplacement getVariableEngine() {
        // Fetched lazily from the workset. reset() sets it to null so the next call fetches it
        // again.
        if (variableEngine == null) {
            variableEngine = getWorkset().getVariablePool();
        }
        return variableEngine;
    }

    protected GlobalLocalPlaceholderReplacement getGlobalVarReplacementEngine() {
        // Always fetches the pool from the workset and ignores the cached engine.
        return getWorkset().getVariablePool();
    }

    protected String replaceVariables(String str) {
        try {
            return getVariableEngine().replace(str);
        } catch (TextReplacementException e) {
            // On failure the input is returned unchanged, so its placeholders stay unresolved in
            // the definition.
            getLogger().logError("Variable replacement failed!", e);
            return str;
        }
    }

    protected void reset() {
        setVariableEngine(null);
    }

    protected Logger getLogger() {
        return appContext().getLogger();
    }

    protected ApplicationContext appContext() {
        return ApplicationContext.current();
    }

}
