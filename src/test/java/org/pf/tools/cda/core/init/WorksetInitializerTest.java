/*
 * Tests that a workset initializer turns classpath definitions into class containers, packages and
 * linked class information. Each test compiles small sample sources into the temporary directory
 * and builds a workset of binary classpath parts from them. It then runs the initializer, either
 * in the background with a latch released by a listener or through a blocking wait, and inspects
 * the workset. Listeners receive every event, while a callback fires only for the event type it
 * was built with. The tests cover progress reporting, pattern and variable expansion, missing
 * files, unknown variables and cancellation.
 */
package org.pf.tools.cda.core.init;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf.tools.cda.TestClasses;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;
import org.pf.tools.cda.model.workset.IWorksetInitializationListener.EventType;
import org.pf.tools.cda.processing.IProgressMonitor;

class WorksetInitializerTest {
    /**
     * JUnit supplies a new temporary directory for each test, and every compiled class folder and
     * jar is placed under it.
     */
    @TempDir
    Path dir;

    /**
     * Compiles five types: p.Api, p.Base and p.Main form an interface, an abstract class and a
     * final subclass, and p.Main holds a q.Helper field so it refers into another package. Root's
     * main is not public, and the first test relies on that to see no main method. Returns the
     * directory holding the class files.
     */
    private File compileSample() throws Exception {
        return TestClasses.compile(dir,
                "q.Helper", "package q; public class Helper { public static void main(String[] a) {} }",
                "p.Api", "package p; public interface Api { void run(); }",
                "p.Base", "package p; public abstract class Base implements Api {}",
                "p.Main", "package p; public final class Main extends Base { q.Helper helper;"
                        + " public void run() {} public static void main(String[] args) { new Main().run(); } }",
                "Root", "public class Root { static void main(String[] args) {} }");
    }

    /**
     * Every classpath part gets the binary type; the definitions keep their given order, which
     * later shows up as container order.
     */
    private static Workset workset(String... definitions) {
        return TestClasses.workset(ClasspathPartDefinition.Type.BINARIES, definitions);
    }

    /**
     * Keeps array order so tests can assert the order of the containers, not just their names.
     */
    private static String[] names(ClassContainer[] containers) {
        return Arrays.stream(containers).map(ClassContainer::getName).toArray(String[]::new);
    }

    /** A jar and a class folder become containers with packages and classes read from their class files. */
    @Test
    void initializesWorksetFromJarAndClassFolder() throws Exception {
        File classes = compileSample();
        Path jarRoot = Files.createDirectories(dir.resolve("jarroot"));
        // Moving package q out of the class folder leaves q.Helper only in the jar and the other
        // four classes only in the folder.
        Files.move(classes.toPath().resolve("q"), jarRoot.resolve("q"));
        // The last argument is checked further down as the Main-Class entry of the jar's manifest.
        File jar = TestClasses.jar(jarRoot.toFile(), new File(dir.toFile(), "lib/helper.jar"), "q.Helper");
        Workset workset = workset(jar.getPath(), classes.getPath());
        // Copy-on-write lists are used because listeners, callbacks and the monitor may run on
        // another thread while the test thread reads the lists.
        List<EventType> events = new CopyOnWriteArrayList<EventType>();
        List<EventType> callbackEvents = new CopyOnWriteArrayList<EventType>();
        // Released on POST_DEPENDENCY_RESOLVING so the test can wait for the background
        // initialization to finish.
        CountDownLatch done = new CountDownLatch(1);
        WorksetInitializer initializer = new WorksetInitializer(workset);
        initializer.addListener((type, ws) -> {
            events.add(type);
            if (type == EventType.POST_DEPENDENCY_RESOLVING) {
                done.countDown();
            }
        });
        // A callback bound to POST_CONTAINER_SCANNING; it must fire once, for that type only,
        // while the listener sees every event.
        initializer.addCallback(new AWorksetInitializationEventCallback(EventType.POST_CONTAINER_SCANNING) {
            public void invoke(Workset ws) {
                callbackEvents.add(getEventType());
            }
        });
        List<Object> progress = new CopyOnWriteArrayList<Object>();
        // The monitor records start, end and the first data element of each step, which must
        // include the class folder path and a class name.
        initializer.initializeWorkset(new IProgressMonitor() {
            public void startProgressMonitor() {
                progress.add("start");
            }

            public boolean showProgress(int counter, Object[] data) {
                progress.add(data[0].toString());
                // Returning true lets initialization carry on.
                return true;
            }

            public void terminateProgressMonitor() {
                progress.add("end");
            }
        });
        // Waits at most 30 seconds; false here means the last expected event never arrived.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // The same monitor is expected to be ended three times during one run.
        assertEquals(3, Collections.frequency(progress, "end"));
        assertTrue(progress.containsAll(List.of(classes.getAbsolutePath(), "p.Main")), progress.toString());

        // The listener must see the first nine EventType constants in declaration order and none
        // of the later ones.
        assertEquals(Arrays.asList(EventType.values()).subList(0, 9), events);
        assertEquals(List.of(EventType.POST_CONTAINER_SCANNING), callbackEvents);
        assertTrue(workset.isInitialized());
        // Five classes resolved: four from the folder plus q.Helper from the jar.
        assertEquals(5, workset.getResolvedClassesCounter());
        ClassContainer[] containers = workset.getPhysicalClassContainers();
        assertArrayEquals(new String[] { jar.getAbsolutePath(), classes.getAbsolutePath() }, names(containers));
        assertTrue(containers[0].getManifestContent().contains("Main-Class: q.Helper"));
        // Root lives in the default package, whose name is empty here, so it sorts before p.
        assertEquals(List.of("", "p"), Arrays.stream(containers[1].getPackages()).map(ClassPackage::getName).sorted().toList());
        assertEquals("Root", containers[1].findOrCreatePackage("", false).getClassInfos()[0].getName());

        // Lookups go by fully qualified name across both containers, so q.Helper from the jar is
        // linked to p.Main from the folder.
        ClassInformation main = workset.getClassInfo("p.Main");
        ClassInformation base = workset.getClassInfo("p.Base");
        ClassInformation api = workset.getClassInfo("p.Api");
        ClassInformation helper = workset.getClassInfo("q.Helper");
        assertEquals(base, main.getSuperClass());
        assertArrayEquals(new ClassInformation[] { api }, base.getDirectlyImplementedInterfaces());
        assertTrue(api.isInterface());
        assertFalse(base.isInterface());
        // Modifiers are java.lang.reflect.Modifier bit flags, e.g. PUBLIC | ABSTRACT = 1 | 1024 =
        // 1025 for p.Base.
        assertEquals(Modifier.PUBLIC | Modifier.ABSTRACT, base.getModifiers());
        assertEquals(Modifier.PUBLIC | Modifier.FINAL, main.getModifiers());
        // Only workset classes count: p.Main's own self-reference and JDK types such as String are
        // absent from the set.
        assertEquals(Set.of(base, helper), new HashSet<ClassInformation>(main.getReferredClasses()));
        assertTrue(main.hasMainMethod());
        assertTrue(helper.hasMainMethod());
        // Root's main is package-private, so it is not treated as a main method.
        assertFalse(workset.getClassInfo("Root").hasMainMethod());
        assertFalse(base.hasMainMethod());
    }

    /** Patterns with * and **, and ${variables}, name the jars that become containers. */
    @Test
    void resolvesPatternsAndVariables() throws Exception {
        File classes = compileSample();
        File root = dir.toFile();
        // Every jar is built from the same class folder, so each one holds all five sample
        // classes.
        File a = TestClasses.jar(classes, new File(root, "libdir/a.jar"), null);
        File b = TestClasses.jar(classes, new File(root, "libdir/b.jar"), null);
        // A plain text file in the same folder must not match *.jar.
        TestClasses.write(new File(root, "libdir/notes.txt"), "not a jar");
        File deep = TestClasses.jar(classes, new File(root, "tree/x/y/deep.jar"), null);
        File top = TestClasses.jar(classes, new File(root, "tree/top.jar"), null);

        // a.jar is named twice, once through the pattern and once through ${base}, and the
        // variable is set only after the definitions exist.
        Workset workset = workset(root + "/libdir/*.jar", root + "/tree/**/*.jar", "${base}/libdir/a.jar");
        workset.setVariable("base", root.getPath());
        WorksetInitializer.initWorksetAndWait(workset);

        // The *.jar matches come first in name order, then the ** matches with top.jar before the
        // nested deep.jar; the second a.jar is dropped.
        assertArrayEquals(new String[] { a.getAbsolutePath(), b.getAbsolutePath(), top.getAbsolutePath(), deep.getAbsolutePath() },
                names(workset.getPhysicalClassContainers()));
        assertEquals(5, workset.getPhysicalClassContainers()[3].getAllContainedClasses().length);
    }

    /** A missing file gives an empty container, an unknown variable stays as written, cancel aborts and ends the wait. */
    @Test
    void handlesMissingFilesUnknownVariablesAndCancel() throws Exception {
        // Relative paths are resolved against the working directory, as the expected absolute
        // names show.
        Workset workset = TestClasses.initializedWorkset("missing/none.jar", "${unknown}/x.jar");
        ClassContainer[] containers = workset.getPhysicalClassContainers();
        // The undefined variable is kept literally in the container path.
        assertArrayEquals(new String[] { new File("missing/none.jar").getAbsolutePath(), new File("${unknown}/x.jar").getAbsolutePath() },
                names(containers));
        // A missing jar yields an empty container rather than an error.
        assertEquals(0, containers[0].getPackages().length);
        assertNull(workset.getClassInfo("p.Main"));

        Workset cancelled = workset(compileSample().getPath());
        WorksetInitializer initializer = new WorksetInitializer(cancelled);
        List<EventType> events = new CopyOnWriteArrayList<EventType>();
        CountDownLatch aborted = new CountDownLatch(1);
        initializer.addListener((type, ws) -> {
            events.add(type);
            if (type == EventType.ABORTED) {
                aborted.countDown();
            }
        });
        // Cancelling from inside the CONTAINER_LOOKUP_STARTED callback stops the run right after
        // that event.
        initializer.addCallback(new AWorksetInitializationEventCallback(EventType.CONTAINER_LOOKUP_STARTED) {
            public void invoke(Workset ws) {
                initializer.cancel();
            }
        });
        // The blocking wait must return after the cancel instead of hanging; a null monitor is
        // passed here.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> initializer.initializeWorksetAndWait(null));
        assertTrue(aborted.await(30, TimeUnit.SECONDS));
        // Only three events occur, so no scanning or resolving events follow the cancel.
        assertEquals(List.of(EventType.PRE_CONTAINER_LOOKUP, EventType.CONTAINER_LOOKUP_STARTED, EventType.ABORTED), events);
        // A cancelled workset is left not initialized.
        assertFalse(cancelled.isInitialized());
    }
}
