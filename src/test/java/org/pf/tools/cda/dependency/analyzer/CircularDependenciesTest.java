/*
 * Tests the circular-dependency detector and the thread that runs it and hands the outcome to a
 * result handler. One workset, built once for the class, holds several two-class cycles: across
 * packages (a/b), inside one package (s), across a package and its subpackage (x and x.y), between
 * an outer and an inner class, and p/q spread over two containers with the q side marked
 * third-party. Each test sets the detector's ignore options, runs analyze through the helper
 * paths, and compares the cycles as 'A>B' strings. The Handler record logs which callback fired
 * and with which analyzer.
 */
package org.pf.tools.cda.dependency.analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf.tools.cda.TestClasses;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.processing.IProgressMonitor;

class CircularDependenciesTest {
    @TempDir
    static Path dir;
    static Workset ws;

    /** One workset: container "one" with all cycles but p.P-q.Q, container "two" (third-party) with q.Q. */
    @BeforeAll
    static void setUp() throws Exception {
        File classes = TestClasses.compile(dir,
                "a.A", "package a; public class A { b.B f; }",
                "b.B", "package b; public class B { a.A f; }",
                "s.S1", "package s; public class S1 { S2 f; }",
                "s.S2", "package s; public class S2 { S1 f; }",
                "x.X", "package x; public class X { x.y.Y f; }",
                "x.y.Y", "package x.y; public class Y { x.X f; }",
                "o.Outer", "package o; public class Outer { Inner f; public class Inner { Outer g; } }",
                "p.P", "package p; public class P { q.Q f; }",
                "q.Q", "package q; public class Q { p.P f; }");
        Path two = Files.createDirectories(dir.resolve("two"));
        // Moving q into its own folder makes a second container, so the p.P/q.Q cycle crosses
        // containers.
        Files.move(classes.toPath().resolve("q"), two.resolve("q"));
        ws = TestClasses.initializedWorkset(classes.getPath(), two.toString());
        // The p.P/q.Q cycle shows up only when third-party libraries are not ignored.
        ws.getPhysicalClassContainers()[1].setThirdPartyLibrary(true);
    }

    /** The job: a thread runs the detector and hands the finished detector with the a.A/b.B cycle to the handler. */
    @Test
    void threadReportsCyclesToHandler() throws Exception {
        CircularDependenciesDetector detector = new CircularDependenciesDetector(ws);
        List<Object> calls = new CopyOnWriteArrayList<Object>();
        DependencyAnalyzerThread thread = new DependencyAnalyzerThread(detector, new Handler(calls));
        thread.start();
        // join makes sure the handler has been called before the assertions run.
        thread.join();
        // Exactly one handler call, the result one, with the detector itself passed as the
        // analyzer.
        assertEquals(List.of("result", detector), calls);
        // With default options every cycle except a/b is ignored, and that one is reported in both
        // directions.
        assertEquals(Set.of("a.A>b.B", "b.B>a.A"), paths(detector));
    }

    /** Package, branch, container, third-party and inner-class filters, on the workset and on one container. */
    @Test
    void optionsFilterCycles() {
        CircularDependenciesDetector d = new CircularDependenciesDetector(ws);
        d.setIgnoreCyclesInSamePackageBranch(false);
        // Turning off branch ignoring reveals x/x.y but not s, so same-package ignoring is a
        // separate option.
        assertEquals(Set.of("a.A>b.B", "b.B>a.A", "x.X>x.y.Y", "x.y.Y>x.X"), paths(d));

        d = new CircularDependenciesDetector(ws);
        d.setIgnoreCyclesInSamePackage(false);
        // With package ignoring off but branch ignoring on, s stays hidden because a single
        // package also counts as a branch.
        assertFalse(paths(d).contains("s.S1>s.S2"), "branch ignoring covers one package");
        d.setIgnoreCyclesInSamePackageBranch(false);
        Set<String> all = paths(d);
        assertTrue(all.containsAll(Set.of("s.S1>s.S2", "s.S2>s.S1", "x.X>x.y.Y")), all.toString());
        // The Outer/Inner cycle never appears, even with both package options off.
        assertFalse(all.stream().anyMatch(p -> p.contains("o.Outer")), "inner class cycle: " + all);

        d = new CircularDependenciesDetector(ws);
        d.setIgnoreThirdPartyLibraries(false);
        assertEquals(Set.of("a.A>b.B", "b.B>a.A", "p.P>q.Q", "q.Q>p.P"), paths(d));
        d.setIgnoreCyclesInSameContainer(true);
        // Same-container ignoring keeps only the p/q cycle, the one spanning both containers.
        assertEquals(Set.of("p.P>q.Q", "q.Q>p.P"), paths(d));

        IAnalyzableElement one = ws.getPhysicalClassContainers()[0];
        // Starting from container one, q.Q>p.P is missing: only the cycle that starts in this
        // container is reported.
        d = new CircularDependenciesDetector(one);
        d.setIgnoreThirdPartyLibraries(false);
        assertEquals(Set.of("a.A>b.B", "b.B>a.A", "p.P>q.Q"), paths(d));
    }

    /** A monitor answering false cancels the run: the handler gets the cancellation and the monitor is ended. */
    @Test
    void monitorCancels() throws Exception {
        List<Object> calls = new CopyOnWriteArrayList<Object>();
        IProgressMonitor monitor = new IProgressMonitor() {
            public void startProgressMonitor() {
                calls.add("start");
            }

            public boolean showProgress(int counter, Object[] data) {
                // Answering false on the first progress step cancels the run.
                return false;
            }

            public void terminateProgressMonitor() {
                calls.add("end");
            }
        };
        CircularDependenciesDetector detector = new CircularDependenciesDetector(ws, monitor);
        DependencyAnalyzerThread thread = new DependencyAnalyzerThread(detector, new Handler(calls));
        thread.start();
        thread.join();
        // The order is monitor start, the cancellation callback instead of the result callback,
        // then monitor end after the handler.
        assertEquals(List.of("start", "cancel", detector, "end"), calls);
        assertTrue(detector.isCancelled());
        // A cancelled run leaves the result empty.
        assertTrue(detector.getResult().isEmpty());
    }

    /**
     * Runs analyze synchronously on the calling thread and writes each cycle as full class names
     * joined by '>', e.g. a.A>b.B.
     */
    private static Set<String> paths(CircularDependenciesDetector detector) {
        detector.analyze();
        Set<String> result = new HashSet<String>();
        for (ClassInformation[] path : detector.getResult().getDependencyPaths()) {
            StringBuilder text = new StringBuilder();
            for (ClassInformation c : path) {
                text.append(text.length() > 0 ? ">" : "").append(c.getClassName());
            }
            result.add(text.toString());
        }
        return result;
    }

    /**
     * Each callback appends its kind and then the analyzer it received, so tests can check both
     * the order and the identity.
     */
    private record Handler(List<Object> calls) implements IAnalysisResultHandler {
        public void handleDependencyAnalysisResult(MonitoredDependencyAnalyzer analyzer) {
            calls.add("result");
            calls.add(analyzer);
        }

        public void handleDependencyAnalysisCancellation(MonitoredDependencyAnalyzer analyzer) {
            calls.add("cancel");
            calls.add(analyzer);
        }
    }
}
