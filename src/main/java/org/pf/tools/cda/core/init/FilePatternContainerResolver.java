/*
 * Base for resolvers that find container files either by a single path or by a file pattern.
 * addContainers remembers the part definition for subclasses. It then either hands the one named
 * file to processFile or lets a FileWalker, with this resolver as its callback, walk the pattern.
 * Subclasses decide in processFile what a found file contributes.
 */
package org.pf.tools.cda.core.init;

import java.io.File;

import org.pf.file.FileWalker;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;

abstract public class FilePatternContainerResolver extends AContainerResolver {

  /**
   * Last definition passed to addContainers; each call overwrites it.
   */
  private ClasspathPartDefinition cpPartDefinition = null;

  public FilePatternContainerResolver() {
  }

  protected ClasspathPartDefinition getCpPartDefinition() {
    return cpPartDefinition;
  }

  protected void setCpPartDefinition(ClasspathPartDefinition newValue) {
    cpPartDefinition = newValue;
  }

  @Override
  public void addContainers(ClasspathPartDefinition partDefinition) {
    setCpPartDefinition(partDefinition);
    if (partDefinition.isPattern()) {
      addContainersFromPattern(getDefinitionFrom(partDefinition));
    } else {
      addContainerFromDefinition(partDefinition);
    }
  }

  protected void addContainerFromDefinition(ClasspathPartDefinition partDefinition) {
    File file = new File(getDefinitionFrom(partDefinition));
    processFile(file);
  }

  protected void addContainersFromPattern(String pattern) {
    String baseDir = ".";
    FileWalker fileWalker = new FileWalker(this);
    // Backslashes are normalized so Windows-style patterns split on '/' below.
    String filePattern = pattern.replace('\\', '/');

    // Patterns containing "**" are handed over whole, leaving the directory search to the walker.
    if (filePattern.indexOf("**") >= 0) {
      fileWalker.walkThrough(filePattern);
    } else {
      int index = filePattern.lastIndexOf('/');
      if (index >= 0) {
        baseDir = filePattern.substring(0, index);
        filePattern = filePattern.substring(index + 1);
      }
      fileWalker.walkThrough(baseDir, filePattern, false);
    }
  }
}
