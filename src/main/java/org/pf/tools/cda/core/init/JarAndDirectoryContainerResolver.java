/*
 * Makes each file or directory matched by a classpath part into a plain class container named by
 * its absolute path and tied to the resolver's workset.
 */
package org.pf.tools.cda.core.init;

import java.io.File;

import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.util.ContainerSpecificationElement;

public class JarAndDirectoryContainerResolver extends FilePatternContainerResolver {

  public JarAndDirectoryContainerResolver() {
  }

  @Override
  public boolean processFile(File file) {
    // The absolute path becomes the container name, so relative patterns resolve against the
    // current working directory.
    addContainerToClassSpace(file.getAbsolutePath(), null);
    return true;
  }

  @Override
  protected ClassContainer createClassContainer(String containerName, Object data) {
    ContainerSpecificationElement spec = new ContainerSpecificationElement(containerName);
    return new ClassContainer(spec, getWorkset());
  }
}
