/*
 * Tests that worksets with ODEM_XML definitions initialize from ODEM XML files into containers,
 * packages and classes, carrying over classification, modifiers, dependencies and the class
 * hierarchy. Most tests read the resource /odem/sample.odem; the last one writes its own files
 * into a temporary folder to check patterns and bad input.
 */
package org.pf.tools.cda.core.init;

import static java.lang.reflect.Modifier.ABSTRACT;
import static java.lang.reflect.Modifier.FINAL;
import static java.lang.reflect.Modifier.PRIVATE;
import static java.lang.reflect.Modifier.PROTECTED;
import static java.lang.reflect.Modifier.PUBLIC;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf.tools.cda.TestClasses;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassInformationDependency;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;
import org.pfsw.odem.DependencyClassification;

class OdemWorksetTest {

    private static Workset odemWorkset(String... definitions) {
        Workset ws = TestClasses.workset(ClasspathPartDefinition.Type.ODEM_XML, definitions);
        // Waiting for the end of initialization means every assertion sees the finished model.
        WorksetInitializer.initWorksetAndWait(ws);
        return ws;
    }

    private Workset sample() throws Exception {
        // Definitions are file paths, so the resource URL is turned into a File path first.
        return odemWorkset(new File(getClass().getResource("/odem/sample.odem").toURI()).getPath());
    }

    private static List<String> containerNames(Workset ws) {
        return Stream.of(ws.getPhysicalClassContainers()).map(c -> c.getName()).collect(Collectors.toList());
    }

    /**
     * The cast holds because callers only pass arrays of ClassInformation.
     */
    private static List<String> names(Object[] elements) {
        return Stream.of(elements).map(e -> ((ClassInformation) e).getName()).collect(Collectors.toList());
    }

    /** The job: an ODEM file initializes through WorksetInitializer into the model it describes. */
    @Test
    void odemFileBecomesWorkset() throws Exception {
        Workset ws = sample();
        assertEquals(List.of("app.jar", "lib.jar"), containerNames(ws));
        assertEquals(List.of("org.x", "org.y"), Stream.of(ws.getPhysicalClassContainers()[0].getPackages())
                .map(p -> p.getName()).sorted().collect(Collectors.toList()));
        assertEquals(5, ws.getPhysicalClassContainers()[0].getAllContainedClasses().length);
        // assertSame: the superclass must be the very object the workset returns for org.x.B, not
        // a copy with the same name.
        assertSame(ws.getClassInfo("org.x.B"), ws.getClassInfo("org.x.A").getSuperClass());
    }

    /** Guards classification and modifiers: only the exact "yes" sets abstract/final; visibility mapped. */
    @Test
    void typesGetClassificationAndModifiers() throws Exception {
        Workset ws = sample();
        assertFalse(ws.getClassInfo("org.x.A").isInterface());
        assertTrue(ws.getClassInfo("org.x.I").isInterface());
        // Modifiers are java.lang.reflect.Modifier bits: PUBLIC | ABSTRACT is 1 | 1024 = 1025, and
        // PROTECTED | FINAL below is 4 | 16 = 20.
        assertEquals(PUBLIC | ABSTRACT, ws.getClassInfo("org.x.A").getModifiers());
        assertEquals(PROTECTED | FINAL, ws.getClassInfo("org.x.B").getModifiers());
        assertEquals(PRIVATE, ws.getClassInfo("org.x.J").getModifiers());
        // Zero means org.y.C has no visibility bit and is neither abstract nor final.
        assertEquals(0, ws.getClassInfo("org.y.C").getModifiers());
    }

    /** Guards depends-on handling: dependencies, referred classes once, extends/implements, unknown skipped. */
    @Test
    void dependsOnBecomeDependenciesAndHierarchy() throws Exception {
        Workset ws = sample();
        ClassInformation a = ws.getClassInfo("org.x.A");
        List<ClassInformationDependency> deps = a.getDependencies();
        // The dependency list keeps order and duplicates, so org.y.C shows up twice among the five
        // entries.
        assertEquals(List.of("org.x.B", "org.x.I", "org.y.C", "org.y.C", "org.z.D"),
                deps.stream().map(d -> d.getTarget().getName()).collect(Collectors.toList()));
        assertEquals(List.of(DependencyClassification.EXTENSION, DependencyClassification.IMPLEMENTATION,
                DependencyClassification.NEEDS), deps.stream().limit(3).map(d -> d.getClassification())
                        .collect(Collectors.toList()));
        // The referred classes hold each target once: five dependencies give four distinct
        // classes.
        assertEquals(Set.of("org.x.B", "org.x.I", "org.y.C", "org.z.D"), Set.copyOf(names(a.getReferredClasses().toArray())));
        assertEquals(4, a.getReferredClasses().size());
        assertEquals(List.of("org.x.I"), names(a.getDirectlyImplementedInterfaces()));
        ClassInformation j = ws.getClassInfo("org.x.J");
        // org.x.J has no superclass; its relation to org.x.I is recorded as an extended interface.
        assertNull(j.getSuperClass());
        assertArrayEquals(new Object[] {ws.getClassInfo("org.x.I")}, j.getDirectlyExtendedInterfaces());
    }

    /** Guards file handling: a pattern picks matching files; missing or non-ODEM files give no container. */
    @Test
    void patternAndBadFiles(@TempDir Path dir) throws Exception {
        // Smallest valid ODEM: one container p.jar with namespace p holding the single type p.P.
        String odem = "<ODEM><context><container name=\"p.jar\">"
                + "<namespace name=\"p\"><type name=\"p.P\"/></namespace></container></context></ODEM>";
        TestClasses.write(dir.resolve("good.odem").toFile(), odem);
        // The root element is not ODEM, so this file must give no container.
        File bad = TestClasses.write(dir.resolve("bad.odem").toFile(),
                "<OTHER><context><container name=\"q.jar\"/></context></OTHER>");
        // Same content under a different container name; it must not show up, because its name
        // does not match *.odem.
        TestClasses.write(dir.resolve("skip.xml").toFile(), odem.replace("p.jar", "x.jar"));
        // The preemptive timeout fails the test instead of hanging if initialization stalls on bad
        // input.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            Workset ws = odemWorkset(dir.resolve("missing.odem").toString(), bad.getPath());
            assertEquals(List.of(), containerNames(ws));
            // The pattern matches good.odem and bad.odem; bad.odem adds nothing, leaving only
            // p.jar.
            ws = odemWorkset(dir + "/*.odem");
            assertEquals(List.of("p.jar"), containerNames(ws));
            assertEquals(List.of("p.P"), names(ws.getAllContainedClasses()));
        });
    }
}
