/*
 * Stand-in for the native liveness library (libliveness.so, loaded by livenessDetectionInterface_jni,
 * not to be had): the five native functions in plain Java. A motion counts as done when the
 * picture changes against the picture at the motion's start: the luma plane is reduced to a 16x12
 * grid of block means and compared by mean absolute difference. A nearly uniform picture has no
 * face in view and is not judged.
 */
package com.iflytek.livenessdetection;

class LivenessLibrary {
	private static final int COLS = 16, ROWS = 12, WIDTH = 640;
	private static final float MOTION = 24, FLAT = 10;
	private static boolean inited;
	private static float[] reference;
	private static float lastDiff;

	static synchronized int modelInit(String alignModelPath, String eyeModelPath) {
		inited = true;
		reference = null;
		return 0;
	}

	static int paramsInit(float[] params, int len) {
		return inited && params != null && params.length >= len ? 0 : -1;
	}

	static synchronized int modelDeinit() {
		inited = false;
		reference = null;
		return 0;
	}

	/** [0] = last difference against the motion's start picture. */
	static synchronized float[] getMeasures(int type) {
		float[] m = new float[Math.max(type, 5)];
		m[0] = lastDiff;
		return m;
	}

	/**
	 * As the caller passes them: img NV21 640x480, action the expected motion, restart 1 on the
	 * first frame after a reset. 1 = motion done, 0 = not yet, 2 = not initialised.
	 */
	static synchronized int getLivenessResults(byte[] img, int width, int height, int cameraId, String action, int restart) {
		if (!inited) {
			return 2;
		}
		if (restart == 1) {
			reference = null;
		}
		float[] grid = grid(img);
		if (grid == null) {
			return 0;
		}
		if (reference == null) {
			reference = grid;
			return 0;
		}
		float d = 0;
		for (int i = 0; i < grid.length; i++) {
			d += Math.abs(grid[i] - reference[i]);
		}
		lastDiff = d / grid.length;
		if (lastDiff < MOTION) {
			return 0;
		}
		reference = grid;
		return 1;
	}

	/** Block means of the luma plane; null when the picture is nearly uniform. */
	private static float[] grid(byte[] img) {
		int height = img.length * 2 / 3 / WIDTH;
		float[] g = new float[COLS * ROWS];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < WIDTH; x++) {
				g[y * ROWS / height * COLS + x * COLS / WIDTH] += img[y * WIDTH + x] & 0xff;
			}
		}
		float mean = 0, var = 0, n = (float) WIDTH * height / g.length;
		for (int i = 0; i < g.length; i++) {
			mean += g[i] /= n;
		}
		mean /= g.length;
		for (float v : g) {
			var += (v - mean) * (v - mean);
		}
		return Math.sqrt(var / g.length) < FLAT ? null : g;
	}
}
