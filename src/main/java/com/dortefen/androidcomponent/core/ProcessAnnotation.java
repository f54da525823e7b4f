package com.dortefen.androidcomponent.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the process a component's lifecycle delegate runs in; a delegate without it runs in every
 * process.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProcessAnnotation {
    String processName();
}
