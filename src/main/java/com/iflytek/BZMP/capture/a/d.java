package com.iflytek.BZMP.capture.a;

import android.content.Context;

/**
 * Camera manager of the scan screens, as the ambient light watch is handed it.
 */
public class d {

	public d(Context context) {
	}
}
