/*
 * Static helpers that decode a local image file into a Bitmap and check an ID card number, plus
 * the folder path for liveness result images.
 */
package com.iflytek.BZMP.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * 公共工具
 */
public class Utils {

	/** 活体检测结果图片（image0.jpg）的存放目录（SD卡），以"/"结尾 */
	public static String storageFolder = Environment.getExternalStorageDirectory().getPath()
			+ "/iFlytek_BZMP/liveness/";

	/**
	 * 读取本地图片
	 * 
	 * @return 图片，文件不存在或无法解码时为null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 是否为有效的15位或18位身份证号码（格式、出生日期、校验位）
	 */
	public static boolean isIdcard(String idCard) {
		// The whole check is done by ZjhmVerUtils.validateSfz; this method only passes on its
		// result.
		return ZjhmVerUtils.validateSfz(idCard);
	}
}
