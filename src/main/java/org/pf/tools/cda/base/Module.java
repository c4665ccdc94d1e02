package org.pf.tools.cda.base;

import org.pf.application.ApplicationContext;

/**
 * Texts of the base module, which the other modules fall back on.
 */
public abstract class Module {
    /**
     * Global module ID.
     */
    public static final String ID = "CDA_BASE";

    /**
     * @return the text for the given key, or the key itself if the module has none
     */
    public static String getText(String textId) {
        return ApplicationContext.current().getText(ID, textId);
    }

    /**
     * @return the text for the given key with its place holders replaced, or the key itself
     */
    public static String getText(String textId, Object[] values) {
        return ApplicationContext.current().getText(ID, textId, values);
    }

    private Module() {
    }
}
