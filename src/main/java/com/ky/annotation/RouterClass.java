/*
 * Declares a class-file-only type annotation that requires two strings, pack and key, on each
 * annotated type.
 */
package com.ky.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterClass {
    String pack();

    String key();
}
