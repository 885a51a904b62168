/*
 * Connects the detector to LivenessLibrary. The constructor copies the two model files from the
 * app assets into its external files directory. createHandleOrNot then loads the models from those
 * paths and sends a fixed parameter array. The other methods pass frames, measure queries and
 * teardown straight to the library. Both copying and loading call getModelPath, so they always use
 * the same file location.
 */
package com.iflytek.livenessdetection;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class livenessDetectionInterface_jni {
	
	private final static String TAG = livenessDetectionInterface_jni.class.getSimpleName();
	
	static {
		// The native library "liveness" is replaced by its stand-in LivenessLibrary (stubs), which
		// the former native methods below call.
	}
	
	private Context mContext;
	
	protected livenessDetectionInterface_jni(Context context){
		this.mContext = context;
		// Copy model files from assets
		synchronized (this.getClass()) {
			copyModelIfNeed("eyeStateGrayModel.irf");		
			copyModelIfNeed("ifr_det_align.model");		
		}
	}
	
	
	/**
	 * 从asset中拷贝模型文件到应用外部文件目录
	 * @param copyFileName
	 */
	private void copyModelIfNeed(String copyFileName) {

		// Don't Copy every time  
		String copyToPath = getModelPath(copyFileName);
		// There is no external files directory, so nothing is copied. createHandleOrNot will then
		// pass null paths to model init.
		if (copyToPath == null) {			
			return;
		}
		File file = new File(copyToPath);
		// An existing file is reused, so assets are copied only when the file is not there yet.
		if (file.exists()) {
			return;
		}

		// Copy model file from assets
		try {
			if (file.exists()) {				
				file.delete();
			}
			file.createNewFile();
			AssetManager assetManager = mContext.getApplicationContext().getAssets();
			try (InputStream in = assetManager.open(copyFileName);
					FileOutputStream out = new FileOutputStream(file)) {
				int len = 0;
				byte[] buffer = new byte[4096];
				// read returns -1 at end of stream, which ends the loop. Copying in 4096-byte
				// chunks keeps memory use small for large models.
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			}
		} catch (IOException e) {
			// Deletes the partial file, so the next construction tries the copy again instead of
			// reusing a truncated model.
			file.delete();
			Log.e(TAG, e.getLocalizedMessage(), e);
		}

	}
	
	private int  livenessDetectionModelInit(String ifrDetectAlignModelPath, String eyeGrayModelPath) { return LivenessLibrary.modelInit(ifrDetectAlignModelPath, eyeGrayModelPath); }
	private int  livenessDetectionParamsInit(float[] params, int len ) { return LivenessLibrary.paramsInit(params, len); }
	protected int  livenessDetectionModelDeinit() { return LivenessLibrary.modelDeinit(); }
	protected float[]	livenessDetectionGetMeasures(int type) { return LivenessLibrary.getMeasures(type); }
	
	protected int livenessDetectionGetLivenessResults(byte[] imgData, int width, int height, int cameraId, String filePath, int degree) { return LivenessLibrary.getLivenessResults(imgData, width, height, cameraId, filePath, degree); }
	
	protected boolean createHandleOrNot(){
		boolean success = true;
		
		String ifrDetectAlignModelPath = "";
		String eyeGrayModelPath = "";
		
		ifrDetectAlignModelPath = getModelPath("ifr_det_align.model");
		eyeGrayModelPath = getModelPath("eyeStateGrayModel.irf");
		
		int ret = livenessDetectionModelInit(ifrDetectAlignModelPath, eyeGrayModelPath);
		
		// Parameters are sent only after model init returns 0. The result of paramsInit is
		// ignored, so success depends on model init alone.
		if(ret == 0) {
			int intParamLen = 16;
			// Only slots 0 to 15 are filled. Slots 16 to 31 stay zero.
			float[] floatParams = new float[32];
			
			// 检测参数，仅前 intParamLen 个传给底层
			floatParams[0] = (float) 0.3; 
			floatParams[1] = (float) 0.2; 
			floatParams[2] = (float) 0.5556; 
			floatParams[3] = (float) 0.5; 
			floatParams[4] = (float) 1.0; 
			floatParams[5] = (float) 0;
			floatParams[6] = (float) 10; 
			floatParams[7] = (float) 161; 
			floatParams[8] = (float) 28; 
			floatParams[9] = (float) 161; 
			floatParams[10] = (float) 1.3; 
			floatParams[11] = (float)0.3; 
			floatParams[12] = (float) 20; 
			floatParams[13] = (float) 161;
			floatParams[14] = (float) 320;   	
			floatParams[15] = (float) 0.95;    
			
			livenessDetectionParamsInit(floatParams, intParamLen);
			
			
		}
		
		if(ret != 0) {
			success = false;
		}
    	
		return success;
	}
	
	protected String getModelPath(String modelFile) {
		String modelPath = null;
		File externalFilesDir = mContext.getApplicationContext().getExternalFilesDir(null);
		if (externalFilesDir != null) {
			// Joins the directory and the file name with the platform separator, for example
			// <dir>/ifr_det_align.model.
			modelPath = externalFilesDir.getAbsolutePath() + File.separator + modelFile;
		}

		return modelPath;
	}
}
