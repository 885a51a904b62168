/*
 * Runs a full-screen camera preview, takes a focused photo, saves it as a rotated JPEG on external
 * storage and returns its path. The surface callbacks own the Camera: surfaceCreated opens it and
 * attaches the preview, surfaceChanged configures it and starts the preview, and surfaceDestroyed
 * releases it. A shutter tap autofocuses, then takePicture calls back onPictureTaken, which writes
 * the file into newImagePath and switches to the review layout. Cancel goes back to the preview
 * layout and clears the path; Confirm returns the path only when it is not blank.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.utils.DateUtils;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomCameraActivity extends BaseActivity implements
		Camera.PictureCallback, SurfaceHolder.Callback {
	/**
	 * The caller receives the saved path under this key, with RESULT_CODE (9212) as the result
	 * code rather than RESULT_OK.
	 */
	public static String RESULT_KEY = "FILE_PATH_KEY";
	public static int RESULT_CODE = 9212;
	/**
	 * Blocks a second shutter tap while a focus or capture is in flight; it is set before
	 * autoFocus and cleared on focus failure or after the photo is saved.
	 */
	boolean isTakePicture = false;

	@ViewInject(id = R.id.textCancel, listenerName = "onClick", methodName = "onClick")
	private ImageView textCancel;
	@ViewInject(id = R.id.textConfirm, listenerName = "onClick", methodName = "onClick")
	private ImageView textConfirm;
	@ViewInject(id = R.id.imageTakePicture, listenerName = "onClick", methodName = "onClick")
	private ImageView imageTakePicture;
	@ViewInject(id = R.id.sfCamera)
	private SurfaceView sfCamera;
	@ViewInject(id = R.id.imageShowPicture)
	private ImageView imageShowPicture;
	@ViewInject(id = R.id.linearOption)
	private LinearLayout linearOption;
	private SurfaceHolder holder;
	private Camera camera;

	/**
	 * Screen size in pixels, read in onCreate and used as the surface's fixed size.
	 */
	private int widthPixels;
	private int heightPixels;

	/* 检查设备是否存在Camera硬件 */
	private boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			/* 设备存在摄像头 */
			return true;
		} else {
			/* 设备不存在摄像头 */
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!checkCameraHardware(this)) {
			BaseToast.DefaultToast(CustomCameraActivity.this,
					"未发现摄像头",1000);
			this.finish();
		}

		// Window features must be requested before setContentView adds content, which is why this
		// block comes before the layout call below.
		Window window = getWindow();
		// 设置成全屏模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 保持屏幕唤醒
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 获取屏幕宽/高像素
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;

		setContentView(R.layout.custom_camera_layout);

		// 设置surfaceView
		holder = sfCamera.getHolder();
		// 设置surface大小为屏幕尺寸
		holder.setFixedSize(widthPixels, heightPixels);
		holder.addCallback(this);
		// 设置surface不需要自己的缓冲区
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	// 自定义文件保存路径
	private String newImageDir = "/iFlytek_BZMP/";

	// 将所拍摄的照片数据保存为文件
	public void dataToFileThroughBitmap(byte[] data, String path) {
		BufferedOutputStream byfos = null;
		try {
			// Exceptions other than FileNotFoundException are not caught in this method and reach
			// the catch in onPictureTaken.
			Bitmap mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length); // 以字节数组为资源，创建bitmap位图

			/** 根据所得到的相机数据，创建bitmap位图对象 **/
			Matrix matrix = new Matrix(); // 创建一个矩阵对象
			float degree = 90; // 设置参数
			// Rotating about the centre through createBitmap yields a bitmap sized to the rotated
			// bounds, so a 1920x1080 frame becomes 1080x1920, matching the portrait preview set by
			// setDisplayOrientation(90).
			matrix.setRotate(degree, // 通过matrix.setRotate方法，使新创建的矩阵顺时针旋转90度
					(float) mBitmap.getWidth() / 2,
					(float) mBitmap.getHeight() / 2);
			// 使用Bitmap.createBitmap方法可以按照矩阵对图像进行变换，创建新的位图（旋转后的位图）
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
					mBitmap.getHeight(), matrix, true);

			File mImageFile = new File(path); // 创建一个文件
			byfos = new BufferedOutputStream(
					new FileOutputStream(mImageFile));
			// Quality 80 on the 0 to 100 JPEG scale; the stream is flushed and closed in finally
			// so the file is complete before showImage loads it.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byfos); // 将位图数据压缩到指定的输出流中，JPEG/PNG等。

		} catch (FileNotFoundException e) { // 捕获FileNotFoundException异常
			e.printStackTrace();
			// Nothing was written, so Confirm must not return this path.
			newImagePath = "";
		} finally {
			if (byfos != null) {
				try {
					byfos.flush();
					byfos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 将所拍摄的照片数据保存为文件
	public void dataTofile(byte[] data, String path) {
		FileOutputStream byfos = null;
		try {
			/** 创建一个输出流，将字节写入文件 **/
			byfos = new FileOutputStream(path);
			byfos.write(data); // 向文件写入字节
		} catch (Exception e) { // 捕获Exception异常
			e.printStackTrace();
		} finally { // 最后执行finally
			try {
				if (byfos != null) // 判断输出流是否已创建
					byfos.close(); // 关闭输出流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CustomCameraActivity.this.finish();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textCancel:
			sfCamera.setVisibility(View.VISIBLE);
			imageTakePicture.setVisibility(View.VISIBLE);
			imageShowPicture.setVisibility(View.GONE);
			linearOption.setVisibility(View.GONE);
			newImagePath="";
			break;
			
		case R.id.textConfirm:
			if(!StringUtils.isBlank(newImagePath))
			{
				Intent intent=new Intent();
				intent.putExtra(RESULT_KEY, newImagePath);
				setResult(RESULT_CODE,intent);
				CustomCameraActivity.this.finish();
			}
			else
				BaseToast.showToastNotRepeat(this, "获取照片失败，请重新拍照", 1000);
			break;
			
		case R.id.imageTakePicture:
			// The camera is null when opening it failed or no surface exists yet; then the tap does
			// nothing.
			if (!isTakePicture && camera != null) {
				isTakePicture = true;
				// The picture is taken only after a successful focus; passing this activity as
				// takePicture's third argument makes onPictureTaken receive the JPEG bytes.
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (success) {
							// 设置参数,并拍照
							camera.takePicture(null, null,
									CustomCameraActivity.this);
						} else {
							BaseToast.DefaultToast(
									CustomCameraActivity.this, "聚焦失败",1000);
							isTakePicture = false;
						}
					}
				});
			}
			break;
		}
	}

	private String newImagePath = "";

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Cleared first so that a failure anywhere below leaves Confirm refusing rather than
		// returning an earlier photo's path.
		newImagePath = "";
		try {
			File fileDir = new File(
					Environment.getExternalStorageDirectory() + newImageDir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// Files are named from DateUtils.getDate() plus a .jpg suffix inside the
			// /iFlytek_BZMP/ folder on external storage.
			newImagePath = fileDir.getAbsolutePath() + File.separator
					+ DateUtils.getDate() + ".jpg";
			this.dataToFileThroughBitmap(data, newImagePath);
			this.showImage();
			isTakePicture = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showImage() {
		// Switches from the live preview to the review layout: the preview surface and shutter are
		// hidden, and the captured image and the Cancel/Confirm row are shown.
		sfCamera.setVisibility(View.GONE);
		imageTakePicture.setVisibility(View.GONE);
		imageShowPicture.setVisibility(View.VISIBLE);
		linearOption.setVisibility(View.VISIBLE);

		System.out.println("newImagePath:" + newImagePath);
		ImageLoader.getInstance().displayImage("file:///" + newImagePath, imageShowPicture);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Runs on each surface size or format change, and is skipped when surfaceCreated did not
		// open a camera.
		if (camera != null) {
			Camera.Parameters params = null;
			try {
				// 设置照片格式为JPEG
				params = camera.getParameters();
				params.setPictureFormat(PixelFormat.JPEG);
				camera.setParameters(params);
				// Rotates only the on-screen preview by 90 degrees for portrait display; the saved
				// photo is rotated separately in dataToFileThroughBitmap.
				camera.setDisplayOrientation(90);
				camera.startPreview(); // 开始预览
			} catch (Exception e) {
				e.printStackTrace();
				BaseToast.DefaultToast(CustomCameraActivity.this,
						"启动摄像头失败", 1000);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() opens the first back-facing camera; if it throws, the toast is shown
			// and camera stays null, which makes the shutter tap and surfaceChanged do nothing.
			camera = Camera.open(); // 打开相机
			camera.setPreviewDisplay(this.holder); // 把这个预览效果展示在 SurfaceView 上面

		} catch (Exception e) {
			e.printStackTrace();
			BaseToast.DefaultToast(CustomCameraActivity.this,
					"开启相机失败", 1000);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			/** setPreviewCallback 方法，设置预览回调 **/
			camera.setPreviewCallback(null); // 清除预览回调
			camera.stopPreview(); // 停止预览
			camera.release(); // 释放相机资源
			camera = null; // 重置相机
		}
	}
}
