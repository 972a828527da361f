/*
 * Declares a class-file-only type annotation whose name defaults to an empty string and whose
 * installIn defaults to "SingletonComponent".
 */
package com.ky.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface HiltClass {
    String name() default "";

    String installIn() default "SingletonComponent";
}
