package org.pf.tools.cda.model.processing;

import org.pf.tools.cda.model.ClassPackage;

/**
 * A package processor that can be handed to a workset.
 */
public interface IMutableClassPackageProcessor extends IMutableAnalyzableElementProcessor<ClassPackage> {
}
