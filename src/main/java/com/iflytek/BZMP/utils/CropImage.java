package com.iflytek.BZMP.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.iflytek.BZMP.customview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Square crop of a picture shown in a CropImageView: crop puts the frame in the middle, the user
 * drags it, cropAndSave cuts that part out and saveToLocal writes it as a JPEG.
 */
public class CropImage {
	private final CropImageView view;

	public CropImage(Context context, CropImageView view) {
		this.view = view;
	}

	public void crop(Bitmap bitmap) {
		float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.8f;
		float left = (bitmap.getWidth() - side) / 2, top = (bitmap.getHeight() - side) / 2;
		view.setCropRect(new RectF(left, top, left + side, top + side));
	}

	public void cropCancel() {
		view.setCropRect(null);
	}

	public Bitmap cropAndSave(Bitmap bitmap) {
		Rect r = new Rect();
		view.getCropRect().round(r);
		r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}

	/** The path written, or null when it could not be written. */
	public String saveToLocal(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
