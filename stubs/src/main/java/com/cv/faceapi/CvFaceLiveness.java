/*
 * Stand-in for the face API's liveness engine (com.cv.faceapi, native SDK not to be had). It makes
 * no network call. Each picture is reduced to a 16x12 grid of mean luminances; a nearly uniform
 * picture has no face in view (-1). When the picture changes against the one the last motion ended
 * on, the next motion in turn is reported: blink (1), then head motion (4), then blink again.
 * Unchanged pictures give -1 (no decision). Each call takes a few milliseconds, as the engine does,
 * so the caller's frame loop does not spin.
 */
package com.cv.faceapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class CvFaceLiveness {
	private static final int COLS = 16, ROWS = 12;
	private static final int[] MOTIONS = {1, 4};
	private float[] reference;
	private int turn;

	public CvFaceLiveness(Context context, String serverUrl) {
	}

	/** dir: device orientation 0-3 (the grid comparison does not depend on it). */
	public CvLivenessResult liveness(Bitmap argb, int dir) {
		CvLivenessResult r = new CvLivenessResult();
		r.mStatus = -1;
		try {
			Thread.sleep(15);
		} catch (InterruptedException e) {
			return r;
		}
		float[] grid = grid(argb);
		if (grid == null) {
			return r;
		}
		if (reference != null) {
			float d = 0;
			for (int i = 0; i < grid.length; i++) {
				d += Math.abs(grid[i] - reference[i]);
			}
			if (d / grid.length < 24) {
				return r;
			}
			r.mStatus = MOTIONS[turn];
			turn = (turn + 1) % MOTIONS.length;
		}
		reference = grid;
		return r;
	}

	private static float[] grid(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] px = new int[w * h];
		bmp.getPixels(px, 0, w, 0, 0, w, h);
		float[] g = new float[COLS * ROWS];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = px[y * w + x];
				g[y * ROWS / h * COLS + x * COLS / w] += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000f;
			}
		}
		float mean = 0, var = 0, n = (float) w * h / g.length;
		for (int i = 0; i < g.length; i++) {
			mean += g[i] /= n;
		}
		mean /= g.length;
		for (float v : g) {
			var += (v - mean) * (v - mean);
		}
		return Math.sqrt(var / g.length) < 10 ? null : g;
	}
}
