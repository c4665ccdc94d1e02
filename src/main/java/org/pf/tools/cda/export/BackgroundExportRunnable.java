package org.pf.tools.cda.export;

import org.pf.tools.cda.model.AModelObject;
import org.pf.tools.cda.plugin.export.spi.AModelExporter;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pf.tools.cda.processing.IRunnableTerminationListener;

/**
 * BackgroundExportRunnable is a {@link Runnable} that runs within a background thread and exports an {@link AModelObject}
 * to a {@link AModelExporter}.
 * The {@link BackgroundExportRunnable#run()} method should be called from within an {@link Thread}.
 */
public class BackgroundExportRunnable implements Runnable {

    private AModelObject              modelObject;
    private IProgressMonitor          progressMonitor;
    private AModelExporter            exporter;
    private IRunnableTerminationListener terminationListener;

    /**
     * Initializes <code>this</code> instance.
     * @param modelObject the {@link AModelObject} to export.
     * @param progressMonitor the progress monitor that will receive progress notifications.
     * @param exporter the {@link AModelExporter} doing export of the model object.
     * @param terminationListener the listener to be notified on termination. May be <code>null</code>.
     */
    public BackgroundExportRunnable(AModelObject modelObject, IProgressMonitor progressMonitor, AModelExporter exporter, IRunnableTerminationListener terminationListener) {
        this.modelObject        = modelObject;
        this.progressMonitor    = progressMonitor;
        this.exporter           = exporter;
        this.terminationListener = terminationListener;
    }

    /** {@inheritDoc}
     * In addition the '...Finished' method of the termination listener is called.
     */
    public void run() {
        // This starts false, so an exception thrown by the export is reported as a failure.
        boolean goOn = false;
        try {
            goOn = ModelExportEngine.instance().export(this.modelObject, this.progressMonitor, this.exporter);
        }
        catch(Exception e) {
            // The exception is caught and only printed, so the monitor is still terminated and the
            // listener still notified.
            e.printStackTrace();
        }
        // Runs on every outcome; progressMonitor must not be null here.
        this.progressMonitor.terminateProgressMonitor();
        if(this.terminationListener != null ) {
            // The second argument is true whenever the export did not complete: no exporter,
            // declined preparation, a stop from the visitor, or an exception.
            this.terminationListener.runnableFinished(this, !goOn);
        }
    }
}
