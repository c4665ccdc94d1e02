package org.pf.tools.cda.dependency.analyzer;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.processing.IMutableClassInformationProcessor;
import org.pf.tools.cda.processing.IProgressMonitor;

/**
 * Abstract Class Dependency Detector
 * <p>
 * General implementations for dependency detection on workset classes
 */
public abstract class AClassDependencyDetector extends
    AnalyzableElementDependantsDetector<ClassInformation> implements
    IMutableClassInformationProcessor
{
    public AClassDependencyDetector(IProgressMonitor progressMonitor,
        ClassInformation classInfo)
    {
        super(progressMonitor, classInfo);
    }

    /**
     * Only counts progress. Returns false when the monitor asks to stop, which ends the processing
     * pass.
     */
    @Override
    public boolean process(ClassInformation processedClass)
    {
        return doMonitoring(processedClass.getName());
    }

    /**
     * Tests if the given object is a class information instance and if it
     * refers to the class information instance analyzed by this detector.
     * 
     * @param object
     *            the object to check
     * @return true if a reference to the class was found, false otherwise
     */
    public boolean matches(Object object)
    {
        // Objects that are not ClassInformation never match. ClassInformation objects get the
        // exclusion check and the refersTo test of matches(E).
        if ( object instanceof ClassInformation )
        {
            return matches((ClassInformation) object);
        }
        else
        {
            return false;
        }
    }

    public Object getResultData()
    {
        return null;
    }
}
