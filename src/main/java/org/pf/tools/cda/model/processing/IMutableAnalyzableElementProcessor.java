package org.pf.tools.cda.model.processing;

import org.pf.tools.cda.model.IAnalyzableElement;

/**
 * Is handed analyzable elements of one kind one by one.
 */
public interface IMutableAnalyzableElementProcessor<E extends IAnalyzableElement> {
    /**
     * @return true if the element belongs to the result
     */
    public boolean matches(E element);

    /**
     * @return true if the pass shall go on
     */
    public boolean process(E element);
}
