package org.pf.tools.cda.dependency.analyzer;

import org.pf.tools.cda.model.ClassPackage;
import org.pf.tools.cda.model.processing.IMutableClassPackageProcessor;
import org.pf.tools.cda.processing.IProgressMonitor;

/**
 * A ClassInformationProcessor for package dependencies.
 */
public class PackageDependantsDetector extends
    AnalyzableElementDependantsDetector<ClassPackage>
    implements
      IMutableClassPackageProcessor {

  /**
   * Creates a PackageDependantsDetector
   */
  public PackageDependantsDetector(IProgressMonitor progressMonitor,
      ClassPackage aPackage) {

    super(progressMonitor, aPackage);
  }  // end PackageDependantsDetector()

  /**
   * Check if the given item is a matching item for the given analyzed package
   * @param object Supposed to be a not null ClassPackage.
   */
  public boolean matches(Object object) {
    // instanceof is false for null, so a null argument gives false rather than an exception.
    if(object instanceof ClassPackage) {
      // Delegates to the typed matches overload of the superclass.
      return matches((ClassPackage) object);
    } else {
      return false;
    }  // end if
  }  // end matches(Object)

}  // end class
