/*
 * Read-only pair of file name and type, filled reflectively or left null.
 */
package com.iflytek.BZMP.domain;

/**
 * 待下载的证照：文件名与证照类型
 */
public class DownloadInfo {
	private String fileName;
	private String fileType;

	public String getFileName() {
		return fileName;
	}

	public String getFileType() {
		return fileType;
	}
}
