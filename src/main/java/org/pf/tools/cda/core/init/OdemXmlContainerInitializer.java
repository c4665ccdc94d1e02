/*
 * Populates a ClassContainer with packages and classes described by its ODEM XML specification,
 * without reading class files. Each namespace element becomes a package, found or created in the
 * container. Each type element under it becomes a class info carrying the type's classification
 * and modifier bits. The classes get the shared OdemXmlClassInitializer, so their dependencies are
 * read from the same XML later, when each class is initialized.
 */
package org.pf.tools.cda.core.init;

import org.pf.reflect.Modifiers;
import org.pf.six.Element;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassPackage;
import org.pfsw.odem.TypeClassification;

public class OdemXmlContainerInitializer {

  /**
   * One stateless instance serves all classes of all containers.
   */
  private final static OdemXmlClassInitializer CLASS_INITIALIZER = new OdemXmlClassInitializer();

  public OdemXmlContainerInitializer() {
  }

  public void initialize(ClassContainer container) {
    OdemXmlContainerSpecification spec = (OdemXmlContainerSpecification) container.getContainerSpecificationElement();
    Element[] namespaces = spec.getNamespaceElements();
    for (Element namespace : namespaces) {
      String packageName = namespace.getAttribute("name");
      ClassPackage aPackage = findOrCreatePackage(packageName, container);

      Element[] types = namespace.find("type");
      for (Element type : types) {
        String className = type.getAttribute("name");
        ClassInformation classInfo = aPackage.createClassInfo(className);
        classInfo.setClassInitializer(CLASS_INITIALIZER);
        classInfo.setClassification(TypeClassification.fromString(type.getAttribute("classification")));
        classInfo.setModifiers(calculateModifiers(type));
      }
    }
  }

  /**
   * Builds modifier bits from the isAbstract, isFinal and visibility attributes; isAbstract="yes"
   * with isFinal="no", for example, sets only the abstract flag before visibility is applied.
   */
  protected int calculateModifiers(Element type) {
    Modifiers mod = new Modifiers();
    String attrValue = type.getAttribute("isAbstract");
    if (isTrue(attrValue)) {
      mod.setAbstract();
    }
    attrValue = type.getAttribute("isFinal");
    if (isTrue(attrValue)) {
      mod.setFinal();
    }
    attrValue = type.getAttribute("visibility");
    mod.setVisibility(attrValue);
    return mod.getBits();
  }

  /**
   * Only the exact lowercase "yes" counts as true; "true", "Yes" or a missing attribute give
   * false.
   */
  protected boolean isTrue(String value) {
    return "yes".equals(value);
  }

  protected ClassPackage findOrCreatePackage(String packageName, ClassContainer container) {
    return container.findOrCreatePackage(packageName, true);
  }
}
