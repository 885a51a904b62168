/*
 * Validates a QR-code login by posting the caller's parameters to the "qrCodeValidateServlet"
 * address. The screen is kept only through a WeakReference, which getMvpView exposes to the
 * Presenter base so that network and server errors reach showError. A reply of any type other than
 * BaseData is dropped silently.
 */
package com.iflytek.BZMP.mvp.presenter;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.model.BaseData;
import com.iflytek.BZMP.mvp.views.BaseView;
import com.iflytek.BZMP.net.vollyenetwork.MPApi;

import java.lang.ref.WeakReference;
import java.util.Map;

public class QRLoginPresenter extends Presenter {

    private WeakReference<BaseView> mBaseViewWeakReference;

    public QRLoginPresenter(BaseView baseView) {
        mBaseViewWeakReference = new WeakReference<BaseView>(baseView);
    }

    private String getUrl() {
        return MPApplication.getInstance().getString("qrCodeValidateServlet");
    }
    @Override
    public BaseView getMvpView() {
        return mBaseViewWeakReference.get();
    }


    public void loadData(Map<String, String> parasMap) {
        MPApi.requestQRLoginJson(getUrl(), parasMap, this);
    }
    @Override
    public void success(Object result) {
        if (result instanceof BaseData) {
            mBaseViewWeakReference.get().onRequestComplete((BaseData) result);
        }
    }
}
