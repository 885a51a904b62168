package com.iflytek.livenesslibrary.ui;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.livenesslibrary.R;

/**
 * Camera preview base of the liveness fragment: opens the front camera (else the first one) when
 * the preview surface exists, delivers 640x480 NV21 frames to the preview callback and releases
 * the camera on pause. An error ends the screen with the error code as its result.
 */
public class CameraOverlapFragment extends Fragment implements SurfaceHolder.Callback {
	private static final String TAG = "CameraOverlapFragment";
	private Camera mCamera;
	private Camera.PreviewCallback mPreviewCallback;
	private SurfaceHolder mHolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.linkface_fragment_camera_overlap, container, false);
		((SurfaceView) view.findViewById(R.id.surfaceViewCamera)).getHolder().addCallback(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mHolder != null) {
			openCamera();
		}
	}

	@Override
	public void onPause() {
		releaseCamera();
		super.onPause();
	}

	public void setPreviewCallback(Camera.PreviewCallback callback) {
		mPreviewCallback = callback;
		if (mCamera != null) {
			mCamera.setPreviewCallback(callback);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		releaseCamera();
	}

	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				id = i;
				break;
			}
		}
		try {
			mCamera = Camera.open(id);
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPreviewFormat(ImageFormat.NV21);
			parameters.setPreviewSize(640, 480);
			mCamera.setParameters(parameters);
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(mPreviewCallback);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "camera", e);
			releaseCamera();
			onErrorHappen(Activity.RESULT_CANCELED);
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** Ends the screen with the code as its result (1001: the detector could not start). */
	protected void onErrorHappen(final int code) {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.setResult(code);
					activity.finish();
				}
			});
		}
	}
}
