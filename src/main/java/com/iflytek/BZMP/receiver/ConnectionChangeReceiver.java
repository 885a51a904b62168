/*
 * Runs an update check each time a network-change broadcast arrives, as long as mobile or Wi-Fi
 * data is connected; with neither connected it only shows a toast. The check sends the installed
 * version code to the server through KsoapTrans, which reports back to mHandler. A successful,
 * non-blank reply opens UpdateAPKActivity with the returned address. onReceive stores context and
 * ap in fields, and the later callbacks depend on them.
 */
package com.iflytek.BZMP.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.UpdateAPKActivity;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收网络更改广播类
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * 应用上下文
     */
    private MPApplication ap;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 服务器取到的升级地址
     */
    private String updateIp;
    /**
     * log标签
     */
    private static final String TAG = "ConnectionChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // These are kept in fields because updateCheck and the asynchronous checkVersonResult both
        // use them after onReceive has returned.
        this.context = context;
        ap = (MPApplication) this.context.getApplicationContext();

        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        //mobile或wifi网络有一个连接，则进行升级检查
        if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            //升级检查
            updateCheck();
        } else {
            // The toast is shown for 1000 ms, and showToastNotRepeat guards against stacking
            // repeated toasts when several broadcasts arrive in quick succession.
            BaseToast.showToastNotRepeat(this.context, R.string.network_unavailable, 1000);
        }
    }

    /**
     * 升级ui更新handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only messages with what equal to 25 are acted on, and they go to
                // checkVersonResult; every other message is ignored.
                case 25:
                    checkVersonResult(msg);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取服务器端升级检查结果，并解析
     *
     * @param msg 结果
     */
    final void checkVersonResult(Message msg) {
        // msg.obj must be a SoapResult here; any other object would throw ClassCastException.
        SoapResult sr = (SoapResult) msg.obj;
        if (sr.isFlag()) {
            updateIp = sr.getData();
            Log.d(TAG,"updateIp:"+updateIp);
            // A reply with its flag set but blank data is treated as no update, and no activity is
            // started.
            if (!StringUtils.isBlank(updateIp)) {
                //启动UpdateAPKActivity
                Intent intent = new Intent(context,UpdateAPKActivity.class);
                // Every double quote is removed from the returned data, so a JSON-quoted value
                // such as "\"abc\"" reaches the activity as abc.
                intent.putExtra("updateIp", updateIp.replace("\"", ""));
                // The receiver's context is not an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 异步检查升级信息
     */
    private void updateCheck() {
        //获取版本信息
        int versonCode = 1001;
        // If the package lookup fails, versonCode keeps the fallback value 1001 and the request
        // still goes out.
        try {
            versonCode = context.getPackageManager().getPackageInfo(
                    ap.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The payload is nested: {"versonCode":N} is serialized into the string field "data" of
        // {"method":"updateVerson",...}. That result is wrapped by CommUtil.jsonPaser with
        // "Update" and sent under the key "content".
        JsonObject json = new JsonObject();
        json.addProperty("versonCode", versonCode);
        Map<String, String> map = new HashMap<String, String>();
        JsonObject sendJson = new JsonObject();
        sendJson.addProperty("method", "updateVerson");
        sendJson.addProperty("data", json.toString());
        map.put("content",
                CommUtil.jsonPaser("Update", sendJson.toString()));
        // Passing mHandler lets the result come back to checkVersonResult. The function name and
        // server address come from the application's stored values "getFunction" and "server".
        KsoapTrans myThread = new KsoapTrans(mHandler, ap
                .getString("getFunction"), ap
                .getString("server"), map, context);
        myThread.checkVerson();
    }
}
