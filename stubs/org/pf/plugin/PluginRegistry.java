// Stand-in for an outside library (org.pf.plugin): written from its callers here, does the real work with the JDK.
package org.pf.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.pf.application.ApplicationContext;

/**
 * Plug-in objects by id, created from mapping resources with lines "id=fully.qualified.ClassName".
 */
public class PluginRegistry {

    private final Map<String, Object> plugins = new LinkedHashMap<String, Object>();

    public PluginRegistry() {
    }

    /**
     * Reads every classpath resource of that name and creates the plug-ins listed in it.
     */
    public void loadPluginsFrom(String resourceName) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = PluginRegistry.class.getClassLoader();
        }
        Enumeration<URL> resources;
        try {
            resources = loader.getResources(resourceName);
        } catch (IOException e) {
            ApplicationContext.current().getLogger().logError("Cannot read plugin resources '" + resourceName + "'", e);
            return;
        }
        while (resources.hasMoreElements()) {
            loadPluginsFrom(resources.nextElement(), loader);
        }
    }

    /**
     * Returns the plug-in registered under id, or null.
     */
    public synchronized Object getPlugin(String id) {
        return plugins.get(id);
    }

    protected void loadPluginsFrom(URL url, ClassLoader loader) {
        try (InputStream stream = url.openStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int index = line.indexOf('=');
                if (index > 0) {
                    addPlugin(line.substring(0, index).trim(), line.substring(index + 1).trim(), loader);
                }
            }
        } catch (IOException e) {
            ApplicationContext.current().getLogger().logError("Cannot read plugin mapping " + url, e);
        }
    }

    protected void addPlugin(String id, String className, ClassLoader loader) {
        try {
            Class<?> pluginClass = Class.forName(className, true, loader);
            Object plugin = pluginClass.getDeclaredConstructor().newInstance();
            synchronized (this) {
                plugins.put(id, plugin);
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            ApplicationContext.current().getLogger().logError("Cannot create plugin '" + id + "' of class " + className, e);
        }
    }
}
