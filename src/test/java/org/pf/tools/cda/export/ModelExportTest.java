package org.pf.tools.cda.export;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf.tools.cda.TestClasses;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.plugin.export.spi.AModelExporter;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pfsw.odem.*;

public class ModelExportTest {
    @TempDir
    Path dir;

    private String classes;

    private Workset workset() throws Exception {
        classes = TestClasses.compile(dir, "p.A", "package p; public class A {}", "q.B", "package q; class B {}").getPath();
        return TestClasses.initializedWorkset(classes);
    }

    private List<String> walk(String end) {
        return List.of("prepare", "startContext test", "startContainer " + classes, "startNamespace p",
                "startType p.A", "finishType p.A", "finishNamespace p", "startNamespace q", "startType q.B",
                "finishType q.B", "finishNamespace q", "finishContainer " + classes, "finishContext test", end);
    }

    /** The engine walks the whole workset in order and finishes the export. */
    @Test
    void exportsWorkset() throws Exception {
        RecordingExporter exporter = new RecordingExporter();
        assertTrue(ModelExportEngine.instance().export(workset(), null, exporter));
        assertEquals(walk("finish"), exporter.calls);
    }

    /** One container is exported alone, and a class not yet loaded is loaded before startType. */
    @Test
    void exportsContainerLoadingClasses() throws Exception {
        Workset workset = workset();
        ClassInformation late = workset.getClassInfo("p.A").getClassPackage().createClassInfo("p.Late");
        late.setClassInitializer(c -> {
            c.setStateComplete();
            return true;
        });
        RecordingExporter exporter = new RecordingExporter();
        assertTrue(ModelExportEngine.instance().export(workset.getPhysicalClassContainers()[0], null, exporter));
        List<String> expected = new ArrayList<String>(walk("finish"));
        expected.removeAll(List.of("startContext test", "finishContext test"));
        expected.addAll(5, List.of("startType p.Late", "finishType p.Late"));
        assertEquals(expected, exporter.calls);
    }

    /** An export started while another is under way leaves each exporter with exactly its own walk. */
    @Test
    void nestedExportKeepsOwnExporter() throws Exception {
        Workset workset = workset();
        RecordingExporter inner = new RecordingExporter();
        RecordingExporter outer = new RecordingExporter() {
            public boolean startContext(IExplorationContext c) {
                try {
                    ModelExportEngine.instance().export(workset, null, inner);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return super.startContext(c);
            }
        };
        assertTrue(ModelExportEngine.instance().export(workset, null, outer));
        assertEquals(walk("finish"), inner.calls);
        assertEquals(walk("finish"), outer.calls);
    }

    /** The background runnable exports and tells its listener it was not aborted. */
    @Test
    void backgroundExport() throws Exception {
        RecordingExporter exporter = new RecordingExporter();
        Monitor monitor = new Monitor();
        List<Object> finished = run(workset(), monitor, exporter);
        assertEquals(walk("finish"), exporter.calls);
        assertEquals(false, finished.get(1));
        assertTrue(monitor.terminated);
    }

    private List<Object> run(Workset workset, Monitor monitor, AModelExporter exporter) throws Exception {
        List<Object> finished = new ArrayList<Object>();
        BackgroundExportRunnable runnable = new BackgroundExportRunnable(workset, monitor, exporter, (r, aborted) -> {
            finished.add(r);
            finished.add(aborted);
        });
        Thread thread = new Thread(runnable);
        thread.start();
        thread.join(10000);
        assertSame(runnable, finished.get(0));
        return finished;
    }

    /** A false from exporter or monitor ends the walk with abortExport; a refused or missing exporter exports nothing. */
    @Test
    void abortCases() throws Exception {
        Workset workset = workset();
        ModelExportEngine engine = ModelExportEngine.instance();
        RecordingExporter exporter = new RecordingExporter("finishNamespace p");
        assertFalse(engine.export(workset, null, exporter));
        List<String> expected = new ArrayList<String>(walk("finish").subList(0, 7));
        expected.add("abort");
        assertEquals(expected, exporter.calls);

        exporter = new RecordingExporter();
        Monitor monitor = new Monitor();
        monitor.stopAt = 5;
        assertFalse(engine.export(workset, monitor, exporter));
        assertEquals("5 q", monitor.shown.get(4));
        assertEquals(expected, exporter.calls);

        exporter = new RecordingExporter("prepare");
        assertFalse(engine.export(workset, null, exporter));
        assertEquals(List.of("prepare"), exporter.calls);
        assertFalse(engine.export(workset, null, null));

        exporter = new RecordingExporter("startContext test");
        monitor = new Monitor();
        assertEquals(true, run(workset, monitor, exporter).get(1));
        assertEquals(List.of("prepare", "startContext test", "abort"), exporter.calls);
        assertTrue(monitor.terminated);
    }

    static class Monitor implements IProgressMonitor {
        List<String> shown = new ArrayList<String>();
        int stopAt;
        boolean terminated;

        public void startProgressMonitor() { }

        public boolean showProgress(int counter, Object[] data) {
            shown.add(counter + " " + data[0]);
            return counter != stopAt;
        }

        public void terminateProgressMonitor() { terminated = true; }
    }

    /** Exporter plug-in that records its calls and answers false at the call stopAt. */
    public static class RecordingExporter extends AModelExporter {
        public final List<String> calls = new ArrayList<String>();
        private final String stopAt;

        public RecordingExporter() {
            this(null);
        }

        RecordingExporter(String stopAt) {
            this.stopAt = stopAt;
        }

        private boolean record(String call) {
            calls.add(call);
            return !call.equals(stopAt);
        }

        public boolean prepareExport() { return record("prepare"); }

        public void finishExport() { record("finish"); }

        public void abortExport() { record("abort"); }

        public boolean startContext(IExplorationContext c) { return record("startContext " + c.getName()); }

        public boolean finishContext(IExplorationContext c) { return record("finishContext " + c.getName()); }

        public boolean startContainer(IContainer c) { return record("startContainer " + c.getName()); }

        public boolean finishContainer(IContainer c) { return record("finishContainer " + c.getName()); }

        public boolean startNamespace(INamespace n) { return record("startNamespace " + n.getName()); }

        public boolean finishNamespace(INamespace n) { return record("finishNamespace " + n.getName()); }

        public boolean startType(IType t) { return record("startType " + t.getName() + (((ClassInformation) t).isComplete() ? "" : " unloaded")); }

        public boolean finishType(IType t) { return record("finishType " + t.getName()); }
    }
}
