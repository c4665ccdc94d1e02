/*
 * Turns an Eclipse project's classpath file into class containers. addContainers takes the
 * definition string from a classpath part, and the extractor reads every entry of that file. Each
 * entry's absolute path is added to the class space, and createClassContainer wraps such a name in
 * a plain container specification bound to the resolver's workset. Read failures are logged and
 * leave the class space unchanged.
 */
package org.pf.tools.cda.core.init;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.pf.tools.cda.classpath.eclipse.EclipseClasspathEntry;
import org.pf.tools.cda.classpath.eclipse.EclipseClasspathExtractor;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.util.ContainerSpecificationElement;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;

public class EclipseClasspathContainerResolver extends AContainerResolver {

  public EclipseClasspathContainerResolver() {
  }

  @Override
  public void addContainers(ClasspathPartDefinition partDefinition) {
    addContainersFromEclipseProject(getDefinitionFrom(partDefinition));
  }

  protected void addContainersFromEclipseProject(String classpathFilename) {
    List<EclipseClasspathEntry> entries;
    EclipseClasspathExtractor extractor = new EclipseClasspathExtractor();
    try {
      entries = extractor.getAllClasspathEntriesFor(classpathFilename);
    } catch (FileNotFoundException e) {
      getLogger().logError(e.getMessage());
      return;
    } catch (IOException e) {
      getLogger().logException(e);
      return;
    }

    for (Iterator<EclipseClasspathEntry> iter = entries.iterator(); iter.hasNext();) {
      EclipseClasspathEntry entry = iter.next();
      String containerName = entry.getAbsolutePath();
      // No extra data is passed, so createClassContainer receives null and builds the container
      // from the path alone.
      addContainerToClassSpace(containerName, null);
    }
  }

  @Override
  protected ClassContainer createClassContainer(String containerName, Object data) {
    ContainerSpecificationElement spec = new ContainerSpecificationElement(containerName);
    return new ClassContainer(spec, getWorkset());
  }
}
