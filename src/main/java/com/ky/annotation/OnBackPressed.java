/*
 * Declares a marker annotation that can be placed only on methods and is kept at runtime, so
 * reflection can find it.
 */
package com.ky.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnBackPressed {
}
