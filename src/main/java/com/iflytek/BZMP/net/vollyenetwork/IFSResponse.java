/*
 * Callback for a request's outcome: parsed success, server error or network failure.
 */
package com.iflytek.BZMP.net.vollyenetwork;

public interface IFSResponse<T> {
	void onSuccess(T result);

	void onServerError();

	void onNetWorkError();
}
