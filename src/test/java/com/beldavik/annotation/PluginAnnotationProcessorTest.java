/*
 * Compiles two small annotated classes with the JDK's own javac in a child process, with
 * PluginAnnotationProcessor running, and checks the class list it writes. source puts each class
 * under demo/ in a temporary project. javac runs with the project root as its working folder, so
 * the relative path app/src/main/assets/static.txt ends up inside that project. The expected lines
 * show a class without keys as its bare name, and one with keys as its name, a dash and the key.
 */
package com.beldavik.annotation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The processor in a javac run, as the Gradle build ran it from the project folder: it lists the @ClassAutoLoad classes in app/src/main/assets/static.txt. */
public class PluginAnnotationProcessorTest {
    /**
     * A new empty folder for each test, standing as the project root.
     */
    @Rule public final TemporaryFolder project = new TemporaryFolder();

    /**
     * The text goes before the class declaration, so it can be an annotation; the file name
     * matches the public class name, as javac requires.
     */
    private void source(String name, String text) throws Exception {
        File file = new File(project.getRoot(), "demo/" + name + ".java");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("package demo;\n" + text + " public class " + name + " {}\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void javacWritesTheAnnotatedClassesToStaticTxt() throws Exception {
        new File(project.getRoot(), "app/src/main").mkdirs(); // the module's folders; the processor makes only assets/
        // The -d target, given relative to the working folder below.
        new File(project.getRoot(), "out").mkdirs();
        source("LoginStatic", "@com.beldavik.annotation.ClassAutoLoad");
        source("HomeStatic", "@com.beldavik.annotation.ClassAutoLoad(keys = \"home\")");
        // The folder or jar holding ClassAutoLoad; javac also looks up the -processor class on
        // this path, since no processor path is given.
        String classes = new File(ClassAutoLoad.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process javac = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/javac").getPath(), "-cp", classes,
                "-processor", PluginAnnotationProcessor.class.getName(), "-d", "out",
                "demo/LoginStatic.java", "demo/HomeStatic.java")
                .directory(project.getRoot()).redirectErrorStream(true).start();
        // All output is read before waitFor so a full pipe cannot stall javac; the log serves as
        // the failure message.
        String log = new String(javac.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(log, 0, javac.waitFor());
        // Sets, so the line order in static.txt does not matter.
        assertEquals(new HashSet<>(Arrays.asList("demo.LoginStatic", "demo.HomeStatic-home")),
                new HashSet<>(Files.readAllLines(new File(project.getRoot(), "app/src/main/assets/static.txt").toPath())));
    }
}
