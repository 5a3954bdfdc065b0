/*
 * Marks a type so the annotation processor records its name, plus optional keys, in a text list;
 * the annotation is kept in class files only.
 */
package com.beldavik.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ClassAutoLoad {
    String keys() default "";
}
