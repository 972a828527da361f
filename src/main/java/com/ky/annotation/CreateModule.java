/*
 * Declares a type annotation that is kept in class files but not at runtime, and requires both a
 * named string and a method-name string.
 */
package com.ky.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface CreateModule {
    String named();

    String methodName();
}
