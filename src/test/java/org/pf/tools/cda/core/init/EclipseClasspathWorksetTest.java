/*
 * Tests that a workset defined by an Eclipse .classpath file turns the file's entries into
 * physical containers and resolves references across them, and that a missing file is logged and
 * yields no container. Inputs are compiled or written below a JUnit temporary folder.
 */
package org.pf.tools.cda.core.init;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf.tools.cda.TestClasses;
import org.pf.tools.cda.core.Module;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.Workset;

class EclipseClasspathWorksetTest {
    @TempDir
    Path dir;

    /** Moves one compiled package folder below a new root folder and returns that root. */
    private File move(File classes, String pkg, Path root) throws Exception {
        // Moving one package folder out of the compiled classes into its own root gives each
        // container exactly one package.
        Files.createDirectories(root);
        Files.move(classes.toPath().resolve(pkg), root.resolve(pkg));
        return root.toFile();
    }

    /** lib (relative and absolute), output and a src entry's output become containers; con and plain src none. */
    @Test
    void buildsWorksetFromEclipseClasspath() throws Exception {
        // Four classes in four packages: q.B extends p.A and r.C has a field of type s.D, so both
        // links cross container borders.
        File classes = TestClasses.compile(dir,
                "p.A", "package p; public class A {}",
                "q.B", "package q; public class B extends p.A {}",
                "r.C", "package r; public class C { s.D d; }",
                "s.D", "package s; public class D {}");
        File project = dir.resolve("project").toFile();
        // a.jar sits below the project and is named relatively as lib/a.jar; d.jar lies outside
        // the project and is named by its absolute path.
        File jarA = TestClasses.jar(move(classes, "p", dir.resolve("ra")), new File(project, "lib/a.jar"), null);
        File jarD = TestClasses.jar(move(classes, "s", dir.resolve("rd")), new File(dir.toFile(), "ext/d.jar"), null);
        // bin is the default output folder; build/gen is the output of the src entry for gen.
        File bin = move(classes, "q", project.toPath().resolve("bin"));
        File gen = move(classes, "r", project.toPath().resolve("build/gen"));
        File dotClasspath = TestClasses.write(new File(project, ".classpath"), "<?xml version=\"1.0\"?>\n<classpath>\n"
                + "<classpathentry kind=\"src\" path=\"src\"/>\n"
                + "<classpathentry kind=\"src\" path=\"gen\" output=\"build/gen\"/>\n"
                + "<classpathentry kind=\"con\" path=\"org.eclipse.jdt.launching.JRE_CONTAINER\"/>\n"
                + "<classpathentry kind=\"lib\" path=\"lib/a.jar\"/>\n"
                + "<classpathentry kind=\"lib\" path=\"" + jarD.getAbsolutePath() + "\"/>\n"
                + "<classpathentry kind=\"output\" path=\"bin\"/>\n</classpath>\n");

        Workset ws = TestClasses.initializedWorkset(dotClasspath.getPath());

        ClassContainer[] containers = ws.getPhysicalClassContainers();
        // Containers are named by absolute path, in the order of the file's entries, leaving out
        // the entries that give none: gen, a.jar, d.jar, then bin.
        assertArrayEquals(new String[] { gen.getAbsolutePath(), jarA.getAbsolutePath(), jarD.getAbsolutePath(), bin.getAbsolutePath() },
                Arrays.stream(containers).map(ClassContainer::getName).toArray(String[]::new));
        String[] expected = { "r.C", "p.A", "s.D", "q.B" };
        for (int i = 0; i < containers.length; i++) {
            // The first letter of each expected class name is its package, e.g. "r" from "r.C".
            assertEquals(List.of(expected[i].substring(0, 1)),
                    Arrays.stream(containers[i].getPackages()).map(ClassPackage::getName).toList());
            assertEquals(List.of(expected[i]),
                    Arrays.stream(containers[i].getAllContainedClasses()).map(ClassInformation::getName).toList());
        }
        // The superclass of q.B, found in bin, is resolved to the p.A held in a.jar.
        assertEquals(ws.getClassInfo("p.A"), ws.getClassInfo("q.B").getSuperClass());
        assertEquals(List.of(ws.getClassInfo("s.D")), List.copyOf(ws.getClassInfo("r.C").getReferredClasses()));
    }

    /** A missing .classpath file logs that it does not exist, gives no container, and the run still ends. */
    @Test
    void missingClasspathFileLogsAndGivesNoContainer() {
        // Initializing the module loads the core texts, so the logged message reads "File ... does
        // not exist".
        Module.initialize();
        String missing = dir.resolve("none/.classpath").toString();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        // System.err is captured so the log can be checked, and restored in finally even if
        // initialization throws.
        System.setErr(new PrintStream(err, true));
        Workset ws;
        try {
            ws = TestClasses.initializedWorkset(missing);
        } finally {
            System.setErr(oldErr);
        }
        assertEquals(0, ws.getPhysicalClassContainers().length);
        assertTrue(err.toString().contains("File " + missing + " does not exist"), err.toString());
    }
}
