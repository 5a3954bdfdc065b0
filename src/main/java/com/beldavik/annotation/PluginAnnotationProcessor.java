/*
 * Keeps a text list of annotated class names in step with the source at compile time. Each round
 * it reads the lines of ./app/src/main/assets/static.txt into a set and builds one entry per
 * @ClassAutoLoad type. It drops any older entry for the same class and rewrites the whole file
 * only when some entry changed. Progress goes to the compiler's Messager, and an I/O failure is
 * reported as an error instead of being thrown.
 */
package com.beldavik.annotation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.beldavik.annotation.ClassAutoLoad")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class PluginAnnotationProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        Messager messager = processingEnv.getMessager();
        messager.printMessage(Diagnostic.Kind.NOTE, "@ClassAutoLoad" + "  " + "class number: " + annotations.size());
        // In rounds where no supported annotation appears, this set is empty and the file is not
        // touched at all.
        if (annotations.size() > 0) {
            // The relative path resolves against the compiler's working directory, not this source
            // file.
            File file = new File("./app/src/main/assets/");
            if (!file.exists()) {
                // mkdir creates only the last directory level, so the parent directories must
                // already exist for the later file creation to succeed.
                file.mkdir();
            }

            System.out.println("111111111111111111111111111111111111111111111    " + "./app/src/main/assets/static.txt");

            try {
                File staticFile = new File("./app/src/main/assets/static.txt");
                if (!staticFile.exists()) {
                    staticFile.createNewFile();
                }

                InputStreamReader fileReader = new InputStreamReader(new FileInputStream(staticFile));
                BufferedReader buffReader = new BufferedReader(fileReader);

                String str ;
                // A HashSet collapses duplicate lines and does not keep their order, so the
                // rewritten file may list entries in a different order.
                Set<String> clazzSet = new HashSet<>();
                while ((str = buffReader.readLine()) != null) {
                    clazzSet.add(str);
                }
                buffReader.close();
                fileReader.close();

                boolean isChange = false;
                String className;
                for (TypeElement cls : annotations) {
                    Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(cls);
                    for (Element element : elements) {
                        className = element.toString();
                        System.out.println("111111111111111111111111111111111111111111111    " + className);
                        ClassAutoLoad autoLoad = element.getAnnotation(ClassAutoLoad.class);
                        // For class com.x.Foo with keys "a,b" the entry is "com.x.Foo-a,b"; with
                        // the default empty keys it is just "com.x.Foo".
                        String entry = "".equals(autoLoad.keys()) ? className : className + "-" + autoLoad.keys();
                        if (!clazzSet.contains(entry)) {
                            // Clears earlier lines for this class first, so changing its keys
                            // replaces "com.x.Foo-old" instead of adding a second line.
                            removeEntries(clazzSet, className);
                            clazzSet.add(entry);
                            isChange = true;
                        }
                    }
                }

                // When every entry was already present, returning here leaves the file untouched.
                if (!isChange) {
                    messager.printMessage(Diagnostic.Kind.NOTE, "no class name");
                    return true;
                }

                messager.printMessage(Diagnostic.Kind.NOTE, "update static.txt");
                // FileWriter without append truncates the file, so the full set is written back
                // from scratch.
                BufferedWriter writer = new BufferedWriter(new FileWriter(staticFile));
                for (String line : clazzSet) {
                    writer.write(line + "\n");
                    messager.printMessage(Diagnostic.Kind.NOTE, "writing: " + line);
                }
                writer.close();
                messager.printMessage(Diagnostic.Kind.NOTE, "update static.txt success");

            } catch (IOException e) {
                e.printStackTrace();
                messager.printMessage(Diagnostic.Kind.ERROR, "update static.txt fail :  /app/src/main/assets/ fail");
            }
        }

        // Returning true claims the annotation, so later processors are not offered it.
        return true;
    }

    /**
     * Removes the bare class name and every keyed form of it. Removal goes through the iterator
     * because removing from the set directly while iterating would throw
     * ConcurrentModificationException.
     */
    private static void removeEntries(Set<String> clazzSet, String className) {
        Iterator<String> it = clazzSet.iterator();
        while (it.hasNext()) {
            String line = it.next();
            if (line.equals(className) || line.startsWith(className + "-")) {
                it.remove();
            }
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

}
