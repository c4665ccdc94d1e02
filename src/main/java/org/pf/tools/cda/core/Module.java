package org.pf.tools.cda.core;

import org.pf.application.ApplicationContext;
import org.pf.plugin.PluginRegistry;
import org.pf.tools.cda.util.StringUtil;

/**
 * Module <code>Module</code> provides shortcuts to all common helper
 * methods in Core module.
 *
 */

public abstract class Module {
    /**
     * Global module ID.
     */
    public static final String ID = "CDA_CORE";

    /**
     * Message key: file {0} does not exist.
     */
    public final static String MSG_FILE_0_NOT_EXISTING = "msg.file_0_does_not_exist";

    /**
     * Message key: parser error in workset {0} at {1}.
     */
    public final static String MSG_PARSER_ERROR_WORKSET_0_1 = "msg.parser_error_workset_0_1";

    /**
     * Message key: error parsing workset {0}, {1}.
     */
    public final static String MSG_ERROR_PARSING_WORKSET_0_1 = "msg.error_parsing_workset_0_1";

    /**
     * Message key: cannot load workset {0}, {1}.
     */
    public final static String MSG_CANNOT_LOAD_WORKSET_0_1 = "msg.cannot_load_workset_0_1";


    /**
     * Filename for exporter plugin mapping
     */
    private final static String EXPORTER_PLUGINS_MAPPING_FILENAME = "META-INF/exporter.plugin";

    /**
     * Plugin registry for exporters
     */
    private static PluginRegistry exporterPluginRegistry = null;


    /**
     * Initializes Core module.
     */
    public static void initialize() {
        // Loads this module's texts under ID. getText relies on it: until it has run, lookups here
        // miss and fall through to the base module.
        ApplicationContext.current().loadTextFromNLSiniFile(ID, "cda_core_nls");
        // Runs after the texts are loaded. Each call to initialize builds a new registry, so
        // plugins from an earlier call are dropped.
        initExporterPluginRegistry();
    }

    /**
     * Returns plugin registry for exporters
     *
     * @return plugin registry
     */
    public static PluginRegistry getExporterPluginRegistry() {
        // Stays null until initialize() has run.
        return exporterPluginRegistry;
    }

    /**
     * Inits plugin registry for exporters
     */
    private static void initExporterPluginRegistry() {
        exporterPluginRegistry = new PluginRegistry();
        // Plugins come from the mapping resource named by EXPORTER_PLUGINS_MAPPING_FILENAME.
        exporterPluginRegistry.loadPluginsFrom(EXPORTER_PLUGINS_MAPPING_FILENAME);
    }

    /**
     * Returns message from module CDA_CORE with the specified textId replacing 
     * place holders.
     *
     * @param textId message key
     * @param values replacement values
     * @return A fully text for the given key and values, if not found it 
     *         return the textId
     */
    public static String getText(String textId, Object[] values) {
        String text = ApplicationContext.current().getText(ID, textId, values);
        // A missing key comes back as the key itself, so equality means not found here and the
        // base module is asked. A text that really equals its key also falls through.
        if (text.equals(textId)) {
            text = org.pf.tools.cda.base.Module.getText(textId, values);
        }
        return text;
    }

    /**
     * Returns message from module CDA_CORE with the specified textId.
     *
     * @param textId message key
     * @return A fully text for the given key, if not found it return the textId
     */
    public static String getText(String textId) {
        String text = ApplicationContext.current().getText(ID, textId);
        // Same not-found rule as the overload with values.
        if (text.equals(textId)) {
            text = org.pf.tools.cda.base.Module.getText(textId);
        }
        return text;
    }

    /**
     * Returns a int settings.   
     * 
     * @param propertyName settings name
     * @param defaultValue default value of the settings
     * @return int value
     */
    public static int getIntSetting(String propertyName, int defaultValue) {
        String strValue = ApplicationContext.current().getSetting(propertyName);
        // Null or blank settings return defaultValue without parsing.
        if (str().isNullOrBlank(strValue)) {
            return defaultValue;
        }

        int value;
        try {
            value = Integer.parseInt(strValue);
        } catch (Exception e) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Returns StringUtil singleton
     *
     * @return StringUtil instance
     */
    public static StringUtil str() {
        return StringUtil.instance();
    }

    /**
     * Private constructor
     */
    private Module() {
    }

}
