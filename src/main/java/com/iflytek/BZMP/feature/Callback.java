/*
 * Single-method listener that receives an int progress value.
 */
package com.iflytek.BZMP.feature;

public interface Callback {
	public void callback(int progress);
}
