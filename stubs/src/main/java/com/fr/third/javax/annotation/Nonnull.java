package com.fr.third.javax.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the host platform's bundled Nonnull annotation.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Nonnull {
}
