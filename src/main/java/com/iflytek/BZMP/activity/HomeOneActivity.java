/*
 * Home screen with a slide-out user menu, buttons that open WorkhallActivity with a per-button
 * code and label, voice search, a weather readout and a notice line fetched in the background.
 * SlideMenuOneUtil holds the menu state: touch events feed its gesture detector, and the Back and
 * Menu keys, onResume and activity results open, close or refresh it. onStart loads the signed-in
 * personal user, which loadQRLogin requires to build a signed scan-to-login request through
 * QRLoginPresenter; the outcome is shown in onRequestComplete. Leaving the app takes two Back
 * presses within two seconds.
 */
package com.iflytek.BZMP.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.model.BaseData;
import com.iflytek.BZMP.model.QRLoginModel;
import com.iflytek.BZMP.mvp.presenter.QRLoginPresenter;
import com.iflytek.BZMP.net.HttpUtils;
import com.iflytek.BZMP.net.NetStateUtil;
import com.iflytek.BZMP.utils.MD5Util;
import com.iflytek.BZMP.utils.SlideMenuOneUtil;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Load and request callbacks (loadError, onRequestComplete) come from BaseLoadActivity, while
 * Handler.Callback receives the background notice result.
 */
public class HomeOneActivity extends BaseLoadActivity implements Handler.Callback {
    private MPApplication ap;
    @ViewInject(id = R.id.imageHuatong, listenerName = "onClick", methodName = "onClick")
    private ImageView imageHuatong;// 语音识别
    @ViewInject(id = R.id.mNotice, listenerName = "onClick", methodName = "onClick")
    private TextView mNotice;
    @ViewInject(id = R.id.btnSzft, listenerName = "onClick", methodName = "onClick")
    private Button btnSzft;
    @ViewInject(id = R.id.btnQcft, listenerName = "onClick", methodName = "onClick")
    private Button btnQcft;
    @ViewInject(id = R.id.btnJjkfqft, listenerName = "onClick", methodName = "onClick")
    private Button btnJjkfqft;// 经济开发区
    @ViewInject(id = R.id.btnGyft, listenerName = "onClick", methodName = "onClick")
    private Button btnGyft;
    @ViewInject(id = R.id.btnMcft, listenerName = "onClick", methodName = "onClick")
    private Button btnMcft;
    @ViewInject(id = R.id.btnLxft, listenerName = "onClick", methodName = "onClick")
    private Button btnLxft;
    @ViewInject(id = R.id.imageHalf, listenerName = "onClick", methodName = "onClick")
    private ImageView imageHalf;
    @ViewInject(id = R.id.my, listenerName = "onClick", methodName = "onClick")
    private Button my;
    @ViewInject(id = R.id.textTemperature)
    private TextView textTemperature;
    @ViewInject(id = R.id.imageWeather)
    private ImageView imageWeather;
    private PersonDao personDao;
    private PersonVo personVo;// 个人用户信息
    /**
     * Created in onCreate and used by the touch, key, click, resume and result handlers, so it
     * must exist before any of them runs.
     */
    private SlideMenuOneUtil menuUtil;
    private Date firstBackTime;// 第一次点击返回键的时间
    /**
     * Created on the main thread in onCreate, so getNotice's worker can post its result here for
     * the UI update.
     */
    Handler handler;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the menu's gesture detector before normal dispatch, so swipes can
        // move the menu while the views still get the event; false is returned whatever the views
        // did.
        menuUtil.getGestureDetector().onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Notice text posted by getNotice's worker thread; setting it here keeps the view
            // update on the main thread.
            case 91:
                String result = (String) msg.obj;
                mNotice.setText(result);
                break;
        }
        return false;
    }

    @Override
    protected void loadError() {
        Toast.makeText(this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 无手机号提醒窗
     */
    public void noPhoneDialog() {
        // The positive button opens UserDataActivity to bind a phone; the negative one just
        // dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示").setMessage("您还没有绑定手机号，快去绑定吧！")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(HomeOneActivity.this,
                                UserDataActivity.class);
                        HomeOneActivity.this.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode:" + requestCode + ";resultCode:" + resultCode);
        // The request code picks the follow-up: 2000 re-checks the user and shuts the menu without
        // animation, 3000 only re-checks, and 5000 with RESULT_OK and data is a scan result.
        if (2000 == requestCode) {
            menuUtil.checkUser();
            menuUtil.scrollToContentImmediately();
        } else if (3000 == requestCode) {
            menuUtil.checkUser();
        } else if (5000 == requestCode && resultCode == RESULT_OK
                && data != null) {// 二维码处理
            Bundle bundle = data.getExtras();
            try {
                // The scan text must be JSON carrying uuid and expirtime; any exception while
                // reading it, including a missing bundle, ends in the QR error toast and no
                // request.
                JSONObject jsonObject = JSON.parseObject(bundle.getString("result"));
                String uuid = jsonObject.getString("uuid");
                String expirtime = jsonObject.getString("expirtime");
                loadQRLogin(uuid, expirtime);
            } catch (Exception e) {
                Toast.makeText(this, "二维码错误！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my:// 个人用户信息
                menuUtil.scrollToMenu();
                break;
            case R.id.btnSzft:
                // Each hall button passes its own fixed code together with its visible label.
                toWorkhallActivity("3416", btnSzft.getText().toString());
                break;
            case R.id.btnQcft:
                toWorkhallActivity("341602", btnQcft.getText().toString());
                break;
            case R.id.btnJjkfqft:// 经济开发区
                toWorkhallActivity("341603", btnJjkfqft.getText().toString());
                break;
            case R.id.btnGyft:
                toWorkhallActivity("341621", btnGyft.getText().toString());
                break;
            case R.id.btnMcft:
                toWorkhallActivity("341622", btnMcft.getText().toString());
                break;
            case R.id.btnLxft:
                toWorkhallActivity("341623", btnLxft.getText().toString());
                break;
            case R.id.imageHuatong:// 语音识别
                Intent intent = new Intent(HomeOneActivity.this, SpeechActivity.class);
                startActivity(intent);
                break;
            case R.id.imageHalf:// 手动显示内容区
                menuUtil.scrollToContent();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_one);
        menuUtil = new SlideMenuOneUtil(this);
        menuUtil.setHalftrans(imageHalf);
        ap = (MPApplication) getApplication();
        handler = new Handler(this);
        personDao = new PersonDao(this);
        // Set one minute in the past so the first Back press is always treated as a first press:
        // now minus (now − 60000 ms) is 60000 ms, well over the 2000 ms window.
        firstBackTime = new Date();
        Calendar today = Calendar.getInstance();
        today.setTime(firstBackTime);
        today.add(Calendar.MINUTE, -1);// 把当前时间退一分钟
        firstBackTime = today.getTime();
        // The notice fetch starts regardless of connectivity; the toast only warns when no network
        // is found.
        getNotice();
        if (!NetStateUtil.isNetworkConnected(this)) {
            BaseToast.showToastNotRepeat(this, R.string.chick_net, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests tagged tag_qr_login from the shared queue as the screen goes away.
        MPApplication.getRequestQueue().cancelAll("tag_qr_login");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menuUtil.scrollToMenu();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键
            // Back first closes an open menu; the exit check runs only while the content is shown.
            if (menuUtil.isShowMenu()) {// 如果showmenu则将showcontent显示出来
                menuUtil.scrollToContent();
            } else {
                Date secondBackTime = new Date();
                // Presses at 0 ms and 1500 ms exit, resetting ap.flag to 0 and exiting through
                // ActivityTack; presses at 0 ms and 2500 ms show the prompt again and make 2500 ms
                // the new reference.
                if ((secondBackTime.getTime() - firstBackTime.getTime()) < 2000) {
                    // 说明没过2秒
                    ap.flag = 0;
                    ActivityTack.getInstanse().exit();
                } else {
                    BaseToast.showToastNotRepeat(HomeOneActivity.this, "再按一次离开应用",
                            1000);
                    firstBackTime = secondBackTime;// 更新旧的时间
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Menu and Back are always consumed; other keys get the default handling.
        return true;
    }

    protected void onResume() {
        super.onResume();
        // Re-checks the signed-in user each time the screen returns and closes any open menu
        // instantly.
        menuUtil.checkUser();
        if (menuUtil.isShowMenu()) {
            menuUtil.scrollToContentImmediately();
        }
        // With nothing stored the text reads 0℃ and the icon is the bundled cloudy asset; the
        // cloudy drawable also covers an empty URI or a failed load.
        textTemperature.setText(ap.getString("temp", "0") + "℃");
        String tempIcon = ap.getString("iconUrl", "assets://weather/weather_cloudy.png");
        System.out.println("tempIocn:" + tempIcon);
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.weather_cloudy)
                .showImageOnFail(R.drawable.weather_cloudy)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        imageLoader.displayImage(tempIcon, imageWeather, displayImageOptions);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String uid = ap.getString(SysCode.SETTING_USER_UID, "");
        String userType = ap.getString(SysCode.SETTING_USER_TYPE, "1");
        personVo = null;// 非个人用户时不留上一位个人用户
        if ("1".equals(userType)) {
            // Only type "1" accounts are loaded from the local database, keyed by the stored uid
            // or an empty string if none is stored.
            personVo = personDao.getFirstPerson(uid);
            // Because this runs in onStart, the bind-phone dialog reappears each time the screen
            // starts while the personal user has no phone.
            if (personVo != null && TextUtils.isEmpty(personVo.getPhone())) {
                noPhoneDialog();
            }
        }
    }

    // 发送二维码登录请求
    private void loadQRLogin(String uuid, String expirtime) {
        // 扫码登录只支持已登录的个人用户
        if (personVo == null) {
            Toast.makeText(this, "请先以个人用户登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The presenter is created on the first scan and then reused.
        if (mQRLoginPresenter == null) {
            mQRLoginPresenter = new QRLoginPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("appCode", "BSDT");
        params.put("userId", personVo.getObjectId());
        params.put("uuid", uuid);
        // The sign is the MD5Util encoding of BSDT_<objectId>_<uuid>_<expirtime>; objectId u1,
        // uuid abc and expirtime 99 give BSDT_u1_abc_99. The expiry is not sent as its own
        // parameter, only folded into the sign.
        params.put("sign", MD5Util.encode("BSDT_" + personVo.getObjectId() + "_" + uuid
                + "_" + expirtime));
        mQRLoginPresenter.loadData(params);
    }

    private QRLoginPresenter mQRLoginPresenter;

    @Override
    public void onRequestComplete(BaseData data) {
        super.onRequestComplete(data);
        // Only QR login results are handled here, by toasting the message they carry.
        if (data instanceof QRLoginModel) {
            QRLoginModel qrLoginModel = (QRLoginModel) data;
            Toast.makeText(this, qrLoginModel.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 后台获取公告并交给handler显示
     */
    private void getNotice() {
        // The blocking HTTP post to the getNotice address, with an empty parameter map, runs on
        // the application's executor; its result is posted as message 91.
        ap.getExecutorService().submit(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                HttpUtils httpUtils = new HttpUtils();
                String result = httpUtils.getHttpPost(ap.getString("getNotice"), params);
                Message message = new Message();
                message.what = 91;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    private void toWorkhallActivity(String ftbm, String ftmc) {
        Intent intent = new Intent(this, WorkhallActivity.class);
        Bundle bundle = new Bundle();
        // Hall code and name travel under the SysCode keys HOME_TO_HALL_FTBM and
        // HOME_TO_HALL_FTMC.
        bundle.putString(SysCode.HOME_TO_HALL_FTBM, ftbm);
        bundle.putString(SysCode.HOME_TO_HALL_FTMC, ftmc);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
