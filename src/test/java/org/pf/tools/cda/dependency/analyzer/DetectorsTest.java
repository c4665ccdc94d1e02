/*
 * Tests the class and package detectors run over a workset, the hierarchy queries, the sort
 * comparators and name filtering. setUp compiles eight types into a class folder and packs a copy
 * of b.Dup into a.jar, so the workset has two containers and one class name held twice. Detectors
 * are passed to the workset's process methods, which fill a list with the elements the detector
 * picks. The Monitor class counts progress calls and can answer false to stop a run early.
 */
package org.pf.tools.cda.dependency.analyzer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf.tools.cda.TestClasses;
import org.pf.tools.cda.core.comparators.ClassContainerComparator;
import org.pf.tools.cda.core.comparators.ClassInformationComparator;
import org.pf.tools.cda.core.comparators.ClassPackageComparator;
import org.pf.tools.cda.dependency.analyzer.model.ClassesSearchResult;
import org.pf.tools.cda.dependency.analyzer.model.FindImplementorsOfResult;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.util.StringFilterCollection;
import org.pf.tools.cda.processing.IProgressMonitor;

class DetectorsTest {
    @TempDir
    static Path dir;
    /**
     * Shared by every test and built once; folder is the first container and jar the second,
     * following classpath order.
     */
    static Workset workset;
    static ClassContainer folder;
    static ClassContainer jar;

    @BeforeAll
    static void setUp() throws Exception {
        // a.K's main is not static, and b.User's two mains are either not public or take a single
        // String, so a.Main is the only proper main class. a.Sub reaches a.I through a.Base, and
        // a.K reaches it through a.J.
        File classes = TestClasses.compile(dir,
                "a.I", "package a; public interface I {}",
                "a.J", "package a; public interface J extends I {}",
                "a.Base", "package a; public class Base implements I {}",
                "a.Sub", "package a; public class Sub extends Base {}",
                "a.K", "package a; public class K implements J { public void main(String[] s) {} }",
                "a.Main", "package a; public class Main { public static void main(String[] s) { new Sub(); } }",
                "b.User", "package b; public class User { a.Base x; static void main(String[] s) {}"
                        + " public static void main(String s) {} }",
                "b.Dup", "package b; public class Dup {}");
        Path dupDir = Files.createDirectories(dir.resolve("dup/b"));
        // Only b/Dup.class is copied, under its package folder, so the jar holds just one class.
        Files.copy(classes.toPath().resolve("b/Dup.class"), dupDir.resolve("Dup.class"));
        // "a.jar" sorts before "classes", the reverse of the classpath order
        File jarFile = TestClasses.jar(dupDir.getParent().toFile(), dir.resolve("a.jar").toFile(), null);
        workset = TestClasses.initializedWorkset(classes.getPath(), jarFile.getPath());
        folder = workset.getPhysicalClassContainers()[0];
        jar = workset.getPhysicalClassContainers()[1];
    }

    static ClassInformation cls(String name) {
        return workset.getClassInfo(name);
    }

    /**
     * Runs a class detector over all workset classes and returns whatever it added to the list.
     */
    static ClassInformation[] run(AClassDependencyDetector detector) {
        List<ClassInformation> result = new ArrayList<>();
        workset.processClassInformationObjects(result, detector);
        return result.toArray(new ClassInformation[0]);
    }

    static Set<String> names(ClassInformation... classes) {
        Set<String> names = new TreeSet<>();
        Arrays.stream(classes).forEach(c -> names.add(c.getName()));
        return names;
    }

    static ClassPackage pkg(ClassContainer container, String name) {
        // Finds a package by name within one container; get throws if none exists, which fails the
        // test.
        return Arrays.stream(container.getPackages()).filter(p -> p.getName().equals(name)).findFirst().get();
    }

    /** A monitor that counts its calls and answers the given value. */
    static class Monitor implements IProgressMonitor {
        /**
         * Returned by every showProgress call; false asks the run to stop.
         */
        final boolean answer;
        /**
         * Counts showProgress calls so tests can see how far a run got.
         */
        int calls;

        Monitor(boolean answer) {
            this.answer = answer;
        }

        public void startProgressMonitor() {
        }

        public boolean showProgress(int count, Object[] data) {
            calls++;
            return answer;
        }

        public void terminateProgressMonitor() {
        }
    }

    /** Guards that the dependants of a class are the classes referring to it. */
    @Test
    void classDependants() {
        Monitor monitor = new Monitor(true);
        ClassInformation[] found = run(new ClassDependantsDetector(monitor, cls("a.Base")));
        assertEquals(Set.of("a.Sub", "b.User"), names(found));
        // One progress call per workset class shows that the detector visits every class.
        assertEquals(workset.getAllContainedClasses().length, monitor.calls);
    }

    /** Guards that the dependants of a package are the other packages referring to it. */
    @Test
    void packageDependants() {
        List<ClassPackage> result = new ArrayList<>();
        // A null monitor is accepted here. Only the folder's package b refers to a, through
        // b.User's field, and the jar's b holds just b.Dup, which refers to nothing.
        workset.processClassPackageObjects(result, new PackageDependantsDetector(null, pkg(folder, "a")));
        assertEquals(List.of(pkg(folder, "b")), result);
    }

    /** Guards exclusion and the stop by the monitor, for classes and packages. */
    @Test
    void dependantsExclusionAndStop() {
        ClassDependantsDetector detector = new ClassDependantsDetector(null, cls("a.Base"));
        // An excluded class is dropped even though it refers to the target.
        detector.setExcludedElements(List.of(cls("b.User")));
        assertEquals(Set.of("a.Sub"), names(run(detector)));

        Monitor stop = new Monitor(false);
        assertTrue(run(new ClassDependantsDetector(stop, cls("a.Base"))).length < 2);
        // The false answer on the first call ends the run, so at most one dependant can have been
        // found.
        assertEquals(1, stop.calls);

        Monitor packageStop = new Monitor(false);
        workset.processClassPackageObjects(new ArrayList<>(), new PackageDependantsDetector(packageStop, pkg(folder, "a")));
        // Package runs stop on the first false answer in the same way.
        assertEquals(1, packageStop.calls);
    }

    /** Guards the direct implementors of an interface, wrapped in a result kept whole by a null filter. */
    @Test
    void implementors() {
        // true asks for direct implementors: a.Base and the sub-interface a.J, but not a.Sub or
        // a.K.
        ClassInformation[] found = run(new InterfaceImplementorsDetector(null, cls("a.I"), true));
        assertEquals(Set.of("a.Base", "a.J"), names(found));
        // A null filter keeps every class of the result.
        assertEquals(Set.of("a.Base", "a.J"), names(new FindImplementorsOfResult(cls("a.I"), found).getAllClasses(null)));
    }

    /** Guards all implementors (through subclasses and sub-interfaces) and exclusion. */
    @Test
    void allImplementorsAndExclusion() {
        // false widens the search to every implementor: a.Sub through a.Base and a.K through a.J.
        InterfaceImplementorsDetector detector = new InterfaceImplementorsDetector(null, cls("a.I"), false);
        assertEquals(Set.of("a.Base", "a.J", "a.Sub", "a.K"), names(run(detector)));
        // Rerunning the same detector after setting the exclusion drops only a.Sub; a.K is still
        // found through a.J.
        detector.setExcludedElements(List.of(cls("a.Sub")));
        assertEquals(Set.of("a.Base", "a.J", "a.K"), names(run(detector)));
    }

    /** Guards that only classes with public static void main(String[]) are main classes. */
    @Test
    void mainClasses() {
        List<ClassInformation> result = new ArrayList<>();
        // The main detector needs no monitor; a.K and b.User are rejected because of their main
        // signatures.
        workset.processClassInformationObjects(result, new MainClassDetector());
        assertEquals(List.of(cls("a.Main")), result);
    }

    /** Guards that a name held by two containers maps to both classes, and single names are left out. */
    @Test
    void duplicates() {
        ClassDuplicatesDetector detector = new ClassDuplicatesDetector();
        // The detector collects its map itself; the list given to the workset is not checked.
        workset.processClassInformationObjects(new ArrayList<>(), detector);
        // Maps a class name to every class with that name, keeping only names found more than
        // once.
        Map<String, List> dups = (Map<String, List>) detector.getResultData();
        assertEquals(Set.of("b.Dup"), dups.keySet());
        List<ClassInformation> both = dups.get("b.Dup");
        // Compared as a set, because this check does not fix the order of the two copies.
        assertEquals(Set.of(folder, jar), Set.of(both.get(0).getContainer(), both.get(1).getContainer()));
    }

    /** Guards the superclass chain with interfaces, the derived elements, and both together. */
    @Test
    void hierarchy() {
        WorksetAnalyzer analyzer = WorksetAnalyzer.instance();
        // Superclass first, then the interface it implements: a.Base, a.I.
        assertArrayEquals(new ClassInformation[] { cls("a.Base"), cls("a.I") },
                analyzer.findAllSuperclassesAndInterfaces(cls("a.Sub")));
        assertEquals(Set.of("a.Base", "a.J", "a.Sub", "a.K"), names(analyzer.findAllDerivedElements(cls("a.I"))));
        // The whole hierarchy of a.Base is its interface a.I and its subclass a.Sub, without
        // a.Base itself.
        assertArrayEquals(new ClassInformation[] { cls("a.I"), cls("a.Sub") }, analyzer.findWholeHierarchy(cls("a.Base")));
    }

    /** Guards the comparators and their sort settings. */
    @Test
    void sorting() {
        // The jar's only class is its copy of b.Dup.
        ClassInformation dupJar = jar.getAllContainedClasses()[0];
        List<ClassInformation> classes = new ArrayList<>(List.of(cls("b.User"), cls("b.Dup"), dupJar, cls("a.Sub")));
        ClassInformationComparator byClass = new ClassInformationComparator();
        classes.sort(byClass);
        // By default classes are ordered by full name, and the two b.Dup copies come out folder
        // first, then jar.
        assertEquals(List.of(cls("a.Sub"), cls("b.Dup"), dupJar, cls("b.User")), classes);
        byClass.setSortByContainerName(true);
        classes.sort(byClass);
        // Container name now decides first, which moves the jar's b.Dup to the front.
        assertEquals(List.of(dupJar, cls("a.Sub"), cls("b.Dup"), cls("b.User")), classes);
        byClass.setSortByClassName(true);
        classes.sort(byClass);
        // With class-name sorting also on, the simple name decides within the folder: Dup, Sub,
        // User, instead of a.Sub, b.Dup, b.User.
        assertEquals(List.of(dupJar, cls("b.Dup"), cls("a.Sub"), cls("b.User")), classes);

        List<ClassPackage> packages = new ArrayList<>(List.of(pkg(folder, "b"), pkg(jar, "b"), pkg(folder, "a")));
        ClassPackageComparator byPackage = new ClassPackageComparator();
        packages.sort(byPackage);
        // Packages sort by name; the two b packages come out folder first, then jar.
        assertEquals(List.of(pkg(folder, "a"), pkg(folder, "b"), pkg(jar, "b")), packages);
        byPackage.setSortByContainerName(true);
        packages.sort(byPackage);
        // With container sorting on, the jar's b package moves to the front.
        assertEquals(List.of(pkg(jar, "b"), pkg(folder, "a"), pkg(folder, "b")), packages);

        List<ClassContainer> containers = new ArrayList<>(List.of(folder, jar));
        containers.sort(new ClassContainerComparator());
        // Container sorting by name reverses the classpath order here.
        assertEquals(List.of(jar, folder), containers);
    }

    /** Guards that a filter of name patterns keeps just the matching classes. */
    @Test
    void filtering() {
        ClassesSearchResult<Workset> result = new ClassesSearchResult<>(workset, workset.getAllContainedClasses());
        // a.? needs exactly one character after "a.", so it matches a.I, a.J and a.K but not
        // a.Base; *.Sub adds a.Sub.
        assertEquals(Set.of("a.I", "a.J", "a.K", "a.Sub"),
                names(result.getAllClasses(new StringFilterCollection("a.?", "*.Sub"))));
    }
}
