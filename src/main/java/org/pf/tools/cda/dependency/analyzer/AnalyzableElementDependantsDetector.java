package org.pf.tools.cda.dependency.analyzer;

import java.util.ArrayList;
import java.util.Collection;

import org.pf.tools.cda.model.IAnalyzableElement;
import org.pf.tools.cda.model.processing.IMutableAnalyzableElementProcessor;
import org.pf.tools.cda.processing.IProgressMonitor;

/**
 * Analyzable element dependency detector 
 * <p>
 * Detects if a given analyzable element depends on a specified analyzable element 
 * @param <E> the generic type this dependency detector can process
 */
public abstract class AnalyzableElementDependantsDetector<E extends IAnalyzableElement>
    extends AMonitoredDependencyDetector implements
    IMutableAnalyzableElementProcessor<E>
{
    private E analyzedElement = null;

    public E getAnalyzedElement()
    {
        return analyzedElement;
    }

    public void setAnalyzedElement(E newValue)
    {
        analyzedElement = newValue;
    }

    /**
     * Defaults to an empty list, so nothing is excluded. The setter stores the given collection
     * itself.
     */
    private Collection<E> excludedElements = new ArrayList<E>();

    public Collection<E> getExcludedElements()
    {
        return excludedElements;
    }

    public void setExcludedElements(Collection<E> newValue)
    {
        excludedElements = newValue;
    }

    /**
     * Creates a element processor which checks each analyzable element it gets
     * delivered by its processing pass to detect if this element depends on the
     * specified analyzable element.
     * 
     * @param progressMonitor
     *            the monitor used for tracking the progress of processing
     * @param element
     *            the element to analyze
     */
    protected AnalyzableElementDependantsDetector(IProgressMonitor progressMonitor, E element)
    {
        super(progressMonitor);
        setAnalyzedElement(element);
    }

    public boolean process(E processedElement)
    {
        // Each processed element counts as one progress step, named by getName().
        return doMonitoring(processedElement.getName());
    }

    /**
     * Tries to detect a relation between the specified analyzble element and
     * the <code>analyzedElement</code> referenced by this detector's instance.
     * Checks if the element is included in the excluded elements and returns
     * false immediately if this is the case.
     * 
     * @param element
     *            the element to check
     * @return true if the <code>element</code> depends on the
     *         <code>analyzedElement</code> of this dependent detector instance,
     *         otherwise false.
     */
    public boolean matches(E element)
    {
        // The exclusion check comes first, so refersTo() is never asked for excluded elements.
        // Membership follows the collection's contains().
        if ( getExcludedElements().contains(element) )
        {
            return false;
        }

        // The direction matters: this tests whether the given element refers to the analyzed
        // element, which makes the given element a dependant.
        return element.refersTo(getAnalyzedElement());
    }
}
