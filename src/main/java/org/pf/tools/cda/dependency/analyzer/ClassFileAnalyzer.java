/*
 * Parses a class file in one forward pass and records its contents on a ClassInformation. analyze
 * opens the stream through the class's container and calls read, which loads the constant pool
 * into parallel arrays, collects class names from Class, NameAndType and MethodType entries, and
 * then reads access flags, superclass, interfaces, fields and methods in file order. Names become
 * model classes only through the shared ClassSpace.
 */
package org.pf.tools.cda.dependency.analyzer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

import org.pf.application.ApplicationContext;
import org.pf.tools.cda.model.ClassContainer;
import org.pf.tools.cda.model.ClassInformation;
import org.pf.tools.cda.model.ClassSpace;
import org.pfsw.odem.TypeClassification;

/**
 * Reads a class file and sets what it tells on the class: classification, modifiers, superclass,
 * interfaces, main method and the classes it refers to. Classes the class space does not hold
 * are left out.
 */
public class ClassFileAnalyzer {
    private static final int ACC_INTERFACE = 0x0200;
    private static final int ACC_ANNOTATION = 0x2000;
    private static final int ACC_ENUM = 0x4000;
    /**
     * These bits have the same values in the class file as in java.lang.reflect.Modifier, so
     * masking keeps public, final, interface and abstract and drops the rest, e.g. flags 0x0021
     * become 0x0001.
     */
    private static final int CLASS_MODIFIERS = Modifier.PUBLIC | Modifier.FINAL | Modifier.INTERFACE | Modifier.ABSTRACT;
    private static final int MAIN_MODIFIERS = Modifier.PUBLIC | Modifier.STATIC;

    private static final int CONSTANT_UTF8 = 1;
    private static final int CONSTANT_LONG = 5;
    private static final int CONSTANT_DOUBLE = 6;
    private static final int CONSTANT_CLASS = 7;
    private static final int CONSTANT_NAME_AND_TYPE = 12;
    private static final int CONSTANT_METHOD_HANDLE = 15;
    private static final int CONSTANT_METHOD_TYPE = 16;

    private final ClassSpace classSpace;

    public ClassFileAnalyzer(ClassSpace classSpace) {
        this.classSpace = classSpace;
    }

    /**
     * Reads the class file of the given class from its container. An unreadable class file is
     * logged and leaves the class incomplete.
     */
    public void analyze(ClassInformation classInfo) {
        // The state is set before reading because loadIfNecessary only acts on uninitialized
        // classes, so it does not start this class again; after a failure the state stays
        // analyzing and the class is not retried.
        classInfo.setStateAnalyzing();
        try (InputStream stream = ((ClassContainer) classInfo.getContainer()).openClassFile(classInfo.getClassName())) {
            read(classInfo, new DataInputStream(new BufferedInputStream(stream)));
            classInfo.setStateComplete();
        } catch (IOException | RuntimeException e) {
            ApplicationContext.current().getLogger().logError("Cannot read the class file of " + classInfo.getClassName(), e);
        }
    }

    protected void read(ClassInformation classInfo, DataInputStream in) throws IOException {
        if (in.readInt() != 0xCAFEBABE) {
            throw new IOException("Not a class file");
        }
        in.readUnsignedShort(); // minor version
        in.readUnsignedShort(); // major version
        // The pool count is one more than the number of slots used, so indexes run from 1 to
        // count-1 and slot 0 of each array stays empty.
        int count = in.readUnsignedShort();
        String[] utf8 = new String[count];
        int[] tags = new int[count];
        int[] refs = new int[count];
        // The whole pool is read before any entry is interpreted, because an entry may point to a
        // Utf8 entry at a higher index.
        for (int i = 1; i < count; i++) {
            tags[i] = in.readUnsignedByte();
            // The pool has no length prefix, so each case must consume exactly the bytes of its
            // tag; a wrong size would shift every later read.
            switch (tags[i]) {
            case CONSTANT_UTF8:
                utf8[i] = in.readUTF();
                break;
            case CONSTANT_CLASS:
            case 8: // String
            case CONSTANT_METHOD_TYPE:
            case 19: // Module
            case 20: // Package
                refs[i] = in.readUnsignedShort();
                break;
            case CONSTANT_METHOD_HANDLE:
                in.readUnsignedByte();
                in.readUnsignedShort();
                break;
            case CONSTANT_NAME_AND_TYPE:
                in.readUnsignedShort();
                refs[i] = in.readUnsignedShort(); // the descriptor
                break;
            // Each of these has four payload bytes. A member ref holds a Class index and a
            // NameAndType index, and those entries are scanned on their own, so skipping the ref
            // loses no names.
            case 3: // Integer
            case 4: // Float
            case 9: // Fieldref
            case 10: // Methodref
            case 11: // InterfaceMethodref
            case 17: // Dynamic
            case 18: // InvokeDynamic
                in.readInt();
                break;
            case CONSTANT_LONG:
            case CONSTANT_DOUBLE:
                in.readLong();
                // Long and double constants take two pool slots; for example, a long at index 3
                // also occupies 4, so the next entry is at 5.
                i++;
                break;
            default:
                throw new IOException("Unknown constant pool tag " + tags[i]);
            }
        }
        // The LinkedHashSet drops duplicate names and keeps first-seen order, which becomes the
        // order in which referred classes are added.
        Set<String> referred = new LinkedHashSet<String>();
        for (int i = 1; i < count; i++) {
            if (tags[i] == CONSTANT_CLASS) {
                addClassName(referred, utf8[refs[i]]);
            } else if (tags[i] == CONSTANT_NAME_AND_TYPE || tags[i] == CONSTANT_METHOD_TYPE) {
                addDescriptor(referred, utf8[refs[i]]);
            }
        }

        int access = in.readUnsignedShort();
        // Annotation types also carry the interface flag, so annotation is tested first: flags
        // 0x2601 give ANNOTATION, while 0x0601 give INTERFACE.
        if ((access & ACC_ANNOTATION) != 0) {
            classInfo.setClassification(TypeClassification.ANNOTATION);
        } else if ((access & ACC_INTERFACE) != 0) {
            classInfo.setClassification(TypeClassification.INTERFACE);
        } else if ((access & ACC_ENUM) != 0) {
            classInfo.setClassification(TypeClassification.ENUM);
        } else {
            classInfo.setClassification(TypeClassification.CLASS);
        }
        classInfo.setModifiers(access & CLASS_MODIFIERS);
        in.readUnsignedShort(); // this class
        int superIndex = in.readUnsignedShort();
        // Index 0 means the class has no superclass, which the class file format allows only for
        // java.lang.Object; a superclass the class space lacks sets null.
        if (superIndex != 0) {
            classInfo.setSuperClass(lookup(utf8[refs[superIndex]]));
        }
        int interfaceCount = in.readUnsignedShort();
        for (int i = 0; i < interfaceCount; i++) {
            ClassInformation anInterface = lookup(utf8[refs[in.readUnsignedShort()]]);
            if (anInterface != null) {
                classInfo.addInterface(anInterface);
            }
        }
        readMembers(in, utf8, referred, null); // fields
        readMembers(in, utf8, referred, classInfo); // methods

        // The class's own Class constant lands in the set too, so it is removed before linking.
        referred.remove(classInfo.getClassName());
        for (String name : referred) {
            ClassInformation refClass = classSpace.findClassInfo(name);
            if (refClass != null) {
                classInfo.addReferredClass(refClass);
            }
        }
    }

    /**
     * Reads the fields or methods, collecting the classes of their descriptors. For methods a
     * main method is set on the given class.
     */
    protected void readMembers(DataInputStream in, String[] utf8, Set<String> referred, ClassInformation methodsOf)
            throws IOException {
        int memberCount = in.readUnsignedShort();
        for (int i = 0; i < memberCount; i++) {
            int access = in.readUnsignedShort();
            String name = utf8[in.readUnsignedShort()];
            String descriptor = utf8[in.readUnsignedShort()];
            addDescriptor(referred, descriptor);
            if (methodsOf != null && "main".equals(name) && "([Ljava/lang/String;)V".equals(descriptor)
                    && (access & MAIN_MODIFIERS) == MAIN_MODIFIERS) {
                methodsOf.setMainMethod(true);
            }
            int attributeCount = in.readUnsignedShort();
            for (int j = 0; j < attributeCount; j++) {
                // Each attribute is a name index and a four-byte length followed by that many
                // bytes, all skipped; readFully reads every byte or throws.
                in.readUnsignedShort();
                in.readFully(new byte[in.readInt()]);
            }
        }
    }

    /**
     * Adds the class of a Class constant; an array class adds its element class.
     */
    protected void addClassName(Set<String> referred, String internalName) {
        // An array class name is itself a descriptor, e.g. "[Lorg/x/A;" adds org.x.A and "[I" adds
        // nothing.
        if (internalName.startsWith("[")) {
            addDescriptor(referred, internalName);
        } else {
            referred.add(internalName.replace('/', '.'));
        }
    }

    /**
     * Adds every class named in a field or method descriptor, e.g. "(Lorg/x/A;[Lorg/x/B;)V".
     */
    protected void addDescriptor(Set<String> referred, String descriptor) {
        // Each class type runs from an L to the next semicolon, and the search resumes at that
        // semicolon, so letters inside a name are never taken as a new start; for example,
        // "(ILjava/lang/String;)J" adds only java.lang.String.
        int start = descriptor.indexOf('L');
        while (start >= 0) {
            int end = descriptor.indexOf(';', start);
            referred.add(descriptor.substring(start + 1, end).replace('/', '.'));
            start = descriptor.indexOf('L', end);
        }
    }

    /**
     * Converts the slash form to a dotted name, e.g. org/x/A to org.x.A; the result is null when
     * the class space lacks the class.
     */
    protected ClassInformation lookup(String internalName) {
        return classSpace.findClassInfo(internalName.replace('/', '.'));
    }
}
