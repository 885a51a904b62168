/*
 * Shows the image named by the imagePath extra in a crop view, lets the user crop it, and returns
 * the saved file's path. onCreate loads the bitmap and starts a crop. The buttons then cancel,
 * restart the crop on the same original bitmap, or crop, save under the CropImageSavePath extra
 * and finish with RESULT_OK.
 */
package com.iflytek.BZMP.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.customview.CropImageView;
import com.iflytek.BZMP.utils.CropImage;
import com.iflytek.BZMP.utils.ImageUtil;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;

public class CropImageActivity extends BaseActivity
{
	private static final String TAG="CropImageActivity";

	private static final String IMAGE_PATH="imagePath";
	private static final String CROP_IMAGE_SAVE_PATH="CropImageSavePath";
	
	
	@ViewInject(id=R.id.cropImageview)
	private CropImageView mImageView;
	
	private Bitmap mBitmap;
	
	private CropImage mCrop;
	
	private ImageUtil imageUtil;
	
	private String savePath;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		imageUtil=new ImageUtil();
		init();
	}

	private void init() 
	{
		String path=this.getIntent().getStringExtra(IMAGE_PATH);
		Log.d(TAG, "path="+path);
		savePath=this.getIntent().getStringExtra(CROP_IMAGE_SAVE_PATH);
		Log.d(TAG, "savePath="+savePath);
		mBitmap=imageUtil.getimage(path);
		mImageView.setImageBitmap(mBitmap);
		mImageView.setImageBitmapResetBase(mBitmap, true);
		mCrop=new CropImage(this, mImageView);
		mCrop.crop(mBitmap);
	}

	/**
	 * Save returns the path from saveToLocal under the same imagePath key the activity read its
	 * input from, so the caller uses one key both ways.
	 */
	public  void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btnCropCancel:
				mCrop.cropCancel();
				CropImageActivity.this.finish();
				break;
			case R.id.btnRefushCrop:
				// Restarts cropping from the original mBitmap loaded in init, not from an earlier
				// crop result.
				mCrop.crop(mBitmap);
				break;
			case R.id.btnSaveCrop:
				Bitmap bitmap=mCrop.cropAndSave(mBitmap);
				String imagePath = mCrop.saveToLocal(bitmap, savePath);
				Intent intent = new Intent();
				intent.putExtra(IMAGE_PATH, imagePath);
				setResult(Activity.RESULT_OK,intent);
				CropImageActivity.this.finish();
				break;
			default:
				break;
		}
	}
}
