/*
 * Reads ODEM XML files and registers each container they describe as a class container.
 * processFile parses the file and takes the container elements of the first context under an ODEM
 * root. It adds each one with a non-blank name to the class space, passing the element along so
 * createClassContainer can wrap it in an OdemXmlContainerSpecification.
 */
package org.pf.tools.cda.core.init;

import java.io.File;

import org.pf.six.Element;
import org.pf.six.XmlStreamReader;
import org.pf.tools.cda.model.ClassContainer;

public class OdemXmlContainerResolver extends FilePatternContainerResolver {

  public OdemXmlContainerResolver() {
  }

  @Override
  public boolean processFile(File file) {
    Element[] containers = loadContainersFrom(file);
    for (int i = 0; i < containers.length; i++) {
      String containerName = containers[i].getAttribute("name");
      // Blank or missing names are skipped, so unnamed containers never enter the class space.
      if (!str().isNullOrBlank(containerName)) {
        this.addContainerToClassSpace(containerName, containers[i]);
      }
    }
    return true;
  }

  @Override
  protected ClassContainer createClassContainer(String containerName, Object data) {
    OdemXmlContainerSpecification spec = new OdemXmlContainerSpecification(containerName, (Element) data);
    return new ClassContainer(spec, getWorkset());
  }

  /**
   * A missing file, XML that fails to parse, a root other than ODEM and a root without context
   * elements all yield an empty array; only the first context is read.
   */
  protected Element[] loadContainersFrom(File file) {
    if (file.exists()) {
      try {
        Element rootElement = XmlStreamReader.readFrom(file, false);
        if ("ODEM".equals(rootElement.getName())) {
          Element[] contextElements = rootElement.find("context");
          if (!coll().isNullOrEmpty(contextElements)) {
            return contextElements[0].find("container");
          }
        }
      } catch (Exception e) {
        // Ignore;
      }
    }
    return Element.EMPTY_ARRAY;
  }
}
