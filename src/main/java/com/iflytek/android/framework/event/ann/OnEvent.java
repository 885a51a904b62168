/*
 * Annotation carrying a required event name and a type defaulting to UI.
 */
package com.iflytek.android.framework.event.ann;

public @interface OnEvent {
	public type type() default type.UI;
	public String name();

	public enum type {
		UI,BG;
	}
}
