package com.iflytek.livenesslibrary.util;

import android.graphics.Bitmap;

import com.cv.faceapi.CvUtils;
import com.iflytek.livenessdetection.LivenessDetector.Motion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Motion sequence parsing and frame conversion for the liveness screen.
 */
public class DataController {
	/** The motion words, as the strings blink, verify_blink, open_moth and shake_head hold them; 点头 for nod. */
	private static final String[] WORDS = {"眨眼", "张嘴", "摇头", "点头"};
	private static final Motion[] MOTIONS = {Motion.BLINK, Motion.MOUTH, Motion.YAW, Motion.NOD};

	/**
	 * "tip word word ...": the motions that the space-separated words name, in order; words naming
	 * none (the tip) are skipped. Blink alone when the sequence names no motion.
	 */
	public static Motion[] setDetectActionOrder(String seq) {
		List<Motion> list = new ArrayList<Motion>();
		for (String word : seq == null ? new String[0] : seq.trim().split("\\s+")) {
			for (int i = 0; i < WORDS.length; i++) {
				if (word.contains(WORDS[i])) {
					list.add(MOTIONS[i]);
				}
			}
		}
		if (list.isEmpty()) {
			list.add(Motion.BLINK);
		}
		return list.toArray(new Motion[list.size()]);
	}

	/** A 640x480 NV21 preview frame as a bitmap. */
	public static Bitmap convertNv21ToBmp(byte[] nv21) {
		return CvUtils.NV21ToRGBABitmap(nv21, 640, 480, null);
	}

	public static void saveImageFile(String dir, Bitmap bmp, String name) throws IOException {
		new File(dir).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
