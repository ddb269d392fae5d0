/*
 * Stand-in for org.litepal.annotation.Column of the LitePal library (org.litepal:core), which no
 * registry serves. Written from this project's use of it: a field annotation with defaultValue and
 * ignore.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column settings of a model field. ignore = true keeps the field out of the table; defaultValue
 * becomes the column's SQL DEFAULT, which a row gets when the field is null at insert time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    boolean ignore() default false;

    String defaultValue() default "";
}
