/*
 * Detects classes with a main method: matches selects them, and process returns true for each
 * match without doing further work on it.
 */
package org.pf.tools.cda.dependency.analyzer;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.processing.AClassInformationProcessor;

/**
 * ClassInformationProcessor detecting main classes
 */
public class MainClassDetector extends AClassInformationProcessor {

  public boolean matches(ClassInformation classInfo) {
    return classInfo.hasMainMethod();
  }
 
  public boolean process(ClassInformation classInfo) {
    return true;
  }

}  // end class
