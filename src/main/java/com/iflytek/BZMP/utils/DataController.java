/*
 * Writes face-check bitmaps as JPEG at quality 90 into a fixed BZMP/face folder under external
 * storage, creating the folder first.
 */
package com.iflytek.BZMP.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The face check's photos on external storage.
 */
public class DataController {
	/**
	 * The field is public and non-final, so other code can read or reassign the directory; it ends
	 * with a separator, ready for a file name to be appended.
	 */
	public static String SDCARD_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "BZMP" + File.separator + "face" + File.separator;

	/** Writes the bitmap as SDCARD_STORAGE_PATH + name + ".jpg". */
	public static void savePhotoToSDCard(String name, Bitmap bitmap) {
		new File(SDCARD_STORAGE_PATH).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(SDCARD_STORAGE_PATH + name + ".jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
