package com.iflytek.android.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field of a BaseActivity to the view with this id when setContentView runs.
 * listenerName "onClick" makes a click call the activity's public method methodName(View).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String listenerName() default "";

	String methodName() default "";
}
