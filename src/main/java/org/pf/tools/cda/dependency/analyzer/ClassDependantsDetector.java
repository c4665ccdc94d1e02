package org.pf.tools.cda.dependency.analyzer;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.processing.IProgressMonitor;

/**
 * Class dependants detector
 * <p>
 * Detects if a given class depends on a specified class 
 */
public class ClassDependantsDetector extends AClassDependencyDetector
{
    /**
     * Creates a class information processor which checks each class it gets
     * delivered by its processing pass to detect if this class depends on the
     * specified class.
     * 
     * @param progressMonitor
     *            the monitor used for tracking the progress of processing
     * @param classInfo
     *            the class info of the class to analyze
     */
    public ClassDependantsDetector(IProgressMonitor progressMonitor,
        ClassInformation classInfo)
    {
        // All detection is inherited: a processed class matches when it is not excluded and refers
        // to classInfo.
        super(progressMonitor, classInfo);
    }

}
