/*
 * Requests an SMS send: loadData builds the "sendRegistSms" address with a jsonCondition query
 * parameter and posts parasMap there, with itself as callback. Results flow back through the
 * Presenter base and reach the weakly held view's onRequestComplete when they are BaseData.
 */
package com.iflytek.BZMP.mvp.presenter;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.model.BaseData;
import com.iflytek.BZMP.mvp.views.BaseView;
import com.iflytek.BZMP.net.vollyenetwork.MPApi;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 发送短信
 */
public class SendMassagePresenter extends Presenter {

    private WeakReference<BaseView> mBaseViewWeakReference;

    public SendMassagePresenter(BaseView baseView) {
        mBaseViewWeakReference = new WeakReference<BaseView>(baseView);
    }

    private String getUrl() {
        return MPApplication.getInstance().getString("sendRegistSms");
    }

    @Override
    public BaseView getMvpView() {
        return mBaseViewWeakReference.get();
    }

    public void loadData(Map<String, String> parasMap, String jsonCondition) {
        // jsonCondition is concatenated unchanged with no encoding, so a condition abc gives
        // <base>?jsonCondition=abc.
        String url = getUrl() + "?jsonCondition=" + jsonCondition;
        MPApi.requestSendMassageJson(url, parasMap, this);
    }

    @Override
    public void success(Object result) {
        if (result instanceof BaseData) {
            mBaseViewWeakReference.get().onRequestComplete((BaseData) result);
        }
    }

}
