/*
 * Image helpers for the camera flow. getCatchImage gives the fixed file used for a capture, and
 * getimage decodes it scaled down to at most 1280 pixels a side. imageZoom shrinks a bitmap
 * further until its JPEG is about 100 KB, and saveNewPicture writes the result as a JPEG. Files
 * live in one folder under external storage, which getImageDir creates on demand.
 */
package com.iflytek.BZMP.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具：拍照缓存路径、按尺寸采样解码、保存、压缩
 */
public class ImageUtil {

	/** 图片保存目录（SD卡） */
	private static final String IMAGE_DIR = "/iFlytek_BZMP/image/";

	/** 解码后图片的最长边上限（像素） */
	private static final int MAX_SIDE = 1280;

	/** imageZoom后JPEG的大小上限（KB） */
	private static final double MAX_KB = 100;

	public ImageUtil() {
	}

	/**
	 * 相机拍照输出的缓存文件路径（目录已创建）
	 */
	public String getCatchImage() {
		File dir = getImageDir();
		// The name is fixed, so each capture overwrites the previous one.
		return new File(dir, "catch.jpg").getAbsolutePath();
	}

	/**
	 * 解码图片，宽高按2的幂缩小到不超过MAX_SIDE
	 * 
	 * @return 图片，无法解码时为null
	 */
	public Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 4000x3000 photo needs sample 4, since 4000/2 = 2000 is still over 1280,
		// giving about 1000x750. An unreadable file leaves outWidth and outHeight at -1, so the
		// loop does not run and the second decode returns null.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 以JPEG保存到图片目录，文件名为 name + ".jpg"
	 * 
	 * @return 保存的路径，失败时为null
	 */
	public String saveNewPicture(Bitmap bitmap, String name) {
		try {
			File file = new File(getImageDir(), name + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按比例缩小图片，使其JPEG(质量100)约不超过MAX_KB；本来不超过时原样返回
	 */
	public static Bitmap imageZoom(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		double kb = baos.toByteArray().length / 1024.0;
		if (kb <= MAX_KB) {
			return bitmap;
		}
		// JPEG size grows roughly with pixel count, so each side shrinks by the square root. For
		// example, 400 KB gives ratio 2, and 1280x960 becomes 640x480. The size is measured at
		// quality 100, while saveNewPicture writes at 90.
		double ratio = Math.sqrt(kb / MAX_KB);
		int width = Math.max(1, (int) (bitmap.getWidth() / ratio));
		int height = Math.max(1, (int) (bitmap.getHeight() / ratio));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	private static File getImageDir() {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + IMAGE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
