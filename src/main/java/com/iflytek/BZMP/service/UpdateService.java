/*
 * Started service that downloads an APK from the "url" extra into a fixed folder on external
 * storage, showing progress in a notification. onStartCommand sets up the file paths and the
 * notification before starting updateRunnable on a worker thread, since the thread reads those
 * fields. The thread runs downloadUpdateFile, which refreshes the notification about every 10%. It
 * then posts DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to updateHandler. On completion, the notification
 * becomes a tap-to-install entry and the app is shut down.
 */
package com.iflytek.BZMP.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.BZMP.R;
import com.iflytek.android.framework.activity.ActivityTack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台自动下载并安装服务
 */
@SuppressLint("HandlerLeak")
public class UpdateService extends Service {
    /**
     * 下载路径
     */
    String url;
    /**
     * 通知栏id
     */
    private int titleId = 0;
    /**
     * 下载需要的参数
     */
    File updateDir = null;
    /**
     * 下载需要的参数
     */
    File updateFile = null;
    /**
     * 供状态栏发送消息的类
     */
    NotificationManager updateNotificationManager = null;
    /**
     * 发送消息（进度显示）
     */
    Notification updateNotification = null;
    /**
     * 发送消息（安装传递intent）
     */
    PendingIntent updatePendingIntent = null;
    /**
     * 下载完成标记 0
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    /**
     * 下载失败标记 1
     */
    private static final int DOWNLOAD_FAIL = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through startService.
        return null;
    }

    /*
     * 运行后台自动下载并安装服务
     */
    @SuppressWarnings("static-access")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a system restart of the service, does nothing.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        url = intent.getStringExtra("url");
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // The APK is always written to ExampleCo_ExampleApp/ExampleApp.apk under the external
            // storage root, so each run overwrites the previous download.
            updateDir = new File(Environment.getExternalStorageDirectory(), "ExampleCo_ExampleApp");
            updateFile = new File(updateDir.getPath(), "ExampleApp.apk");
        } else {
            // 没有可下载到的存储，按下载失败处理
            updateHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            // With no mounted storage, the handler only shows a failure toast and no download
            // thread is started.
            return super.onStartCommand(intent, flags, startId);
        }

        //新建一个通知栏
        updateNotificationManager = (NotificationManager) this
                .getSystemService(this.NOTIFICATION_SERVICE);
        // This single Notification object is mutated later by both the download loop and the
        // handler.
        updateNotification = new Notification();
        //设置通知栏安装intent
        Uri uri = Uri.fromFile(updateFile);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        // The install PendingIntent is attached only once the download completes, so tapping the
        // notification mid-download does not open the installer.
        updatePendingIntent = PendingIntent.getActivity(this, 0,
                installIntent, 0);

        updateNotification.icon = R.drawable.bzmp_icon;
        updateNotification.tickerText = getString(R.string.down_text);
        //设置通知栏显示内容
        updateNotification.setLatestEventInfo(this, getString(R.string.app_name_text),
                getString(R.string.down_start_text), null);

        // titleId is 0, matching the literal 0 used on completion, so the same notification entry
        // is updated throughout.
        updateNotificationManager.notify(titleId, updateNotification);

        // The download runs off the main thread, because network I/O on the main thread throws
        // NetworkOnMainThreadException.
        new Thread(new updateRunnable()).start();//启动子线程下载单击通知后立即安装
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理下载结果的handler
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // 点击下载完成显示安装
                    updateNotification.defaults = Notification.DEFAULT_SOUND;
                    updateNotification.setLatestEventInfo(UpdateService.this, getString(R.string.app_name_text),
                            getString(R.string.install_text), updatePendingIntent);
                    // The install notification is posted before the app quits, so the user can
                    // still tap it to install after the activities close.
                    updateNotificationManager.notify(0, updateNotification);
                    // 退出应用程序
                    ActivityTack.getInstanse().quit();
                    Toast.makeText(getApplicationContext(), getString(R.string.down_ok_text), Toast.LENGTH_SHORT)
                            .show();
                    //停止当前service
                    UpdateService.this.stopSelf();
                    ActivityTack.getInstanse().exit();
                    break;
                // A failed download only shows a toast.
                case DOWNLOAD_FAIL:
                    //网络异常，下载失败
                    Toast.makeText(getApplicationContext(), getString(R.string.network_fail_text), Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Any unknown message code stops the service.
                default:
                    UpdateService.this.stopSelf();
            }
        }
    };

    /**
     * 下载文件方法
     *
     * @param httpUrl     下载地址
     * @param updateFile1 应用下载文件
     * @return long 已下载的字节数
     */
    public long downloadUpdateFile(String httpUrl, File updateFile1)
            throws Exception {
        // The size comes from Content-Length and is used as the divisor for the percentage.
        int fileSize = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        URL url;
        HttpURLConnection conn = null;
        long downloadCount = 0;
        try {
            url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            // 设置链接超时10秒
            conn.setConnectTimeout(10 * 1000);
            // 读取超时20秒
            conn.setReadTimeout(20 * 1000);
            // 获取文件大小
            fileSize = conn.getContentLength();
            // Only 404 is rejected explicitly. Other error statuses surface when getInputStream
            // throws IOException.
            final int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();
            // Passing false truncates any existing file rather than appending to it.
            fos = new FileOutputStream(updateFile1, false);
            byte[] buffer = new byte[4096];
            int readsize;
            int temp = 0;
            // The loop ends when read returns -1 at end of stream.
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                downloadCount += readsize;

                /**
                 * 每下载完成10%就刷新一次notification
                 */
                if (temp == 0
                        || (int) (downloadCount * 100 / fileSize) - 10 > temp) {
                    // Progress is throttled. The first chunk always notifies and sets temp to 10,
                    // and after that a refresh needs percent minus 10 to exceed temp. For example,
                    // with 1000 bytes, 210 downloaded gives 21 - 10 = 11 > 10, so it notifies and
                    // temp becomes 20; the next refresh comes at 31%.
                    temp += 10;
                    updateNotification.setLatestEventInfo(
                            UpdateService.this, getString(R.string.down_ed_text),
                            (int) (downloadCount * 100 / fileSize) + getString(R.string.percent_text),
                            null);
                    updateNotificationManager.notify(titleId,
                            updateNotification);
                }
            }
        } finally {
            // The finally block releases the connection and streams even when an exception is
            // thrown, and the exception still propagates to run().
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // The return value is the total number of bytes written, which run() uses to decide
        // whether the download succeeded.
        return downloadCount;
    }

    /**
     * 后台升级更新线程
     */
    class updateRunnable implements Runnable {
        /**
         * The Message is obtained when the runnable is constructed. It is sent at most once, with
         * what set according to the outcome.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            // Success is assumed first; the catch block overwrites it with DOWNLOAD_FAIL.
            message.what = DOWNLOAD_COMPLETE;
            try {
                // 创建下载目录及文件
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                } else {
                    // An old file is deleted here, and FileOutputStream creates it again when
                    // writing starts.
                    updateFile.delete();
                }
                long downloadLong = downloadUpdateFile(url, updateFile);

                // A download of zero bytes sends no message, so neither the install notification
                // nor the failure toast appears.
                if (downloadLong > 0) {
                    updateHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including the thrown 404 and I/O errors, is reported as
                // DOWNLOAD_FAIL.
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

}
