package org.pf.tools.cda.export;

import org.pf.tools.cda.model.AModelObject;
import org.pf.tools.cda.plugin.export.spi.AModelExporter;
import org.pf.tools.cda.processing.IProgressMonitor;

/** The class <code>ModelExportEngine</code> represents the singleton export
 * engine.
 * 
 */
public class ModelExportEngine {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ModelExportEngine soleInstance = new ModelExportEngine();
    
    public static ModelExportEngine instance() {
        return soleInstance;
    }
    
    private ModelExportEngine() {
    }
    /** Instruct the supplied {@link AModelExporter} to really perform the desired
     * export, using the supplied model object.
     * @param modelObject the model object to export.
     * @param monitor the current progress monitor or <code>null</code>.
     * @param exporter the exporter to export to.
     * @return <code>true</code> if the export has been performed.
     */
    public boolean export(AModelObject modelObject, IProgressMonitor monitor, AModelExporter exporter) throws Exception {
        boolean goOn = true;
        // With no exporter, nothing is prepared, visited, finished or aborted.
        if(exporter == null) return false;
        ModelObjectExportVisitor exportVisitor = new ModelObjectExportVisitor(exporter, monitor);
        // If preparation is declined, false is returned without visiting and without calling
        // abortExport.
        if(exporter.prepareExport()) {
            try {
                goOn = modelObject.apply(exportVisitor);
                // After a successful preparation, the exporter always receives exactly one of
                // finishExport or abortExport.
                if(!goOn) {
                    exporter.abortExport();
                    return false;
                }
                exporter.finishExport();
                return true;
            }
            catch(Exception e) {
                // The exporter is aborted before the exception passes to the caller.
                exporter.abortExport();
                throw e;
            }
        }
        return false;
    }
    
}
