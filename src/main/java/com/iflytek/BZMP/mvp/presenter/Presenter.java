/*
 * Base for the presenters: it receives network callbacks and routes them to whatever view the
 * subclass's getMvpView returns.
 */
package com.iflytek.BZMP.mvp.presenter;

import com.iflytek.BZMP.mvp.views.BaseView;
import com.iflytek.BZMP.net.vollyenetwork.IFSResponse;

public abstract class Presenter implements IFSResponse {

    @Override
    public void onSuccess(Object result) {
        if (getMvpView() != null) {
            // A non-null result with no Context is dropped without any callback, while a null
            // result becomes showError.
            if (result != null && getMvpView().getContext() != null) {
                success(result);
            } else if (result == null) {
                getMvpView().showError();
            }
        }
    }

    @Override
    public void onServerError() {
        error();
    }

    @Override
    public void onNetWorkError() {
        error();
    }

    public abstract void success(Object result);

    private void error() {
        if (getMvpView() != null) {
            getMvpView().showError();
        }
    }

    public abstract BaseView getMvpView();
}
