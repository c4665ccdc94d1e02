package org.pf.tools.cda.dependency.analyzer.model;

import org.pf.tools.cda.model.GenericClassContainer;
import org.pf.tools.cda.model.IAnalyzableElement;

/**
 * Contains a filter for containers which are shown in the GUI.
 */
public class ContainerSearchResult<S extends IAnalyzableElement> extends ASearchResult<S, GenericClassContainer> {

  /**
   * Initiator and found containers are stored as given, with no filtering.
   */
  public ContainerSearchResult(S initiator, GenericClassContainer[] found) {
    super(initiator, found);
  }  // end ContainerSearchResult()

}  // end class
