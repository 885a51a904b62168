package com.iflytek.livenesslibrary.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the liveness screens keep their files.
 */
public class Constants {
	public static String storageFolder = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "liveness" + File.separator;
}
