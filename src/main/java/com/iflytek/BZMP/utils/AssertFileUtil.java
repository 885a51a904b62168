/*
 * Keeps a JavaScript bundle shipped in the app's assets in sync with a copy on external storage.
 * copyFileFromAssertToCdcard compares the version text read from the asset with the version file
 * on external storage. When that file is blank or differs, a background thread copies the zip
 * asset out, unpacks it into the bundle folder, and only then copies the asset version file over.
 * The version file is written last, so an exception during the unpacking skips it and the next
 * check still sees a mismatch and repeats the work.
 */
package com.iflytek.BZMP.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.iflytek.android.framework.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 功能：JS的zip包拷贝及解压
 */
public class AssertFileUtil {

	private static final String TAG = "AssertFileUtil";
	// assert下的js zip包路径
	public static final String JS_FILE_PATH="www/bzmp_js.zip";
	// assetr下的js版本文件
	public static final String JS_VERSION_PATH = "www/bzmp_js_version.txt";
	// sdcard拷贝js文件路径
	public static final String JS_RAR_FILE_PATH = "/iFlytek_BZMP/HTML/bzmp_js.zip";
	// sdcard js解压路径
	public static final String SDCARD_JS_FILE_PATH = "/iFlytek_BZMP/HTML/bzmp_js/";
	// sdcard js版本文件
	public static final String JS_VERSION_SDCARDPATH = "/iFlytek_BZMP/HTML/bzmp_js_version.txt";
	

	/**
	 * Parent folders of the zip and version targets; copyFile creates both before opening its
	 * output, because the output stream cannot create missing folders.
	 */
	private static String root1 = "/iFlytek_BZMP/";
	private static String root2 = "/iFlytek_BZMP/HTML/";

	
	/**
	 * 功能：初始化assert下的js到sdcard
	 */
	public static void copyFileFromAssertToCdcard(final Context context){
		// The version check reads two small files on the caller's thread; only the copy and unzip
		// go to the background thread.
		boolean isNecessary = isCopyNecessary(context);
		
		Log.d(TAG, "isNecessary:" + isNecessary);
		
		// 判断是否需要拷贝，如果需要，则拷贝并且解压zip包
		if (isNecessary) {
			// The thread is neither kept nor joined, so this method returns before the copy
			// finishes and gives the caller no signal of completion.
			new Thread(new Runnable(){

				@Override
				public void run() {
					// The constant starts with '/', so plain concatenation onto the storage root
					// yields a valid absolute path.
					String rarFile = Environment.getExternalStorageDirectory()+JS_RAR_FILE_PATH;
					copyFile(context, 
							JS_FILE_PATH, 
							rarFile);
					
					// Must run after copyFile on the same thread, since it opens the zip that
					// copyFile just wrote.
					unRarFile(context);
				}
				
			}).start();
		}

	}
	
	/**
	 * 功能：判断assert和sdcard中的js版本是否一致，如果不一致，则更新
	 * @param context
	 * @return
	 */
	public static boolean isCopyNecessary(Context context){
		String sdcardVersion = getJSVsrsionInSDCard();
		String assertVsrsion = getJSVsrsionInAssert(context);
		
		Log.d(TAG, "sdcardVersion:" + sdcardVersion + ";assertVsrsion:" +assertVsrsion);
		
		// A missing or unreadable SD card version file reads as blank, which always forces a fresh
		// copy. Otherwise the trimmed versions must match as exact strings.
		return StringUtils.isBlank(sdcardVersion) || !sdcardVersion.equals(assertVsrsion);
	}
	
	/**
	 * 功能：获取assert中的js版本
	 * @param context
	 * @return
	 */
	public static String getJSVsrsionInAssert(Context context){
		AssetManager mAssetManager = context.getAssets();
		InputStream in = null;
		try {
			in = mAssetManager.open(JS_VERSION_PATH);
			// The buffer is sized from available() and filled by a single read call, treating the
			// small version asset as one block.
			int length = in.available();

			byte[] buffer = new byte[length];

			in.read(buffer);

			String res = new String(buffer, "GB2312");  
			
			// Trimmed like the SD card version, so a trailing line break does not force a copy.
			return res.trim();

		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (null != in)
				try {
					in.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		}
		
		// Reached only after an IOException; an empty asset version differs from any non-blank
		// card version, so a copy is triggered.
		return "";
	}
	
	/**
	 * 功能：获取sdcard的js版本
	 * @return
	 */
	public static String getJSVsrsionInSDCard(){
		String path = Environment.getExternalStorageDirectory() + JS_VERSION_SDCARDPATH;
		File file = new File(path);

		Log.d(TAG, "fileName:" + file.getAbsolutePath());

		if (file.exists()) {
			StringBuffer sb = new StringBuffer();

			FileReader trigReader = null;
			BufferedReader bufReader = null;

			try {
				trigReader = new FileReader(file);
				bufReader = new BufferedReader(trigReader);
				String itemStr = null;
				// Lines are joined with no separator, so a file holding "1.0" and "2" on two lines
				// reads as "1.02".
				while ((itemStr = bufReader.readLine()) != null)
					sb.append(itemStr);
				return sb.toString().trim();
			} catch (IOException e) {

				e.printStackTrace();
			}finally{
				try {
					if(null != trigReader)
						trigReader.close();
					if(null != bufReader)
						bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			Log.d(TAG, "version file is not exist");
		}
		
		// A missing or unreadable file yields "", which isCopyNecessary treats as needing a copy.
		return "";
	}

	/**
	 * 功能：拷贝文件，如果目标文件存在，则先删除，再拷贝
	 * @param context
	 * @param sourceFileName    assert下JS zip包文件
	 * @param targetFileName    sdcard下JS zip包文件
	 */
	static void copyFile(Context context, String sourceFileName,
			String targetFileName) {
		AssetManager mAssetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;

		try {

			// Also used for the version file, whose parent is root2, so creating both folders
			// covers either target.
			File f = new File(Environment.getExternalStorageDirectory() + root1);

			if (!f.exists()) {
				f.mkdirs();
			}

			File f1 = new File(Environment.getExternalStorageDirectory()
					+ root2);
			if (!f1.exists()) {
				f1.mkdirs();
			}

			in = mAssetManager.open(sourceFileName);
			File rarFile = new File(targetFileName);

			Log.d(TAG, "rar file path:" + rarFile.getAbsolutePath());

			if (rarFile.exists()) {
				rarFile.delete();
			}

			out = new FileOutputStream(rarFile.getAbsoluteFile());

			byte[] buffer = new byte[1024];
			int read = in.read(buffer);

			// The loop stops when read returns 0 or -1; each chunk holds at most 1024 bytes.
			while (read > 0) {
				out.write(buffer, 0, read);
				read = in.read(buffer);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != in)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			if (null != out) 
				try {
					// Flushing before close pushes any buffered bytes out before the stream is
					// released.
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Canonical paths resolve ".." and links before comparing; appending the separator keeps
	 * "/x/bzmp_js2" from counting as inside "/x/bzmp_js".
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}

	/**
	 * 功能：解压zip包，完成后拷贝version文件
	 * @param context
	 */
	@SuppressWarnings("resource")
	static void unRarFile(Context context) {
		ZipFile zipFile = null;
		
		try {

			Log.d(TAG, "start unzip");

			String fileName = Environment.getExternalStorageDirectory() + JS_RAR_FILE_PATH;
			Log.d(TAG, "rarFile:" + fileName);

			String outputPath = Environment.getExternalStorageDirectory()
					+ SDCARD_JS_FILE_PATH;
			File outputFolder = new File(outputPath);
			if (!outputFolder.exists()) {
				outputFolder.mkdirs();
			}
			// Entry names are decoded as GBK, so archives whose names use that encoding unpack
			// with the right file names.
			zipFile = new ZipFile(fileName, "GBK");

			String entryPath = null;

			Enumeration entrys = zipFile.getEntries();
			ZipEntry zipEntry = null;
			while (entrys.hasMoreElements()) {
				zipEntry = (ZipEntry) entrys.nextElement();
				entryPath = outputPath + zipEntry.getName();

				// An entry named "../a.js" resolves to the HTML folder, outside the bundle folder,
				// and is skipped without writing anything.
				if (!isInsideFolder(outputFolder, new File(entryPath))) {
					Log.d(TAG, "skip entry outside output folder " + zipEntry.getName());
					continue;
				}

				// Directory entries only create the folder; no data stream is opened for them.
				if (zipEntry.isDirectory()) {
					File file = new File(entryPath);
					if (!file.exists()) {
						file.mkdirs();
					}
					Log.d(TAG, "unzip dir " + zipEntry.getName());

					continue;
				} else {
					// Entry names use '/' and outputPath ends with '/', so a parent folder always exists to
					// cut at.
					String str = entryPath.substring(0, entryPath.lastIndexOf("/"));
					File file = new File(str);
					if (!file.exists()) {
						file.mkdirs();
					}
					Log.d(TAG, "unzip file " + zipEntry.getName());
				}

				// SDCARD_JS_FILE_PATH already ends in '/', so adding File.separator gives a
				// doubled slash, which java.io.File collapses, naming the same file as entryPath.
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(
								Environment.getExternalStorageDirectory()
										+ SDCARD_JS_FILE_PATH + File.separator
										+ zipEntry.getName()));

				BufferedInputStream bis = new BufferedInputStream(
						zipFile.getInputStream(zipEntry));

				int c = -1;
				byte[] buff = new byte[1024];
				while ((c = bis.read(buff)) != -1) {
					bos.write(buff, 0, c);
				}

				// Streams are closed per entry inside the loop, so each extracted file is complete
				// before the next entry starts.
				bos.flush();
				bos.close();
				bis.close();

				Log.d(TAG, "unzip file " + zipEntry.getName() + " finished");
			}

			zipFile.close();
			
			// Written only after every entry is unpacked, marking the card copy as current for the
			// next isCopyNecessary check.
			copyFile(context, JS_VERSION_PATH,
					Environment.getExternalStorageDirectory() + JS_VERSION_SDCARDPATH);

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if( null != zipFile){
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
