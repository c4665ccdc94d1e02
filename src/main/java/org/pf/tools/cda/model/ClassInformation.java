package org.pf.tools.cda.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.pf.tools.cda.xpi.AModelObjectVisitor;
import org.pfsw.odem.IType;
import org.pfsw.odem.TypeClassification;

/**
 * One class (or interface) of a package. It is created by its name only; its data is read by its
 * class initializer on first use.
 */
public class ClassInformation extends AModelObject implements IAnalyzableElement, IType, Comparable {
    private static final ClassInformation[] EMPTY_ARRAY = new ClassInformation[0];

    private static final int STATE_UNINITIALIZED = 0;
    private static final int STATE_ANALYZING = 1;
    private static final int STATE_COMPLETE = 2;

    private final String className;
    private final ClassPackage classPackage;
    private volatile int state = STATE_UNINITIALIZED;
    private IClassInitializer classInitializer = null;

    private TypeClassification classification = TypeClassification.UNKNOWN;
    private int modifiers = 0;
    private boolean mainMethod = false;
    private ClassInformation superClass = null;
    private final List<ClassInformation> interfaces = new ArrayList<ClassInformation>();
    private final Set<ClassInformation> referredClasses = new LinkedHashSet<ClassInformation>();
    private final List<ClassInformationDependency> dependencies = new ArrayList<ClassInformationDependency>();

    public ClassInformation(String className, ClassPackage classPackage) {
        this.className = className;
        this.classPackage = classPackage;
    }

    public static ClassInformation[] collectionToArray(Collection classInfos) {
        return (ClassInformation[]) classInfos.toArray(new ClassInformation[classInfos.size()]);
    }

    // ------------------------------------------------------------------ name and place

    public String getName() {
        return className;
    }

    public String getClassName() {
        return className;
    }

    /**
     * For example "Foo" for "org.pf.Foo".
     */
    public String getJustClassName() {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * For example "org.pf" for "org.pf.Foo", "" in the default package.
     */
    public String getPackageName() {
        int index = className.lastIndexOf('.');
        return index < 0 ? "" : className.substring(0, index);
    }

    public ClassPackage getClassPackage() {
        return classPackage;
    }

    public GenericClassContainer getContainer() {
        return classPackage.getContainer();
    }

    public String getContainerName() {
        return getContainer().getName();
    }

    public Workset getWorkset() {
        return getContainer().getWorkset();
    }

    public boolean isInnerClass() {
        return className.indexOf('$') >= 0;
    }

    /**
     * True for "Outer$Inner" and "Outer$Inner$Deeper" of "Outer".
     */
    public boolean isInnerClassOf(ClassInformation outerClass) {
        return className.startsWith(outerClass.getClassName() + "$");
    }

    // ------------------------------------------------------------------ state

    public boolean isUninitialized() {
        return state == STATE_UNINITIALIZED;
    }

    public void setStateAnalyzing() {
        state = STATE_ANALYZING;
    }

    public boolean isComplete() {
        return state == STATE_COMPLETE;
    }

    public void setStateComplete() {
        state = STATE_COMPLETE;
    }

    public void setClassInitializer(IClassInitializer initializer) {
        classInitializer = initializer;
    }

    /**
     * Reads the class data through the class initializer, if that has not been done yet.
     */
    public void loadIfNecessary() {
        if (isUninitialized() && classInitializer != null) {
            classInitializer.initializeClass(this);
        }
    }

    // ------------------------------------------------------------------ data

    public void setClassification(TypeClassification newValue) {
        classification = newValue;
    }

    /**
     * Annotations are interfaces too.
     */
    public boolean isInterface() {
        loadIfNecessary();
        return classification == TypeClassification.INTERFACE || classification == TypeClassification.ANNOTATION;
    }

    public void setModifiers(int newValue) {
        modifiers = newValue;
    }

    /**
     * @return the modifier bits as in java.lang.reflect.Modifier
     */
    public int getModifiers() {
        loadIfNecessary();
        return modifiers;
    }

    public void setMainMethod(boolean newValue) {
        mainMethod = newValue;
    }

    /**
     * @return true if the class has a method <code>public static void main(String[])</code>
     */
    public boolean hasMainMethod() {
        loadIfNecessary();
        return mainMethod;
    }

    public void setSuperClass(ClassInformation newValue) {
        superClass = newValue;
    }

    public ClassInformation getSuperClass() {
        loadIfNecessary();
        return superClass;
    }

    public void addInterface(ClassInformation anInterface) {
        if (!interfaces.contains(anInterface)) {
            interfaces.add(anInterface);
        }
    }

    /**
     * @return the interfaces a class implements directly; none for an interface
     */
    public ClassInformation[] getDirectlyImplementedInterfaces() {
        return isInterface() ? EMPTY_ARRAY : collectionToArray(interfaces);
    }

    /**
     * @return the interfaces an interface extends directly; none for a class
     */
    public ClassInformation[] getDirectlyExtendedInterfaces() {
        return isInterface() ? collectionToArray(interfaces) : EMPTY_ARRAY;
    }

    public void addReferredClass(ClassInformation classInfo) {
        referredClasses.add(classInfo);
    }

    public Collection<ClassInformation> getReferredClasses() {
        loadIfNecessary();
        return referredClasses;
    }

    public ClassInformation[] getReferredClassesArray() {
        return collectionToArray(getReferredClasses());
    }

    public boolean refersToClassNamed(String name) {
        for (ClassInformation classInfo : referredClasses) {
            if (classInfo.getClassName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void addDependency(ClassInformationDependency dependency) {
        dependencies.add(dependency);
    }

    public List<ClassInformationDependency> getDependencies() {
        loadIfNecessary();
        return dependencies;
    }

    // ------------------------------------------------------------------ hierarchy

    /**
     * @return true if the given class is on the superclass chain of this class
     */
    public boolean isExtensionOf(ClassInformation classInfo) {
        for (ClassInformation current = getSuperClass(); current != null; current = current.getSuperClass()) {
            if (current.equals(classInfo)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSubclassOf(ClassInformation classInfo) {
        return isExtensionOf(classInfo);
    }

    /**
     * @return true if the given interface is among the interfaces this class names itself
     */
    public boolean isDirectImplementorOf(ClassInformation anInterface) {
        loadIfNecessary();
        return interfaces.contains(anInterface);
    }

    /**
     * @return true if this class implements (or extends) the given interface directly, through
     *         its super-interfaces or through its superclasses
     */
    public boolean isImplementorOf(ClassInformation anInterface) {
        loadIfNecessary();
        for (ClassInformation classInfo : interfaces) {
            if (classInfo.equals(anInterface) || classInfo.isImplementorOf(anInterface)) {
                return true;
            }
        }
        return superClass != null && superClass.isImplementorOf(anInterface);
    }

    // ------------------------------------------------------------------ analyzable element

    public ClassInformation[] getAllContainedClasses() {
        return new ClassInformation[] { this };
    }

    /**
     * A class refers to an element when one of the element's classes is among its referred classes.
     */
    @Override
    public boolean refersTo(IAnalyzableElement element) {
        Collection<ClassInformation> referred = getReferredClasses();
        for (ClassInformation classInfo : element.getAllContainedClasses()) {
            if (referred.contains(classInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean apply(AModelObjectVisitor visitor) {
        return visitor.startType(this) && visitor.finishType(this);
    }

    public int compareTo(Object obj) {
        return getClassName().compareTo(((ClassInformation) obj).getClassName());
    }

    @Override
    public String toString() {
        return "ClassInformation(" + className + ")";
    }
}
