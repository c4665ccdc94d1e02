package org.pf.tools.cda.export;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.plugin.export.spi.AModelExporter;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pf.tools.cda.xpi.AModelObjectVisitor;
import org.pfsw.odem.IContainer;
import org.pfsw.odem.IExplorationContext;
import org.pfsw.odem.INamespace;
import org.pfsw.odem.IType;

/** The class <code>ModelObjectExportVisitor</code> is a visitor class that forwards
 * the visited model objects to an exporter and reports the progress.
 * 
 */
class ModelObjectExportVisitor extends AModelObjectVisitor {
    
    /**
     * This counts only start events that reach a monitor. It begins at 0, so the first report is
     * 1.
     */
    private int counter = 0;
    /**
     * One array is reused for every report and overwritten each time. A monitor that keeps it sees
     * only the latest name.
     */
    private String[] monitorParam = new String[1];
    
    private IProgressMonitor monitor = null;
    /** Get the value of monitor. 
     * @return the monitor. 
     */
    protected IProgressMonitor getMonitor() {
        return monitor;
    }
    /* Set the value of monitor. 
     * @param newValue the monitor value to set. 
     */
    protected void setMonitor(IProgressMonitor newValue) {
        monitor = newValue;
    }
    
    private AModelExporter exporter = null;
    /** Get the value of exporter. 
     * @return the exporter. 
     */
    protected AModelExporter getExporter() {
        return exporter;
    }
    /* Set the value of exporter. 
     * @param newValue the exporter value to set. 
     */
    protected void setExporter(AModelExporter newValue) {
        exporter = newValue;
    }
    
    /** Get a new instance.
     * @param modelExporter the exporter doing the work.
     * @param progressMonitor the progress monitor that will receive progress notifications.
     */
    public ModelObjectExportVisitor(AModelExporter modelExporter, IProgressMonitor progressMonitor) {
        super();
        setExporter(modelExporter);
        setMonitor(progressMonitor);
    }
    /** {@inheritDoc} 
     */
    public boolean finishType(IType type) {
        // Finish events are passed on without a progress report, so the counter advances only on
        // starts.
        return getExporter().finishType(type);
    }
    /** {@inheritDoc} 
     */
    public boolean finishContainer(IContainer container) {
        return getExporter().finishContainer(container);
    }
    /** {@inheritDoc} 
     */
    public boolean finishNamespace(INamespace namespace) {
        return getExporter().finishNamespace(namespace);
    }
    /** {@inheritDoc} 
     */
    public boolean finishContext(IExplorationContext context) {
        return getExporter().finishContext(context);
    }
    /** {@inheritDoc} 
     */
    public boolean startType(IType type) {
        // Progress is reported before the exporter is called. A false from the monitor skips the
        // exporter for this object and stops the export.
        if(!monitorProgress(type.getName())) return false;
        // A ClassInformation is loaded, if needed, before the exporter receives it.
        if(type instanceof ClassInformation){
            ((ClassInformation)type).loadIfNecessary();
        }
        return getExporter().startType(type);
    }
    /** {@inheritDoc} 
     */
    public boolean startContainer(IContainer container) {
        if(!monitorProgress(container.getName())) return false;
        return getExporter().startContainer(container);
    }
    /** {@inheritDoc} 
     */
    public boolean startNamespace(INamespace namespace) {
        if(!monitorProgress(namespace.getName())) return false;
        return getExporter().startNamespace(namespace);
    }
    /** {@inheritDoc} 
     */
    public boolean startContext(IExplorationContext context) {
        if(!monitorProgress(context.getName())) return false;
        return getExporter().startContext(context);
    }
    /**
     * Update the underlying progress monitor.
     * @param text the name of the currently processed model object.
     * @return the return value of the invoked <code>showProgress</code>
     * method of {@link IProgressMonitor} or <code>true</code> if no
     * progress monitor exists.
     */
    protected boolean monitorProgress(String text) {
        // With no monitor the counter does not advance and traversal always continues.
        if(getMonitor() == null) return true;
        this.monitorParam[0] = text;
        ++this.counter;
        return getMonitor().showProgress(this.counter, this.monitorParam);
    }
}
