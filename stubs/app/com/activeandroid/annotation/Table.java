/*
 * Stand-in for ActiveAndroid's Table annotation (the ORM is not served by any registry): names the
 * SQLite table that stores a Model class.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table
{
	String name();
}
