/*
 * Screen contract: a Context, a BaseData result callback and an error signal.
 */
package com.iflytek.BZMP.mvp.views;

import android.content.Context;

import com.iflytek.BZMP.model.BaseData;

public interface BaseView {

	Context getContext();

	void onRequestComplete(BaseData data);

	void showError();
}
