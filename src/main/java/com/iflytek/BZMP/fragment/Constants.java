/*
 * String names for two liveness states; "null" here is text, not Java null.
 */
package com.iflytek.BZMP.fragment;

public class Constants {
	public final static String LIVENESS_STATE_NULL = "null";
	public final static String LIVENESS_STATE_RESET = "reset";
}
