/*
 * Runs the splash screen: it copies bundled assets, starts a spinning image, and either asks the
 * server for an app update or moves straight on when offline. The update reply comes back to
 * mHandler as message 25. A success with a non-blank address shows an update popup, and a failed
 * check refreshes local data through DownDataUtil and then calls init. init posts GO_HOME or
 * GO_GUIDE after SPLASH_DISPLAY_LENGHT milliseconds, and both lead to goHome, which opens
 * HomeOneActivity and closes this screen. The first-run flag and the last seen version code are
 * kept in the application's settings.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.net.NetStateUtil;
import com.iflytek.BZMP.utils.AssertFileUtil;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.DownDataUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.UpdateAppUtils;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class WelcomeActivity extends BaseActivity {

    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private final int SPLASH_DISPLAY_LENGHT = 2000;
    private static final String TAG = "WelcomeActivity";
    boolean isFirstIn = false;
    @ViewInject(id = R.id.loadImage)
    private ImageView loadImage;
    MPApplication ap;

    Map<String, String> map = new HashMap<String, String>();
    /**
     * Fallback used if the package lookup in message 25 fails; it is overwritten by the real
     * version code otherwise.
     */
    int versionName = 1001;
    String updateIp;
    PopupWindow updateWindow;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case GO_HOME:
                goHome();
                break;
            case GO_GUIDE:
                goHome();
                break;
            // Reply to updateCheck. When the reply succeeds with a blank address, this branch
            // neither shows the popup nor calls init.
            case 25:
                try {
                    versionName = getPackageManager().getPackageInfo(ap.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                SoapResult soapResult = (SoapResult) msg.obj;
                if (soapResult.isFlag()) {
                    updateIp = soapResult.getData();
                    if (!StringUtils.isBlank(updateIp)) {
                        
                        LayoutInflater inflater = LayoutInflater.from(WelcomeActivity.this);
                        View updateView = inflater.inflate(R.layout.update, null);
                        updateWindow = new PopupWindow(WelcomeActivity.this);
                        updateWindow.setContentView(updateView);
                        updateWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        updateWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
                        updateWindow.setBackgroundDrawable(colorDrawable);
                        TextView btnSure = (TextView) updateView.findViewById(R.id.btn_update_sure);
                        TextView btnCancle = (TextView) updateView.findViewById(R.id.btn_update_cancle);
                        btnSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // The address arrives quoted, so quotes are removed before it is
                                // used as the APK path.
                                updateIp = updateIp.replace("\"", "");
                                // From Android N on, the download starts only if
                                // WRITE_EXTERNAL_STORAGE is already granted; otherwise it only
                                // requests the permission with request code 1 and leaves the popup
                                // showing.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    if(ContextCompat.checkSelfPermission(WelcomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                                        UpdateAppUtils
                                        .from(WelcomeActivity.this)
                                        .apkPath(updateIp)
                                        .serverVersionName(String.valueOf(versionName + 1))
                                        .realUpdate();
                                        finish();
                                    }else{
                                        ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    }    
                                }else{
                                UpdateAppUtils
                                        .from(WelcomeActivity.this)
                                        .apkPath(updateIp)
                                        .serverVersionName(String.valueOf(versionName + 1))
                                        .realUpdate();
                                finish();
                                }
                            }
                        });
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Cancelling an offered update closes the splash screen instead of
                                // continuing to the home screen.
                                updateWindow.dismiss();
                                finish();
                            }
                        });
                        LayoutInflater inflater2 = LayoutInflater.from(WelcomeActivity.this);
                        View rootview = inflater2.inflate(R.layout.activity_welcome, null);
                        updateWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                    }
                } else {
                    // A failed update check still has to reach init, which happens through the
                    // finish listener once the data step ends.
                    DownDataUtil downDataUtil = new DownDataUtil(WelcomeActivity.this);
                    downDataUtil.setFinishListener(new DownDataUtil.DownloadDataFinishListener() {

                        @Override
                        public void finish() {
                            init();
                        }
                    });
                    String matterTime = ap.getString("matter_time_key", SysCode.DEFAULT_TIME);
                    // If "matter_time_key" still holds SysCode.DEFAULT_TIME, no data has been
                    // fetched yet, so the bundled assets are read; any other stored time triggers
                    // a download.
                    if (!SysCode.DEFAULT_TIME.equals(matterTime)) {
                        downDataUtil.downloadData();
                    } else {
                        downDataUtil.readFromAssets();
                    }
                }
                break;
            default:
                break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ap = (MPApplication) getApplicationContext();
        AssertFileUtil.copyFileFromAssertToCdcard(this);
        // A nonzero ap.flag makes this launch close at once. Both branches reset the flag to 0, so
        // only the next launch runs normally.
        if (ap.flag != 0) {
            finish();
            ap.flag = 0;
        } else {
            ap.flag = 0;
            setContentView(R.layout.activity_welcome);
            Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.myrefresh);
            loadImage.startAnimation(rotateAnimation);
            // Without a network connection the update check is skipped and navigation is scheduled
            // directly.
            if (NetStateUtil.isNetworkConnected(this)) {
                updateCheck();
            } else {
                init();
            }
        }
    }

    /**
     * Shared target of GO_HOME and GO_GUIDE; the animation is cleared before finishing.
     */
    final void goHome() {
        Intent intent = new Intent(WelcomeActivity.this, HomeOneActivity.class);
        startActivity(intent);
        loadImage.clearAnimation();
        finish();
    }

    /**
     * Decides which delayed message to post. On first launch "isFirstIn" defaults to "true", so
     * GO_GUIDE is posted and the flag and current version code are stored. On later launches,
     * stored 5 with current 5 posts GO_HOME, while current 6 posts GO_GUIDE and stores 6. With
     * nothing stored, the old version defaults to 1000.
     */
    final void init() {
        String isFirstIn2 = ap.getString("isFirstIn", "true");
        int versionCode = ap.getVersionCode(this);
        int oldVersionCode = ap.getInt("versionCode", 1000);
        if ("false".equals(isFirstIn2)) {
            if (versionCode <= oldVersionCode) {
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DISPLAY_LENGHT);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DISPLAY_LENGHT);
                ap.setInt("versionCode", versionCode);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DISPLAY_LENGHT);
            ap.setString("isFirstIn", "false");
            ap.setInt("versionCode", versionCode);
        }
    }

    /**
     * Sends the local version code as "versonCode" inside a method "updateVerson" envelope,
     * wrapped by CommUtil.jsonPaser("Update", ...) under "content". It uses the stored
     * "getFunction" and "server" settings, and the reply returns to mHandler.
     */
    private void updateCheck() {
        int versionCode = 1001;
        try {
            versionCode = getPackageManager().getPackageInfo(ap.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        JsonObject json = new JsonObject();
        json.addProperty("versonCode", versionCode);

        map = new HashMap<String, String>();
        JsonObject json2 = new JsonObject();
        json2.addProperty("method", "updateVerson");
        json2.addProperty("data", json.toString());
        map.put("content", CommUtil.jsonPaser("Update", json2.toString()));
        KsoapTrans trans = new KsoapTrans(mHandler, ap.getString("getFunction"), ap.getString("server"), map, this);
        trans.checkVerson();
    }

    /**
     * Lifecycle calls are forwarded to FlowerCollector so it can track this screen's resume and
     * pause.
     */
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(WelcomeActivity.this);
    }

    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(WelcomeActivity.this);
    }

    /**
     * Builds a JSON string with "net.mac" and "deviceid". The device id falls back from the
     * telephony id to the Wi-Fi MAC and then to Settings.Secure.ANDROID_ID, each used only when
     * the previous one is empty. Any exception, such as a missing permission, makes it return
     * null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(android.content.Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("net.mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("deviceid", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // The activity is explicitly finished before the default back handling runs.
        finish();
        super.onBackPressed();
    }
}
