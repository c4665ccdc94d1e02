package org.pf.tools.cda.model.processing;

import org.pf.tools.cda.model.ClassInformation;

/**
 * Is handed the classes of a workset one by one.
 */
public interface IClassInformationProcessor {
    /**
     * @return true if the class belongs to the result
     */
    public boolean matches(ClassInformation classInfo);

    /**
     * @return true if the pass shall go on
     */
    public boolean process(ClassInformation classInfo);
}
