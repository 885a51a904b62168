/*
 * Path, size and Base64 helpers for uploading and downloading form files. For uploads, a file's
 * name, type and size are read, and getFileContent turns its bytes into one Base64 line. For
 * downloads, writeToLocal decodes Base64 text from the server into a fixed folder under external
 * storage, and getDownloadFilePath builds the full path there. isNeedDownloadFile decides from a
 * form item's type whether that item is such a download. All methods are static and keep no state.
 */
package com.iflytek.BZMP.utils;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtil {

	/** 上传文件的大小上限：10M */
	public static final long MAX_FILE_SIZE = 10 * 1024 * 1024;

	/** 下载文件的保存目录（SD卡） */
	private static final String DOWNLOAD_DIR = "/iFlytek_BZMP/download/";

	/** 表单中的普通输入项类型；其余（如"照片"、证件名）为需从服务端下载的文件项 */
	private static final List<String> INPUT_TYPES = Arrays.asList("text", "textarea",
			"select", "radio", "checkbox", "date", "number", "hidden");

	/**
	 * 路径中最后一个"/"之后的文件名
	 */
	public static String getFileName(String path) {
		// Without any "/" lastIndexOf gives -1, so the whole string is returned: "a.jpg" stays
		// "a.jpg".
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * 文件大小（字节），文件不存在时为0
	 */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/**
	 * 文件类型：带点的扩展名，如".jpg"；没有扩展名时为""
	 */
	public static String getFileType(String path) {
		String name = getFileName(path);
		// Only the name part is searched, so a dot in a folder name is ignored: "x.y/readme" gives
		// "", and "a.tar.gz" gives ".gz".
		int dot = name.lastIndexOf(".");
		return dot < 0 ? "" : name.substring(dot);
	}

	/**
	 * 文件内容的Base64文本（无换行）
	 */
	public static String getFileContent(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			// The whole file is collected in memory before encoding; read returns -1 only at the
			// end of the file.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}

	/**
	 * 文件存在、可读且不为空
	 */
	public static boolean fileIsOk(String path) {
		File file = new File(path);
		// isFile rules out directories, and an empty file fails the check as well.
		return file.isFile() && file.canRead() && file.length() > 0;
	}

	/**
	 * 文件是否超过上传大小上限
	 */
	public static boolean isFileOverSize(String path) {
		// The test is strictly greater, so a file of exactly 10485760 bytes still passes.
		return new File(path).length() > MAX_FILE_SIZE;
	}

	/**
	 * 清空目录：删除其中的文件和子目录，目录本身保留
	 */
	public static void deleteFiles(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null when dir is missing or is not a directory, and then there is
		// nothing to clear.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are emptied first because File.delete does not remove a directory that
				// still has entries.
				deleteFiles(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * 把服务端返回的Base64内容解码后写入下载目录
	 * 
	 * @param fileName 文件名
	 * @param data Base64文本（非Base64字符，如两端的引号，会被忽略）
	 * @return 是否写入成功
	 */
	public static boolean writeToLocal(String fileName, String data) {
		OutputStream out = null;
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			File file = new File(getDownloadFilePath(fileName));
			// Creates the download folder, and any subfolders written into fileName, before the
			// file is opened.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(bytes);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把Base64的pdf或图片写入下载目录
	 */
	public static boolean writePdfOrImgToLocal(String fileName, String base64) {
		return writeToLocal(fileName, base64);
	}

	/**
	 * 下载目录中该文件的完整路径
	 */
	public static String getDownloadFilePath(String fileName) {
		return Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_DIR + fileName;
	}

	/**
	 * 表单项是否为需要从服务端下载的文件（非普通输入项）
	 */
	public static boolean isNeedDownloadFile(String columntype) {
		// Null or blank types are not downloads. The type is lower-cased but not trimmed before
		// the lookup, so "Text" is an input while " text" counts as a download.
		return columntype != null && columntype.trim().length() > 0
				&& !INPUT_TYPES.contains(columntype.toLowerCase());
	}

	/**
	 * 确保文件存在：创建上级目录和空文件
	 */
	public static void checkFile(String path) throws IOException {
		File file = new File(path);
		// A bare file name has no parent, so the folder step is skipped.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
	}
}
