package org.pf.tools.cda.dependency.analyzer;

import org.pf.tools.cda.processing.IProgressMonitor;

/**
 * Abstract base class for classes which are able to track the progress of
 * dependency detection.
 */
abstract class AMonitoredDependencyDetector
{
    private IProgressMonitor monitor = null;

    protected IProgressMonitor getMonitor()
    {
        return monitor;
    }

    protected void setMonitor(IProgressMonitor newValue)
    {
        monitor = newValue;
    }

    private int counter = 0;
    /**
     * A single slot is reused for every step, so the monitor sees only the current item name. The
     * array is a String[], so only strings can be stored in it.
     */
    private Object[] monitoringData = new String[1];

    protected AMonitoredDependencyDetector(IProgressMonitor progressMonitor)
    {
        setMonitor(progressMonitor);
    }

    /**
     * Checks whether the monitor stored in this detector instance is not null.
     * 
     * @return true if the monitor is not null, otherwise false
     */
    protected boolean hasMonitor()
    {
        if ( this.monitor != null )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Performs a monitoring step by incrementing the progress tracker and
     * forwarding the monitoring data to the progress monitor of this resolver,
     * if not null. @see {@link IProgressMonitor#showProgress(int, Object[])} 
     * 
     * @param itemName
     *            the monitored resolver step item name
     * @return true if the monitoring task should be continued
     */
    protected boolean doMonitoring(String itemName)
    {
        // The counter also increments without a monitor, so it always equals the number of steps,
        // e.g. the third call reports 3.
        this.counter++;
        this.monitoringData[0] = itemName;
        if ( this.hasMonitor() )
        {
            return this.monitor.showProgress(this.counter, this.monitoringData);
        }
        else
        {
            // Without a monitor the pass never stops on its own.
            return true;
        }
    }
}
