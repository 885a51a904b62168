/*
 * Keeps one shared detector for the whole process and hands it out through getInstance. Callers
 * must call initDetector with a Context first, which builds the interface object and loads the
 * models. After that they pass NV21 frames to detectNV21, read results with
 * livenessDetectionGetMeasures, and release the models with deInitDetector. If initDetector was
 * never called, these methods return default values instead of failing.
 */
package com.iflytek.livenessdetection;

import android.content.Context;

public class LivenessDetector {
	
	private static LivenessDetector sInstance = null;
	
	private livenessDetectionInterface_jni livenessDetectionInterface;
	
	public enum Motion {
		BLINK(0),
		MOUTH(1),
		YAW(2),
		NOD(3);
		
		private Motion(int value) {
			this.mValue = value;
		}
		
		public int getValue() {
			return this.mValue;
		}
		
		private int mValue;
	}

	private LivenessDetector() {
	}
	
	public static LivenessDetector getInstance() {
		if (sInstance == null) {
			synchronized (LivenessDetector.class) {
				if (sInstance == null) {
					sInstance = new LivenessDetector();
				}
			}
		}
		return sInstance;
	}
	
	public boolean initDetector(Context context) {
		// A second call reuses the existing interface and only runs model initialization again.
		if(livenessDetectionInterface == null){
			livenessDetectionInterface = new livenessDetectionInterface_jni(context);
		}
		return livenessDetectionInterface.createHandleOrNot();
	}
	
	public float[] livenessDetectionGetMeasures(int type) {
		// If initDetector was never called, this array of five zeros is returned.
		float[] measures = new float[5];
		if(livenessDetectionInterface != null){
			measures = livenessDetectionInterface.livenessDetectionGetMeasures(type);
		}
		return measures;
	}
	
	public int detectNV21(byte[] imgData, int width, int height, int humanNum, String imgPath, int rotateDegree) {
		// A return of 2 means initDetector was never called, so no frame was processed.
		int errcode = 2;
		if(livenessDetectionInterface != null){
			errcode = livenessDetectionInterface.livenessDetectionGetLivenessResults(imgData, width, height, humanNum, imgPath, rotateDegree);
		}
		return errcode;
	}

	public void deInitDetector(){
		if(livenessDetectionInterface != null){
			livenessDetectionInterface.livenessDetectionModelDeinit();
		}
	}

}
