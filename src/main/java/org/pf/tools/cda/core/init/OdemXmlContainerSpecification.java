/*
 * Container specification backed by one container element of an ODEM document instead of a file on
 * disk. It marks itself as metadata and valid, and offers lookups into its XML. These are
 * namespace elements by name, the single type element of a class within its package's namespace,
 * and that type's depends-on elements. The ODEM initializers use these lookups to build packages,
 * classes and dependencies.
 */
package org.pf.tools.cda.core.init;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.pf.six.Element;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.util.ContainerSpecificationElement;
import org.pf.util.CollectionUtil;

public class OdemXmlContainerSpecification extends ContainerSpecificationElement {

  private Element containerXml = null;

  protected Element getContainerXml() {
    return containerXml;
  }

  protected void setContainerXml(Element newValue) {
    containerXml = newValue;
  }

  public OdemXmlContainerSpecification(String containerName, Element xml) {
    super(containerName);
    setName(containerName);
    setContainerXml(xml);
  }

  @Override
  public boolean isMetaData() {
    return true;
  }

  public Element[] getNamespaceElements() {
    return getContainerXml().findChildren("namespace", null);
  }

  /**
   * Returns the first namespace whose name attribute equals the given name, or null when none
   * matches.
   */
  public Element getNamespaceElement(String name) {
    Element[] namespaces = getNamespaceElements();
    for (Element namespace : namespaces) {
      if (name.equals(namespace.getAttribute("name"))) {
        return namespace;
      }
    }
    return null;
  }

  public Element getTypeElement(ClassInformation classInfo) {
    Element namespace = getNamespaceElement(classInfo.getPackageName());
    if (namespace != null) {
      Map<String, String> attributes = new HashMap<String, String>();
      attributes.put("name", classInfo.getName());
      Element[] typeElements = namespace.findChildren("type", attributes);
      // A type is accepted only when exactly one type child matches the class name; none or
      // several give null.
      if (!coll().isNullOrEmpty(typeElements) && typeElements.length == 1) {
        return typeElements[0];
      }
    }
    return null;
  }

  /**
   * Returns an empty array when the type is unknown or has no dependencies child; only the first
   * dependencies element is read.
   */
  public Element[] getDependencyElements(ClassInformation classInfo) {
    Element typeElement = getTypeElement(classInfo);
    if (typeElement == null) {
      return Element.EMPTY_ARRAY;
    }
    Element[] dependencies = typeElement.findChildren("dependencies");
    if (coll().isNullOrEmpty(dependencies)) {
      return Element.EMPTY_ARRAY;
    }
    return dependencies[0].findChildren("depends-on");
  }

  @Override
  protected void init(final File file) {
    // The specification is marked valid without inspecting the file argument.
    setValid(true);
  }

  protected CollectionUtil coll() {
    return CollectionUtil.current();
  }

}
