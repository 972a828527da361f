/*
 * Declares a class-file-only type annotation with a required name and two optional ints, appType
 * and openType, that default to -1.
 */
package com.ky.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface HiltApp {
    String name();

    int appType() default -1;

    int openType() default -1;
}
