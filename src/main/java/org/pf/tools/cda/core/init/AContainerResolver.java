/*
 * Base for resolvers that turn one classpath part definition into class containers and hand them
 * to the ContainerLookupTask building the new class space. setClassSpaceBuilder must be called
 * before addContainers or any helper, because the workset, logger, variable replacement and
 * container lookup all go through that task. Subclasses decide how a definition expands and how a
 * new container is made.
 */
package org.pf.tools.cda.core.init;

import org.pf.file.AFileProcessor;
import org.pf.logging.Logger;
import org.pf.text.StringUtil;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.GenericClassContainer;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;
import org.pf.util.CollectionUtil;

public abstract class AContainerResolver extends AFileProcessor {
    private ContainerLookupTask classSpaceBuilder = null;
    protected ContainerLookupTask getClassSpaceBuilder() {
        return classSpaceBuilder;
    }

    public void setClassSpaceBuilder(ContainerLookupTask newValue) {
        classSpaceBuilder = newValue;
    }

    public abstract void addContainers(ClasspathPartDefinition partDefinition);

    protected abstract ClassContainer createClassContainer(String containerName, Object data);

    protected Workset getWorkset() {
        return getClassSpaceBuilder().getWorkset();
    }

    protected GenericClassContainer findOrCreateContainer(String containerName, Object data) {
        GenericClassContainer container = getClassSpaceBuilder().findContainerInNewSpace(containerName);
        // A container already in the new space under this name is reused, so createClassContainer
        // runs only for names not yet present.
        if (container == null) {
            container = createClassContainer(containerName, data);
        }
        return container;
    }


    /**
     * Adds a class path container to the class container list.
     *
     * @param containerName name of the container
     * @param data          additional data associated with the container
     */
    public void addContainerToClassSpace(String containerName, Object data) {
        GenericClassContainer container = findOrCreateContainer(containerName, data);
        getClassSpaceBuilder().addContainerToClassSpace(container);
    }

    protected String getDefinitionFrom(ClasspathPartDefinition partDefinition) {
        String partDefStr = partDefinition.getDefinition();
        // The task replaces placeholders in the raw definition; if replacement fails, it logs the
        // error and returns the text unchanged.
        return getClassSpaceBuilder().replaceVariables(partDefStr);
    }

    protected Logger getLogger() {
        return getClassSpaceBuilder().getLogger();
    }

    protected CollectionUtil coll() {
        return CollectionUtil.current();
    }

    protected StringUtil str() {
        return StringUtil.current();
    }

}
