package org.pf.tools.cda.core.init;

import org.pf.tools.cda.dependency.analyzer.ClassFileAnalyzer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.IClassInitializer;
import org.pf.tools.cda.model.Workset;

/**
 * Class <code>BinaryFileClassInitializer</code> initializes a binary class file
 * lately. As the name implies, it handles only binary files, that is files that
 * has been compiled to java byte code. This initializer is used by class
 * containers if a binary class is found.
 *
 */
public class BinaryFileClassInitializer implements IClassInitializer {
    /**
     * The sole instance.
     */
    public final static BinaryFileClassInitializer INSTANCE = new BinaryFileClassInitializer();

    /**
     * Dummy constructor.
     */
    private BinaryFileClassInitializer() {
    }

    /**
     * Reads the class file and initializes the node.
     *
     * @param classInfo class information to initialize.
     * @return true if an initialization has been performed, otherwise false 
     *         (e.g. no class information given, class already initialized)
     */
    public boolean initializeClass(ClassInformation classInfo) {
        // Only uninitialized classes are analyzed. Null or already initialized input returns false
        // without touching anything.
        if (classInfo != null && classInfo.isUninitialized()) {
            Workset workset = classInfo.getWorkset();
            // A new analyzer is created per call, bound to the class space of the class's own
            // workset.
            ClassFileAnalyzer analyzer = new ClassFileAnalyzer(workset.getClassSpace());
            // Reads the bytecode now. Until then the class exists only by name, as registered by
            // ClassContainerInitializer.
            analyzer.analyze(classInfo);
            return true;
        }
        return false;
    }
}
