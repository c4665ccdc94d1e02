package org.pf.tools.cda.dependency.analyzer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.processing.AClassInformationProcessor;
import org.pf.tools.cda.model.processing.IClassInformationProcessor;
import org.pf.util.CollectionUtil;

/**
 * Finds relations of classes in a workset.<br>
 * <em>Implementation notice:</em> This class provides various analysis algorithm. 
 * Implement new ones and decouple them 
 * while they are not suitable for further reuse.
 */
public class WorksetAnalyzer  {
  
  /**
   * Created eagerly. The class holds no state, so the single instance can be shared.
   */
  private static WorksetAnalyzer soleInstance = new WorksetAnalyzer();

  
  public static WorksetAnalyzer instance()  {
    return soleInstance;
  }  // end instance() 

  private WorksetAnalyzer()  {
  }  // end WorksetAnalyzer()
  
  /**
   * Return all classes extended or implemented when following up the hierarchy-chain via extensions/implementations,
   * plus all elements derived from the given one.
   * Please use findAllDerivedElements() where only the derived elements are needed. 
   * 
   * @param classInfo the classInfo to start from.
   * @return all found classes or interfaces related in the hierarchy behind the given element 
   */
  public ClassInformation[] findWholeHierarchy(final ClassInformation classInfo){
      // The capacity is only a sizing guess of twice the referred-class count, e.g. 5 referred
      // classes give 10; it is no limit.
      List<ClassInformation> result = new ArrayList<ClassInformation>(classInfo.getReferredClasses().size() * 2);
      // Superclasses and interfaces come first in the returned array, then the derived elements.
      addAllSuperclassesAndInterfaces(result, classInfo);
      addAllDerivedElements(result, classInfo);
      return ClassInformation.collectionToArray(result);
  }  
  
  /**
   * Adds all classes of the workset that extend or implement the given element.
   * 
   * @param result collection to add the detected items to
   * @param classInfo the classInfo to start from
   */
  public void addAllDerivedElements(final Collection result, final ClassInformation classInfo) {
    IClassInformationProcessor processor =
      new AClassInformationProcessor() {
      public boolean process(ClassInformation clazz) {
        // just remember - don't do further processing
        return true;
      }
      public boolean matches(ClassInformation clazz) {
        // Accepts any workset class that extends or implements classInfo. Whether indirect
        // relations count is left to isExtensionOf and isImplementorOf.
        if (clazz.isExtensionOf(classInfo) || clazz.isImplementorOf(classInfo)) {
          return true;
        } else {
          return false;
        }
      }
    };
    // The search covers the workset of classInfo, not just classes it refers to.
    classInfo.getWorkset().processClassInformationObjects(result, processor);
  }
  
  /**
   * Analyze all derived elements of the given ClassInformation.
   * 
   * @param classInfo the classInfo to start from
   * @return all found classes or interfaces related in the hierarchy behind the given element
   */
  public ClassInformation[] findAllDerivedElements(final ClassInformation classInfo){
      List<ClassInformation> result = new ArrayList<ClassInformation>(classInfo.getReferredClasses().size() * 2);
      addAllDerivedElements(result, classInfo);
      return ClassInformation.collectionToArray(result);
  }
 
  
  /**
   * Adds all superclasses and interfaces of the given element.
   * 
   * @param result collection to add the detected items to
   * @param classInfo the classInfo to start from
   */
  public void addAllSuperclassesAndInterfaces(Collection result, final ClassInformation classInfo){
      ClassInformation superClass = classInfo.getSuperClass();
      // The contains check skips a superclass already collected. This avoids duplicates and ends
      // the recursion if the chain leads back to a visited class.
      if (superClass != null && !result.contains(superClass)){
          result.add(superClass);
          addAllSuperclassesAndInterfaces(result, superClass);
      }    
      //add all referred interfaces
      ClassInformation[] interfaces = classInfo.getDirectlyExtendedInterfaces();
      // Interfaces already collected are skipped in addAllInterfacesAndSuperInterfaces, so an
      // interface reachable by two paths appears once and its supertypes are walked once.
      addAllInterfacesAndSuperInterfaces(result, interfaces);
      interfaces = classInfo.getDirectlyImplementedInterfaces();
      addAllInterfacesAndSuperInterfaces(result, interfaces);
  }
  
  /**
   * Analyze all superclasses and interfaces of the given ClassInformation.
   * 
   * @param classInfo the classInfo to start from
   * @return all found classes or interfaces related in the hierarchy behind the given element
   */
  public ClassInformation[] findAllSuperclassesAndInterfaces(final ClassInformation classInfo){
      List<ClassInformation> result = new ArrayList<ClassInformation>(classInfo.getReferredClasses().size() * 2);
      addAllSuperclassesAndInterfaces(result, classInfo);
      return ClassInformation.collectionToArray(result);
  }

  
  //-----------------------------------------------
  // helper methods
  //-----------------------------------------------  
  
  /**
   * adds all interface and hierarchy in interface hierarchy behind the objects
   * @param result to add the found elements to 
   */
  protected void addAllInterfacesAndSuperInterfaces(Collection result, ClassInformation[] interfaces) {
    // A null or empty array ends this branch of the recursion.
    if (collUtil().isNullOrEmpty(interfaces)){
        return;
    }
    // Like the superclass above, an interface already collected is skipped with its supertypes.
    interfaces = (ClassInformation[]) collUtil().copyWithout(interfaces, result.toArray());
    collUtil().addAll(result, interfaces);
    for (int i = 0; i < interfaces.length; i++) {
      // Each interface then contributes its own superclass and extended interfaces recursively.
      addAllSuperclassesAndInterfaces(result, interfaces[i]);
    }
  }
  
  protected CollectionUtil collUtil() {
    return CollectionUtil.current();
  }


}  // end class
