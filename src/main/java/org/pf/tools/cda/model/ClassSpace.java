package org.pf.tools.cda.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The containers of a workset in classpath order.
 */
public class ClassSpace {
    private final Workset workset;
    private final List<GenericClassContainer> containers = new ArrayList<GenericClassContainer>();

    public ClassSpace(Workset workset) {
        this.workset = workset;
    }

    public boolean contains(GenericClassContainer container) {
        return containers.contains(container);
    }

    public void addClassContainer(GenericClassContainer container) {
        containers.add(container);
    }

    public GenericClassContainer[] getClassContainers() {
        return GenericClassContainer.collectionToArray(containers);
    }

    /**
     * @return the container of the given name, or null
     */
    public GenericClassContainer findContainerNamed(String name) {
        for (GenericClassContainer container : containers) {
            if (container.getName().equals(name)) {
                return container;
            }
        }
        return null;
    }

    /**
     * @return the class of the given full name in the first container that holds it, or null
     */
    public ClassInformation findClassInfo(String className) {
        for (GenericClassContainer container : containers) {
            ClassInformation classInfo = container.findClassInfo(className);
            if (classInfo != null) {
                return classInfo;
            }
        }
        return null;
    }
}
