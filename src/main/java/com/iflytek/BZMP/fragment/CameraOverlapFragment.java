package com.iflytek.BZMP.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.BZMP.R;

/**
 * Camera preview base of the face check fragment: CameraManager opens the camera facing
 * CameraFacing (front first) once the preview surface exists, with 640x480 NV21 preview frames
 * for the preview callback, and releases it on pause.
 */
public class CameraOverlapFragment extends Fragment implements SurfaceHolder.Callback {
	protected String TAG = "CameraOverlapFragment";
	protected int CameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private CameraManager cameraManager;
	private SurfaceHolder holder;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cameraManager = new CameraManager(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_camera_overlap, container, false);
		((SurfaceView) view.findViewById(R.id.surfaceViewCamera)).getHolder().addCallback(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (holder != null) {
			cameraManager.openCamera(CameraFacing, holder);
		}
	}

	@Override
	public void onPause() {
		cameraManager.releaseCamera();
		super.onPause();
	}

	public void setPreviewCallback(Camera.PreviewCallback callback) {
		cameraManager.setPreviewCallback(callback);
	}

	/** Opens the camera facing the other way, when the device has more than one. */
	public void switchCamera() {
		if (cameraManager.getNumberOfCameras() > 1 && holder != null) {
			CameraFacing = CameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
					? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
			cameraManager.openCamera(CameraFacing, holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		cameraManager.openCamera(CameraFacing, holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		cameraManager.releaseCamera();
	}
}
