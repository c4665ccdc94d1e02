/*
 * Fills in a class's dependencies from the ODEM XML that describes its container, not from
 * bytecode. initializeClass looks up the container's OdemXmlContainerSpecification and reads the
 * class's depends-on elements. For each named class the workset knows, it records a classified
 * dependency and a referred class, and for extends or implements entries it also records the
 * superclass or interfaces. The class is marked analyzing meanwhile and complete afterwards, so a
 * later call returns false at once.
 */
package org.pf.tools.cda.core.init;

import org.pf.six.Element;
import org.pf.text.StringUtil;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassInformationDependency;
import org.pf.tools.cda.model.GenericClassContainer;
import org.pf.tools.cda.model.IClassInitializer;
import org.pf.tools.cda.model.Workset;
import org.pfsw.odem.DependencyClassification;

public class OdemXmlClassInitializer implements IClassInitializer {

  @Override
  public boolean initializeClass(ClassInformation classInfo) {
    // Complete classes are skipped; false means nothing was initialized.
    if (classInfo.isComplete()) {
      return false;
    }
    // Null here means the class does not sit in a ClassContainer.
    OdemXmlContainerSpecification spec = getSpecFor(classInfo);
    if (spec != null) {
      classInfo.setStateAnalyzing();
      Workset workset = classInfo.getWorkset();
      Element[] dependencyElements = spec.getDependencyElements(classInfo);
      for (Element dependencyElement : dependencyElements) {
        String className = dependencyElement.getAttribute("name");
        // Elements without a name are ignored, as are names the workset cannot resolve to a class.
        if (!str().isNullOrEmpty(className)) {
          ClassInformation refClassInfo = workset.getClassInfo(className);
          if (refClassInfo != null) {
            DependencyClassification classification = getClassificationFrom(dependencyElement);
            ClassInformationDependency dependency = new ClassInformationDependency(classInfo, refClassInfo, classification);
            classInfo.addDependency(dependency);
            // Keeps referred classes free of duplicates when several elements name the same class.
            if (!classInfo.refersToClassNamed(className)) {
              classInfo.addReferredClass(refClassInfo);
            }
            switch (classification) {
            // An "extends" entry pointing at an interface means interface inheritance, so it is
            // recorded as an interface rather than as the superclass.
            case EXTENSION:
              if (refClassInfo.isInterface()) {
                classInfo.addInterface(refClassInfo);
              } else {
                classInfo.setSuperClass(refClassInfo);
              }
              break;
            case IMPLEMENTATION:
              classInfo.addInterface(refClassInfo);
            default:
              // Nothing
            }
          }
        }
      }
      classInfo.setStateComplete();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Maps the classification attribute: "extends" to EXTENSION, "implements" to IMPLEMENTATION, and
   * anything else, including a missing attribute, to NEEDS.
   */
  protected DependencyClassification getClassificationFrom(Element dependencyElement) {
    String classification = dependencyElement.getAttribute("classification");
    if ("extends".equals(classification)) {
      return DependencyClassification.EXTENSION;
    } else if ("implements".equals(classification)) {
      return DependencyClassification.IMPLEMENTATION;
    }
    return DependencyClassification.NEEDS;
  }

  protected OdemXmlContainerSpecification getSpecFor(ClassInformation classInfo) {
    GenericClassContainer container = classInfo.getContainer();
    if (container instanceof ClassContainer) {
      ClassContainer classContainer = (ClassContainer) container;
      // The cast requires a container built from ODEM XML; any other specification type raises
      // ClassCastException.
      return (OdemXmlContainerSpecification) classContainer.getContainerSpecificationElement();
    }
    return null;
  }

  protected StringUtil str() {
    return StringUtil.current();
  }
}
