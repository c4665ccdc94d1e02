package org.pf.tools.cda.core.init;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.workset.IWorksetInitializationListener;
import org.pf.tools.cda.processing.IProgressMonitor;
import org.pf.tools.cda.processing.IRunnableTerminationListener;

/**
 * Runs workset initialization as a chain of three background threads: container lookup, container
 * scanning, then dependency resolving. Each task reports back through runnableFinished(), which
 * starts the next stage, so only one stage thread is current at a time.
 */
public class WorksetInitializer implements IRunnableTerminationListener
{
    /**
     * Prefixes for the stage thread names. The workset name is appended, e.g. "WS-Lookup::"
     * followed by the workset's name.
     */
    private static final String WS_CONTAINER_LOOKUP_THREAD = "WS-Lookup::";
    private static final String WS_CONTAINER_SCANNER_THREAD = "WS-Scanner::";
    private static final String WS_DEPENDENCY_RESOLVER_THREAD = "WS-Resolver::";

    private Workset workset = null;

    public Workset getWorkset()
    {
        return workset;
    }

    protected void setWorkset(Workset newValue)
    {
        workset = newValue;
    }

    private List<IWorksetInitializationListener> initListeners = new ArrayList<IWorksetInitializationListener>();
    private List<AWorksetInitializationEventCallback> eventCallbacks = new ArrayList<AWorksetInitializationEventCallback>();

    private IProgressMonitor progressMonitor = null;

    protected IProgressMonitor getProgressMonitor()
    {
        return progressMonitor;
    }

    protected void setProgressMonitor(IProgressMonitor newValue)
    {
        progressMonitor = newValue;
    }

    private DependencyResolverTask classFileLoading = null;

    protected DependencyResolverTask getClassFileLoading()
    {
        return classFileLoading;
    }

    protected void setClassFileLoading(DependencyResolverTask newValue)
    {
        this.classFileLoading = newValue;
    }

    /**
     * The thread of the stage started last. It is replaced whenever a new stage starts, so
     * cancel() reaches only the latest one.
     */
    private volatile ReleasableThread currentInitThread;

    /**
     * Creates a workset initializer instance and initializes the specified
     * workset. This method does not return until the workset has been
     * initialized, its initialization was aborted or the caller was interrupted.
     * 
     * @param aWorkset
     *            the workset to initialize
     */
    public static void initWorksetAndWait(Workset aWorkset)
    {
        WorksetInitializer initializer = new WorksetInitializer(aWorkset);
        initializer.initializeWorksetAndWait(null);
    }

    /**
     * The workset is registered as the first listener, so it receives each event before listeners
     * added later.
     */
    public WorksetInitializer(Workset ws)
    {
        setWorkset(ws);

        addListener(ws);
    }

    /**
     * Null and already registered listeners are ignored, so a listener receives each event only
     * once.
     */
    public void addListener(IWorksetInitializationListener listener)
    {
        if ( listener != null && !initListeners.contains(listener))
        {
            initListeners.add(listener);
        }
    }

    public void addCallback(AWorksetInitializationEventCallback callback)
    {
        if ( callback != null && !eventCallbacks.contains(callback))
        {
            eventCallbacks.add(callback);
        }
    }

    /**
     * Initializes the workset managed by this initializer. This method returns
     * immediately and executes the initialization task in background threads.
     * 
     * @param monitor
     *            a progress monitor by which the initialization progress is
     *            tracked
     */
    public void initializeWorkset(IProgressMonitor monitor)
    {
        setProgressMonitor(monitor);
        startBackgroundContainerLookup();
    }

    /**
     * Initializes the workset managed by this initializer. This method blocks
     * the calling thread until the workset initialization has finished.
     * 
     * @param monitor
     *            a progress monitor by which the initialization progress is
     *            tracked
     */
    public void initializeWorksetAndWait(IProgressMonitor monitor)
    {
        // An AtomicBoolean is used because the anonymous callback cannot assign a local boolean,
        // and a stage thread sets it while this thread polls it.
        final AtomicBoolean done = new AtomicBoolean(false);

        // The POST_DEPENDENCY_RESOLVING event sets the flag that ends the wait below, and so does
        // the ABORTED event of an aborted or cancelled stage.
        for ( IWorksetInitializationListener.EventType type : new IWorksetInitializationListener.EventType[] {
            IWorksetInitializationListener.EventType.POST_DEPENDENCY_RESOLVING,
            IWorksetInitializationListener.EventType.ABORTED } )
        {
            addCallback(new AWorksetInitializationEventCallback(type)
            {
                @Override
                public void invoke(Workset ws)
                {
                    done.set(true);
                }
            });
        }

        initializeWorkset(monitor);

        // Polls the flag every 10 ms until the final stage reports.
        while ( done.get() == false )
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                // An interrupted caller stops waiting and keeps its interrupt status.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Releases the current stage thread. Before initializeWorkset() has started a stage, this
     * does nothing.
     */
    public void cancel()
    {
        ReleasableThread thread = currentInitThread;
        if ( thread != null )
        {
            thread.release();
            // The released thread has ended. If it was just finishing its stage, it has started
            // the next one, which is released as well.
            if ( currentInitThread != thread )
            {
                currentInitThread.release();
            }
        }
    }

    public void release()
    {
        cancel();
    }

    /**
     * Executed in the background threads handling the initialization tasks
     * asynchronously.
     * 
     * @param runnable
     *            the runnable that terminated
     * @param aborted
     *            if true, the execution of the runnable was aborted, otherwise
     *            not
     */
    public void runnableFinished(Runnable runnable, boolean aborted)
    {
        // This runs when a stage ends, before the next stage is started, so currentInitThread is
        // still the finished thread. Its release listener is removed before the next thread
        // registers its own.
        getWorkset().removeReleaseListener(currentInitThread);

        // An aborted stage ends the chain and no later stage is started.
        if ( aborted )
        {
            notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.ABORTED);
            return;
        }

        // The stage order is fixed: lookup, then scanning, then resolving. The last stage starts
        // nothing further.
        if ( runnable instanceof ContainerLookupTask )
        {
            notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.POST_CONTAINER_LOOKUP);
            startBackgroundWorksetScanner();
        }
        else if ( runnable instanceof ContainerScannerTask )
        {
            notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.POST_CONTAINER_SCANNING);
            startClassFileLoadingThread();
        }
        else if ( runnable instanceof DependencyResolverTask )
        {
            notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.POST_DEPENDENCY_RESOLVING);
        }
    }

    /**
     * Creates and starts a background thread which searches for the archives
     * and class folders of the workset.
     */
    protected void startBackgroundContainerLookup()
    {
        ContainerLookupTask lookupTask = new ContainerLookupTask(getWorkset(),
            getProgressMonitor(), this);
        // The PRE event fires before the thread is registered, and the STARTED event just before
        // start(), so that no event of the running stage can come before it.
        currentInitThread = new ReleasableThread(lookupTask, WS_CONTAINER_LOOKUP_THREAD
            + getWorkset().getName());
        notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.PRE_CONTAINER_LOOKUP);
        getWorkset().addReleaseListener(currentInitThread);
        notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.CONTAINER_LOOKUP_STARTED);
        currentInitThread.start();
    }

    /**
     * Creates and starts a background thread which scans the class information
     * from the containers (archives and class folders) of the workset.
     */
    protected void startBackgroundWorksetScanner()
    {
        ContainerScannerTask scannerTask = new ContainerScannerTask(getWorkset(),
            getProgressMonitor(), this);

        currentInitThread = new ReleasableThread(scannerTask, WS_CONTAINER_SCANNER_THREAD
            + getWorkset().getName());

        notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.PRE_CONTAINER_SCANNING);
        getWorkset().addReleaseListener(currentInitThread);
        notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.CONTAINER_SCANNING_STARTED);
        currentInitThread.start();
    }

    /**
     * Creates and starts the background thread which loads and analyzes the
     * class files located in the class folders and archives of the workset.
     * It is started after the scanning thread has finished scanning the
     * archives and class folders.
     */
    protected void startClassFileLoadingThread()
    {
        DependencyResolverTask task = new DependencyResolverTask(getWorkset(),
            getProgressMonitor(), this);
        currentInitThread = new ReleasableThread(task, WS_DEPENDENCY_RESOLVER_THREAD
            + getWorkset().getName());
        // The resolver runs one priority level below the calling thread, e.g. 4 when the caller
        // runs at 5.
        currentInitThread.setPriority(Thread.currentThread().getPriority() - 1);
        // Kept so that stopAllBackgroundTasks() can terminate it later.
        setClassFileLoading(task);

        notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.PRE_DEPENDENCY_RESOLVING);
        getWorkset().addReleaseListener(currentInitThread);
        notifyCallbacksAndListeners(IWorksetInitializationListener.EventType.DEPENDENCY_RESOLVING_STARTED);
        currentInitThread.start();
    }

    /**
     * invoke all event callbacks and listeners associated with this initializer
     * instance 
     * 
     * @param type
     *            the type of the "new event"
     */
    protected void notifyCallbacksAndListeners(IWorksetInitializationListener.EventType type)
    {
        // Callbacks receive only their own event type and run before the listeners. Listeners
        // receive every event.
        for ( AWorksetInitializationEventCallback callback : eventCallbacks )
        {
            if ( callback.getEventType() == type )
            {
                callback.invoke(getWorkset());
            }
        }

        for ( IWorksetInitializationListener listener : initListeners )
        {
            listener.initializationEvent(type, getWorkset());
        }
    }

    /**
     * Only the dependency resolver task is terminated here. The lookup and scanning threads are
     * not touched.
     */
    protected void stopAllBackgroundTasks()
    {
        if ( getClassFileLoading() != null )
        {
            getClassFileLoading().terminate();
            setClassFileLoading(null);
        }
    }
}
