// Stand-in for the iflytek analytics collector (com.iflytek.sunflower, not served by any
// registry): the app reports screen resume/pause to it; nothing is collected here.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
