package com.iflytek.android.framework.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Field stored by DbHelper in the column of the same name; pk/auto = INTEGER PRIMARY KEY AUTOINCREMENT. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	boolean pk() default false;

	boolean auto() default false;
}
