package org.pf.tools.cda;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.pf.tools.cda.core.init.WorksetInitializer;
import org.pf.tools.cda.model.Workset;
import org.pf.tools.cda.model.workset.ClasspathPartDefinition;

/**
 * Makes the class files and jars the tests run on, and worksets over them.
 */
public final class TestClasses {
    private TestClasses() {
    }

    /**
     * Compiles the given sources into dir. Each source is "package.ClassName", then the code.
     *
     * @param sources pairs of full class name and source text
     */
    public static File compile(Path dir, String... sources) throws IOException {
        Path srcDir = Files.createDirectories(dir.resolve("src"));
        File outDir = Files.createDirectories(dir.resolve("classes")).toFile();
        List<String> args = new ArrayList<String>(List.of("-d", outDir.getPath(), "-cp", outDir.getPath()));
        for (int i = 0; i < sources.length; i += 2) {
            Path file = srcDir.resolve(sources[i].replace('.', '/') + ".java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sources[i + 1]);
            args.add(file.toString());
        }
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        assertTrue(compiler.run(null, null, null, args.toArray(new String[0])) == 0, "compilation failed");
        return outDir;
    }

    /**
     * Jars the files below classDir into jarFile, with a manifest naming mainClass if not null.
     */
    public static File jar(File classDir, File jarFile, String mainClass) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (mainClass != null) {
            manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
        }
        jarFile.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile), manifest)) {
            Path root = classDir.toPath();
            for (Path file : (Iterable<Path>) Files.walk(root).filter(Files::isRegularFile).sorted()::iterator) {
                out.putNextEntry(new JarEntry(root.relativize(file).toString().replace('\\', '/')));
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return jarFile;
    }

    /**
     * Writes a text file, creating its folders.
     */
    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            writer.write(text);
        }
        return file;
    }

    /**
     * Builds a workset of definitions of the given type, not yet initialized.
     */
    public static Workset workset(ClasspathPartDefinition.Type type, String... definitions) {
        Workset workset = new Workset("test");
        for (String definition : definitions) {
            workset.addClasspathPartDefinition(new ClasspathPartDefinition(definition, type));
        }
        return workset;
    }

    /**
     * Builds a workset of BINARIES definitions and initializes it, waiting for the end.
     */
    public static Workset initializedWorkset(String... definitions) {
        Workset workset = workset(ClasspathPartDefinition.Type.BINARIES, definitions);
        WorksetInitializer.initWorksetAndWait(workset);
        return workset;
    }
}
