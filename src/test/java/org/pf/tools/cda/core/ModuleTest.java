package org.pf.tools.cda.core;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf.application.ApplicationContext;
import org.pf.tools.cda.export.ModelExportTest;

class ModuleTest {
    /** initialize() loads the exporters of META-INF/exporter.plugin, to be had by id. */
    @Test
    void loadsExporterPlugins() {
        Module.initialize();
        assertInstanceOf(ModelExportTest.RecordingExporter.class, Module.getExporterPluginRegistry().getPlugin("recording"));
    }

    /** initialize() loads the core texts; values fill the place holders. */
    @Test
    void text() {
        Module.initialize();
        assertEquals("File x.jar does not exist", Module.getText(Module.MSG_FILE_0_NOT_EXISTING, new Object[] {"x.jar"}));
    }

    /** A key the core lacks is asked of the base module, and comes back as itself if neither knows it. */
    @Test
    void textFallback(@TempDir Path dir) throws Exception {
        Module.initialize();
        Files.writeString(dir.resolve("base_test.ini"), "test.base_only=Base {0}\n");
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(new URLClassLoader(new URL[] {dir.toUri().toURL()}, loader));
        try {
            ApplicationContext.current().loadTextFromNLSiniFile(org.pf.tools.cda.base.Module.ID, "base_test");
        } finally {
            thread.setContextClassLoader(loader);
        }
        assertEquals("Base 7", Module.getText("test.base_only", new Object[] {7}));
        assertEquals("Base {0}", Module.getText("test.base_only"));
        assertEquals("no.such.key", Module.getText("no.such.key", new Object[] {7}));
        assertEquals("no.such.key", Module.getText("no.such.key"));
    }

    /** A numeric setting is read; a missing, blank or non-numeric one gives the default. */
    @Test
    void intSetting() {
        String name = "cda.test.int";
        try {
            System.setProperty(name, "42");
            assertEquals(42, Module.getIntSetting(name, 5));
            System.setProperty(name, " ");
            assertEquals(5, Module.getIntSetting(name, 5));
            System.setProperty(name, "4x");
            assertEquals(5, Module.getIntSetting(name, 5));
            System.clearProperty(name);
            assertEquals(5, Module.getIntSetting(name, 5));
        } finally {
            System.clearProperty(name);
        }
    }
}
