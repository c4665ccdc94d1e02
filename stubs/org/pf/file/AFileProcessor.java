// Stand-in for an outside library (org.pf.file): written from its callers here.
package org.pf.file;

import java.io.File;

/**
 * Gets each file a FileWalker finds. Subclasses that walk files override processFile.
 */
public abstract class AFileProcessor {

    /**
     * Does nothing here.
     *
     * @return true to go on with the next file, false to stop
     */
    public boolean processFile(File file) {
        return true;
    }
}
