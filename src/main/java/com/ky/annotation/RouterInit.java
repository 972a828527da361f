/*
 * Declares a class-file-only type annotation whose name defaults to an empty string, whose
 * routerClass defaults to a fixed fully qualified class name, and whose appType and openType
 * default to -1.
 */
package com.ky.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterInit {
    String name() default "";

    String routerClass() default "com.common.lib.router.Router";

    int appType() default -1;

    int openType() default -1;
}
