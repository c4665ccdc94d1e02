// Stand-in for an outside library (org.pf.bif.lifecycle): written from its callers here.
package org.pf.bif.lifecycle;

/**
 * An object that holds resources to be given back.
 */
public interface IReleasable {

    void release();
}
