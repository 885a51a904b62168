/*
 * 扫一扫 (QR-code login scan). The camera scan is a device: the preview frames come from the camera
 * (Robolectric's here) and are decoded by a plain stand-in decoder (stubs: capture.QRCodeDecoder).
 * The scanned text goes back to the caller as extra "result" with RESULT_OK.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.capture.QRCodeDecoder;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;

public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback {
	@ViewInject(id = R.id.capture_preview)
	private SurfaceView preview;
	@ViewInject(id = R.id.capture_btn_back, listenerName = "onClick", methodName = "onClick")
	private ImageButton btnBack;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(preview.getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			BaseToast.showToastNotRepeat(this, "无法打开相机", 1000);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		String text = QRCodeDecoder.decode(data);
		if (text != null) {
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void onClick(View v) {
		finish();
	}
}
