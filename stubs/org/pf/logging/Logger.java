// Stand-in for an outside library (org.pf.logging): written from its callers here, does the real work with the JDK.
package org.pf.logging;

/**
 * Writes log messages to System.err.
 */
public class Logger {

    public Logger() {
    }

    public void logError(String message) {
        System.err.println("ERROR: " + message);
    }

    public void logError(String message, Throwable exception) {
        System.err.println("ERROR: " + message);
        if (exception != null) {
            exception.printStackTrace(System.err);
        }
    }

    public void logWarning(String message) {
        System.err.println("WARNING: " + message);
    }

    public void logException(Throwable exception) {
        System.err.println("EXCEPTION: " + exception);
        if (exception != null) {
            exception.printStackTrace(System.err);
        }
    }
}
