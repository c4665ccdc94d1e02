package org.pf.tools.cda.plugin.export.spi;

import org.pf.tools.cda.xpi.AModelObjectVisitor;

/**
 * Base of the exporter plug-ins: a visitor of the model that is prepared before and finished or
 * aborted after the walk.
 */
public abstract class AModelExporter extends AModelObjectVisitor {
    /**
     * @return false if nothing shall be exported
     */
    public abstract boolean prepareExport();

    public abstract void finishExport();

    public abstract void abortExport();
}
