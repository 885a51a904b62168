package com.iflytek.BZMP.utils;

import java.io.Serializable;

/**
 * 类名: SoapResult
 * 描述: 接口调用结果
 */
public class SoapResult implements Serializable {

	/**
	 * data
	 */
	private String data;
	/**
	 * errorCode
	 */
	private String errorCode;
	/**
	 * errorName
	 */
	private String errorName;
	/**
	 * flag
	 */
	private boolean flag;
	/**
	 * requestInfo
	 */
	private String requestInfo;

	/**
	 * 方法名称: getData 方法描述
	 * 
	 * @return String data
	 */
	public String getData() {
		return data;
	}

	/**
	 * 方法名称: getErrorCode 方法描述
	 * 
	 * @return String errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * 方法名称: getErrorName 方法描述
	 * 
	 * @return String errorName
	 */
	public String getErrorName() {
		return errorName;
	}

	/**
	 * 方法名称: getRequestInfo 方法描述
	 * 
	 * @return String requestInfo
	 */
	public String getRequestInfo() {
		return requestInfo;
	}

	/**
	 * 方法名称: isFlag 方法描述
	 * 
	 * @return boolean flag
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * 方法名称: setData 方法描述
	 * 
	 * @param data
	 *            void
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 方法名称: setErrorCode 方法描述
	 * 
	 * @param errorCode
	 *            void
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 方法名称: setErrorName 方法描述
	 * 
	 * @param errorName
	 *            void
	 */
	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}

	/**
	 * 方法名称: setFlag 方法描述
	 * 
	 * @param flag
	 *            void
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * 方法名称: setRequestInfo 方法描述
	 * 
	 * @param requestInfo
	 *            void
	 */
	public void setRequestInfo(String requestInfo) {
		this.requestInfo = requestInfo;
	}

}
