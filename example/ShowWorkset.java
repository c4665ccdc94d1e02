import java.util.ArrayList;
import java.util.List;

import org.pf.tools.cda.core.Module;
import org.pf.tools.cda.core.init.WorksetInitializer;
import org.pf.tools.cda.dependency.analyzer.MainClassDetector;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;

/**
 * Initializes a workset from the definitions given as arguments (jar files, class folders,
 * patterns, .classpath files; a definition ending in .odem is an ODEM XML file) and prints its
 * containers and main classes.
 */
public class ShowWorkset {
    public static void main(String[] args) {
        Module.initialize();
        Workset workset = new Workset("example");
        for (String definition : args) {
            ClasspathPartDefinition.Type type = definition.endsWith(".odem")
                    ? ClasspathPartDefinition.Type.ODEM_XML : ClasspathPartDefinition.Type.BINARIES;
            workset.addClasspathPartDefinition(new ClasspathPartDefinition(definition, type));
        }
        WorksetInitializer.initWorksetAndWait(workset);
        for (ClassContainer container : workset.getPhysicalClassContainers()) {
            System.out.println(container.getName() + ": " + container.getPackages().length + " packages, "
                    + container.getAllContainedClasses().length + " classes");
        }
        List<ClassInformation> mainClasses = new ArrayList<ClassInformation>();
        workset.processClassInformationObjects(mainClasses, new MainClassDetector());
        for (ClassInformation classInfo : mainClasses) {
            System.out.println("main class: " + classInfo.getClassName());
        }
    }
}
