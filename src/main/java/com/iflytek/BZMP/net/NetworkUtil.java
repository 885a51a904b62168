/*
 * Runs the same connectivity check as NetStateUtil, using the application instance so callers need
 * no Context.
 */
package com.iflytek.BZMP.net;

import com.iflytek.BZMP.application.MPApplication;

/**
 * 网络状态（使用应用上下文）
 */
public class NetworkUtil {

	public static boolean isNetworkConnected() {
		return NetStateUtil.isNetworkConnected(MPApplication.getInstance());
	}
}
