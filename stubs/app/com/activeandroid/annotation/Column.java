/*
 * Stand-in for ActiveAndroid's Column annotation (the ORM is not served by any registry): a field
 * stored in the column of that name, with an index when asked.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column
{
	String name();

	boolean index() default false;
}
