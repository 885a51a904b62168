/*
 * Wraps the legacy android.hardware.Camera API around a single camera instance held in mCamera.
 * openCamera releases any previous camera, opens the first camera whose facing matches, and passes
 * the surface to setPreviewDisplay, which calls initCamera to apply formats, sizes and orientation
 * and start the preview. The preview callback is stored in a field, so one set before opening is
 * still applied in initCamera. releaseCamera clears the callback, stops the preview and frees the
 * camera.
 */
package com.iflytek.BZMP.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.SurfaceHolder;

import java.lang.reflect.Method;
import java.util.List;

public class CameraManager {
	private Camera mCamera;
	private Context context;
	public static final String TAG = "CameraManager";
	private PreviewCallback previewCallback;

	public CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Fixed preview size requested in initCamera.
	 */
	final int PREVIEW_WIDTH = 640;
	final int PREVIEW_HEIGHT = 480;

	/**
	 * Camera count looked up by reflection; 1 if unavailable.
	 */
	public int getNumberOfCameras() {
		int cameraNum = 1;
		try {
			Method _getNumberOfCameras = Camera.class.getMethod(
					"getNumberOfCameras", null);
			if (_getNumberOfCameras != null) {
				// getNumberOfCameras is static, so the receiver passed to invoke is ignored.
				Object ret = _getNumberOfCameras.invoke(Camera.class, null);
				cameraNum = ret == null ? 1 : ((Integer) ret).intValue();
			}
		} catch (Exception e) {
			return 1;
		}

		return cameraNum;
	}

	/**
	 * Sets formats, preview size, picture size (first at least 1280 wide)
	 * and orientation, then starts the preview.
	 */
	public void initCamera() {
		// Does nothing when no camera is open; any exception during setup is printed, and the
		// preview may then not be running.
		if (mCamera != null) {
			try {
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setPictureFormat(ImageFormat.JPEG);
				parameters.setPreviewFormat(ImageFormat.NV21);
				// The supported-size lists come from fresh getParameters calls; only the
				// parameters object read above is changed and written back.
				List<Size> mSupportedPreviewSizes = mCamera.getParameters()
						.getSupportedPreviewSizes();

				List<Size> mSupportedVideoSize = mCamera.getParameters()
						.getSupportedPictureSizes();

				for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {
					Size size = mSupportedPreviewSizes.get(i);
					Log.i(TAG + "initCamera", "PreviewSize,width: " + size.width + " height: " + size.height);
				}

				parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
				
				// Takes the first size in list order with width at least 1280. If none qualifies,
				// the camera's default picture size is kept.
				Size picSize=null;
			     for (int i = 0; i < mSupportedVideoSize.size(); i++) {  
			    	 	Size ss= mSupportedVideoSize.get(i); 
			    	 	if(picSize==null){
			    	 		if(ss.width>=1280){
			    	 			picSize=ss;  
			    	 		} 
			    	 	}
			    	 	Log.i(TAG + "initCamera", "PictrueSize,width: " + ss.width + " height"+ ss.height);  
			     }  
			     if (picSize != null) parameters.setPictureSize(picSize.width, picSize.height);    


				// Any orientation other than landscape, including undefined, is treated as
				// portrait: both the display and the JPEG rotation are turned 90 degrees.
				if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					parameters.set("orientation", "portrait");
					parameters.set("rotation", 90);
					mCamera.setDisplayOrientation(90);

					Log.d(TAG, "orientation: portrait");
				} else {
					parameters.set("orientation", "landscape");
					mCamera.setDisplayOrientation(0);
					Log.d(TAG, "orientation: landscape");
				}
				
				// Parameters are applied before startPreview, and the stored callback is attached
				// again here because it may have been set before the camera was opened.
				mCamera.setParameters(parameters);
				mCamera.setPreviewCallback(previewCallback);
				mCamera.startPreview();
				
				// Reads the size back so the log shows the preview size the camera reports after
				// setParameters.
				Size size2 = mCamera.getParameters().getPreviewSize();
				Log.i(TAG + "initCamera", "after setting, previewSize:width: " + size2.width + " height: " + size2.height);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the first camera with the given facing that can be opened.
	 */
	public Camera openCamera(int cameraId, SurfaceHolder sh) {
		// Only one camera is held at a time, so the old one is detached and released before
		// another is opened.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}

		CameraInfo info = new CameraInfo();
		// cameraId is compared with CameraInfo.facing, so it is a facing value, not an index. If
		// opening a match throws, the loop moves on to the next match; if none opens, mCamera
		// stays null.
		for (int index = 0; index < Camera.getNumberOfCameras(); ++index) {
			Camera.getCameraInfo(index, info);
			if (info.facing == cameraId) {
				try {
					mCamera = Camera.open(index);
					break;
				} catch (Exception e) {
					e.printStackTrace();
					mCamera = null;
				}
			}
		}

		// When no camera opened, setPreviewDisplay catches the resulting exception and openCamera
		// returns null.
		setPreviewDisplay(sh);
		return mCamera;
	}

	public void releaseCamera() {
		if (mCamera != null) {
			try {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stored so that initCamera can attach it to a camera opened later.
	 */
	public void setPreviewCallback(PreviewCallback callback){
		previewCallback = callback;
		if(mCamera!=null){			
			mCamera.setPreviewCallback(callback);
		}
	}

	/**
	 * On any failure the camera is released and set to null, which openCamera then returns.
	 */
	public void setPreviewDisplay(SurfaceHolder surfaceHolder) {
		try {
			Log.i(TAG, "SurfaceHolder.Callback?surface Created");
			mCamera.setPreviewDisplay(surfaceHolder);
			initCamera();
		} catch (Exception e) {
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
			Log.i(TAG + "initCamera", e.getMessage());
		}
	}
}
