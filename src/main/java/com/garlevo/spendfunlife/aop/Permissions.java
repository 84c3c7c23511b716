/*
 * Carries the permission names that PermissionsAspect checks and requests before the marked method
 * may run; kept at run time so it can be read then.
 */
package com.garlevo.spendfunlife.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The marked method runs once these permissions are granted (see PermissionsAspect).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permissions {
    String[] value();
}
