/*
 * Declares a method-only marker annotation that is kept at runtime, so reflection can discover
 * annotated methods.
 */
package com.ky.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnRefresh {
}
