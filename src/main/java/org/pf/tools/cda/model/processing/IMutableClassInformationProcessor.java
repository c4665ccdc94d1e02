package org.pf.tools.cda.model.processing;

import org.pf.tools.cda.model.ClassInformation;

/**
 * A class processor that can be handed to a workset.
 */
public interface IMutableClassInformationProcessor
        extends IMutableAnalyzableElementProcessor<ClassInformation>, IClassInformationProcessor {
}
