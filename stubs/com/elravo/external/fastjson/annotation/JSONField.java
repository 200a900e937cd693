/*
 * Stand-in for the repackaged fastjson annotation com.elravo.external.fastjson.annotation.JSONField,
 * which no registry serves under this package: only the members the SDK uses (name, serialize).
 */
package com.elravo.external.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JSONField {
    String name() default "";

    boolean serialize() default true;
}
