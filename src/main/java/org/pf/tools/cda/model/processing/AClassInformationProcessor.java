package org.pf.tools.cda.model.processing;

/**
 * Base of class processors.
 */
public abstract class AClassInformationProcessor implements IClassInformationProcessor {
}
