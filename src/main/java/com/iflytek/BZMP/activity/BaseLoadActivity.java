/*
 * Adapts the framework activity to the view callbacks: showError defers to the subclass's
 * loadError, completed requests are ignored by default, and the activity serves as the context.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;

import com.iflytek.BZMP.model.BaseData;
import com.iflytek.BZMP.mvp.views.BaseView;
import com.iflytek.android.framework.base.BaseActivity;

public abstract class  BaseLoadActivity extends BaseActivity implements BaseView {

    protected abstract void loadError();

    @Override
    public void onRequestComplete(BaseData data) {
    }

    @Override
    public void showError() {
        loadError();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
