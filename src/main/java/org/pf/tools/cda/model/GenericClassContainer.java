package org.pf.tools.cda.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.pf.tools.cda.xpi.AModelObjectVisitor;
import org.pfsw.odem.IContainer;

/**
 * A named container of packages, such as a jar file or a class folder.
 */
public abstract class GenericClassContainer extends AModelObject implements IAnalyzableElement, IContainer {
    private final Workset workset;
    private final Map<String, ClassPackage> packages = new LinkedHashMap<String, ClassPackage>();
    private boolean thirdPartyLibrary = false;

    protected GenericClassContainer(Workset workset) {
        this.workset = workset;
    }

    public static GenericClassContainer[] collectionToArray(Collection containers) {
        return (GenericClassContainer[]) containers.toArray(new GenericClassContainer[containers.size()]);
    }

    public abstract String getName();

    public Workset getWorkset() {
        return workset;
    }

    public boolean isThirdPartyLibrary() {
        return thirdPartyLibrary;
    }

    public void setThirdPartyLibrary(boolean newValue) {
        thirdPartyLibrary = newValue;
    }

    /**
     * @param create if true a package not yet held is created
     * @return the package of the given name, or null if there is none and create is false
     */
    public ClassPackage findOrCreatePackage(String name, boolean create) {
        ClassPackage aPackage = packages.get(name);
        if (aPackage == null && create) {
            aPackage = new ClassPackage(name, this);
            packages.put(name, aPackage);
        }
        return aPackage;
    }

    public ClassPackage[] getPackages() {
        return packages.values().toArray(new ClassPackage[packages.size()]);
    }

    /**
     * Drops all packages.
     */
    public void reset() {
        packages.clear();
    }

    /**
     * @return the class of the given full name in this container, or null
     */
    public ClassInformation findClassInfo(String className) {
        int index = className.lastIndexOf('.');
        ClassPackage aPackage = packages.get(index < 0 ? "" : className.substring(0, index));
        return aPackage == null ? null : aPackage.findClassInfo(className);
    }

    public ClassInformation[] getAllContainedClasses() {
        List<ClassInformation> result = new ArrayList<ClassInformation>();
        for (ClassPackage aPackage : packages.values()) {
            for (ClassInformation classInfo : aPackage.getClassInfos()) {
                result.add(classInfo);
            }
        }
        return ClassInformation.collectionToArray(result);
    }

    @Override
    public boolean apply(AModelObjectVisitor visitor) {
        if (!visitor.startContainer(this)) {
            return false;
        }
        for (ClassPackage aPackage : getPackages()) {
            if (!aPackage.apply(visitor)) {
                return false;
            }
        }
        return visitor.finishContainer(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getName() + ")";
    }
}
