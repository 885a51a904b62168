package com.cv.faceapi;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image conversions for the face API.
 */
public class CvUtils {

	/** NV21 (w x h luma, then interleaved V/U at half resolution) to an ARGB_8888 bitmap. */
	public static Bitmap NV21ToRGBABitmap(byte[] nv21, int w, int h, Context context) {
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++) {
			int uv = w * h + (y >> 1) * w;
			for (int x = 0; x < w; x++) {
				int Y = (nv21[y * w + x] & 0xff) - 16;
				int v = (nv21[uv + (x & ~1)] & 0xff) - 128;
				int u = (nv21[uv + (x & ~1) + 1] & 0xff) - 128;
				int c = 1192 * Math.max(Y, 0);
				int r = clamp(c + 1634 * v), g = clamp(c - 833 * v - 400 * u), b = clamp(c + 2066 * u);
				argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int v) {
		return Math.min(Math.max(v, 0), 262143) >> 10;
	}
}
