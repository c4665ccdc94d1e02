/*
 * Tests the dependency details computed for a class, a package and a container, and the listing of
 * dependency paths between two classes. setUp compiles six classes and moves package q into a
 * second folder, so the workset has two containers. It then creates one DependencyClassNode per
 * class and links each node to the nodes of the classes it refers to. The helper tree collects
 * everything reachable through those links and hands it to the info objects as their dependency
 * tree. The helper paths renders each path it finds as class names joined by '>'.
 */
package org.pf.tools.cda.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf.tools.cda.TestClasses;
import org.pf.tools.cda.dependency.analyzer.model.ClassDependencyInfo;
import org.pf.tools.cda.dependency.analyzer.model.ContainerDependencyInfo;
import org.pf.tools.cda.dependency.analyzer.model.DependencyClassNode;
import org.pf.tools.cda.dependency.analyzer.model.DependencyInfo;
import org.pf.tools.cda.dependency.analyzer.model.PackageDependencyInfo;
import org.pf.tools.cda.dependency.path.ClassDependencyPathAnalyzer;
import org.pf.tools.cda.dependency.path.ClassDependencyPathsData;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.util.StringFilterCollection;

class DependencyInfoAndPathsTest {
    @TempDir
    Path dir;
    /**
     * Two containers: the first folder keeps packages p and r, the folder named other holds q.
     */
    Workset ws;
    /**
     * One node per workset class, keyed by its class information and rebuilt for each test.
     */
    Map<ClassInformation, DependencyClassNode> nodes = new HashMap<>();

    /** Container 1 holds p.A -> p.B, q.C; p.B -> q.D, p.E; p.E -> p.B; r.F. Container 2 holds q.C -> q.D -> r.F. */
    @BeforeEach
    void setUp() throws Exception {
        File all = TestClasses.compile(dir,
                "p.A", "package p; public class A { B b; q.C c; }",
                "p.B", "package p; public class B { q.D d; E e; }",
                "p.E", "package p; public class E { B b; }",
                "q.C", "package q; public class C { D d; }",
                "q.D", "package q; public class D { r.F f; }",
                "r.F", "package r; public class F { }");
        File other = Files.createDirectories(dir.resolve("other")).toFile();
        // Moving q out puts q.C and q.D into the second container, so the container tests see
        // references that cross containers.
        Files.move(all.toPath().resolve("q"), other.toPath().resolve("q"));
        ws = TestClasses.initializedWorkset(all.getPath(), other.getPath());
        for (ClassInformation c : ws.getAllContainedClasses()) {
            nodes.put(c, new DependencyClassNode(c));
        }
        // Each reference becomes a prerequisite edge together with its back link on the referred
        // node.
        for (DependencyClassNode n : nodes.values()) {
            for (ClassInformation r : n.getClassInfo().getReferredClassesArray()) {
                n.addPrerequisiteWithBackLink(nodes.get(r));
            }
        }
    }

    private DependencyClassNode node(String name) {
        return nodes.get(ws.getClassInfo(name));
    }

    private DependencyClassNode[] nodesOf(ClassInformation... classes) {
        return Stream.of(classes).map(nodes::get).toArray(DependencyClassNode[]::new);
    }

    /** The nodes reachable from the given ones through their prerequisites, with the given ones if asked. */
    private static DependencyClassNode[] tree(boolean withStarts, DependencyClassNode... starts) {
        // The starts go into seen only when withStarts is set, yet a start reached again through a
        // cycle is still added: tree(false, p.E) contains p.E because p.B leads back to it.
        Set<DependencyClassNode> seen = new LinkedHashSet<>(withStarts ? List.of(starts) : List.of());
        // Depth-first through push and pop; seen.add returning false stops revisits, so the
        // p.B/p.E cycle ends.
        Deque<DependencyClassNode> todo = new ArrayDeque<>(List.of(starts));
        while (!todo.isEmpty()) {
            for (DependencyClassNode p : todo.pop().prerequisites()) {
                if (seen.add(p)) {
                    todo.push(p);
                }
            }
        }
        return seen.toArray(new DependencyClassNode[0]);
    }

    /**
     * A TreeSet makes the comparisons independent of array order and of duplicates.
     */
    private static Set<String> names(IAnalyzableElement... elements) {
        Set<String> set = new TreeSet<>();
        Stream.of(elements).forEach(e -> set.add(e.getName()));
        return set;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(List.of(names));
    }

    private ClassDependencyInfo classInfoOfA() {
        // p.A is not reachable from itself, so its tree is exactly p.B, q.C, q.D, p.E and r.F.
        return new ClassDependencyInfo(ws, node("p.A"), tree(false, node("p.A")));
    }

    private List<String> paths(String from, String to) {
        // Each path is rendered from start to target, and the list is sorted so its order is
        // fixed.
        ClassDependencyPathsData data = new ClassDependencyPathAnalyzer(node(from)).findPathsTo(ws.getClassInfo(to));
        return Stream.of(data.getPaths()).map(path -> String.join(">", Stream.of(path.getPathElements())
                .map(e -> e.getClassInfo().getName()).toList())).sorted().toList();
    }

    /** A class's details split its dependency tree into direct and indirect classes and packages. */
    @Test
    void classDetailsSplitDirectAndIndirect() {
        DependencyInfo info = classInfoOfA();
        assertEquals(set("p.B", "q.C"), names(info.getDirectlyReferredClasses()));
        assertEquals(set("p.B", "p.E", "q.C", "q.D", "r.F"), names(info.getAllReferredClasses()));
        // Indirect classes are all minus direct: {p.B, p.E, q.C, q.D, r.F} minus {p.B, q.C} leaves
        // {p.E, q.D, r.F}.
        assertEquals(set("p.E", "q.D", "r.F"), names(info.getIndirectlyReferredClasses()));
        assertEquals(set("p", "q"), names(info.getDirectlyReferredPackages()));
        // Indirect packages come from the indirect classes, so p and q appear again (through p.E
        // and q.D) together with r.
        assertEquals(set("p", "q", "r"), names(info.getIndirectlyReferredPackages()));
    }

    /** Every filtered variant keeps only the classes, packages and containers of matching classes. */
    @Test
    void filtersApplyToEveryKind() {
        DependencyInfo info = classInfoOfA();
        // q.* keeps the classes of package q.
        StringFilterCollection q = new StringFilterCollection("q.*");
        assertEquals(set("q.C", "q.D"), names(info.getAllReferredClasses(q)));
        // ? stands for one character, so ?.B matches p.B.
        assertEquals(set("p.B"), names(info.getDirectlyReferredClasses(new StringFilterCollection("?.B"))));
        assertEquals(set("q.D"), names(info.getIndirectlyReferredClasses(q)));
        // Filtering the indirect classes to q leaves q.D, so q is the only indirect package.
        assertEquals(set("q"), names(info.getIndirectlyReferredPackages(q)));
        ClassContainer second = ws.getPhysicalClassContainers()[1];
        // The only direct q class is q.C, which lives in the second container.
        assertEquals(set(second.getName()), names(info.getDirectlyReferredContainers(q)));
    }

    /** A package and a container leave their own classes out of what they refer to. */
    @Test
    void packageAndContainerLeaveOutOwnClasses() {
        // Package p holds p.A, p.B and p.E.
        ClassInformation[] own = ws.getClassInfo("p.A").getClassPackage().getClassInfos();
        DependencyClassNode[] ownNodes = nodesOf(own);
        // The tree includes the package's own nodes; the info drops them from everything it
        // reports as referred.
        DependencyInfo pkg = new PackageDependencyInfo(ws, own[0].getClassPackage(), ownNodes, tree(true, ownNodes));
        // q.C comes from p.A and q.D from p.B; the edge p.E -> p.B stays inside the package.
        assertEquals(set("q.C", "q.D"), names(pkg.getDirectlyReferredClasses()));
        assertEquals(set("q.C", "q.D", "r.F"), names(pkg.getAllReferredClasses()));
        // r.F is reachable only through q.D, so it is the single indirect class.
        assertEquals(set("r.F"), names(pkg.getIndirectlyReferredClasses()));
        assertEquals(set("q"), names(pkg.getDirectlyReferredPackages()));

        ClassContainer first = ws.getPhysicalClassContainers()[0];
        // The first container holds p.A, p.B, p.E and r.F.
        DependencyClassNode[] inFirst = nodesOf(first.getAllContainedClasses());
        DependencyInfo container = new ContainerDependencyInfo(ws, first, inFirst, tree(true, inFirst));
        assertEquals(set("q.C", "q.D"), names(container.getDirectlyReferredClasses()));
        // r.F belongs to the container itself, so only the q classes remain and nothing is
        // indirect.
        assertEquals(set("q.C", "q.D"), names(container.getAllReferredClasses()));
        assertEquals(0, container.getIndirectlyReferredClasses().length);
        // Only the second container is referred to; the container itself is left out.
        assertEquals(set(ws.getPhysicalClassContainers()[1].getName()), names(container.getAllReferredContainers()));
    }

    /** Two routes to the target give two paths, each listing its classes from start to target. */
    @Test
    void findsEveryPathBetweenTwoClasses() {
        // p.A reaches q.D both through p.B and through q.C.
        assertEquals(List.of("p.A>p.B>q.D", "p.A>q.C>q.D"), paths("p.A", "q.D"));
    }

    /** A cycle off and at the start does not loop, no route gives no path, and one analyzer serves a new target. */
    @Test
    void pathRulesForCyclesMissingRoutesAndReuse() {
        // The back edge p.B -> p.E does not add a looping path; the single route goes via p.B.
        assertEquals(List.of("p.E>p.B>q.D"), paths("p.E", "q.D"));
        // No chain of references leads from q.D back to p.A, so the list is empty.
        assertEquals(List.of(), paths("q.D", "p.A"));
        ClassDependencyPathAnalyzer analyzer = new ClassDependencyPathAnalyzer(node("p.A"));
        analyzer.findPathsTo(ws.getClassInfo("q.D"));
        // The same analyzer answers a new target: r.F is reached by the two routes to q.D, each
        // extended by one step.
        assertEquals(2, analyzer.findPathsTo(ws.getClassInfo("r.F")).getNumberOfPaths());
        // Asking for the start class itself gives one path.
        assertEquals(1, analyzer.findPathsTo(ws.getClassInfo("p.A")).getNumberOfPaths());
    }
}
