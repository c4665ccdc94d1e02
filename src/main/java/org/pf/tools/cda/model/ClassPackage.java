package org.pf.tools.cda.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.pf.tools.cda.xpi.AModelObjectVisitor;
import org.pfsw.odem.INamespace;

/**
 * A package of a container with its classes. The name "" is the default package.
 */
public class ClassPackage extends AModelObject implements IAnalyzableElement, INamespace {
    private final String name;
    private final GenericClassContainer container;
    private final Map<String, ClassInformation> classInfos = new LinkedHashMap<String, ClassInformation>();

    public ClassPackage(String name, GenericClassContainer container) {
        this.name = name;
        this.container = container;
    }

    public String getName() {
        return name;
    }

    public GenericClassContainer getContainer() {
        return container;
    }

    public String getContainerName() {
        return container.getName();
    }

    public Workset getWorkset() {
        return container.getWorkset();
    }

    /**
     * Creates a class of this package and keeps it.
     *
     * @param className the full name of the class, e.g. "org.pf.Foo"
     */
    public ClassInformation createClassInfo(String className) {
        ClassInformation classInfo = new ClassInformation(className, this);
        classInfos.put(className, classInfo);
        return classInfo;
    }

    /**
     * @return the class of the given full name, or null
     */
    public ClassInformation findClassInfo(String className) {
        return classInfos.get(className);
    }

    public ClassInformation[] getClassInfos() {
        return ClassInformation.collectionToArray(classInfos.values());
    }

    public ClassInformation[] getAllContainedClasses() {
        return getClassInfos();
    }

    @Override
    public boolean apply(AModelObjectVisitor visitor) {
        if (!visitor.startNamespace(this)) {
            return false;
        }
        for (ClassInformation classInfo : getClassInfos()) {
            if (!classInfo.apply(visitor)) {
                return false;
            }
        }
        return visitor.finishNamespace(this);
    }

    @Override
    public String toString() {
        return "ClassPackage(" + name + ")";
    }
}
