/*
 * Responds to download-progress broadcasts by reading the "progress" extra. When
 * UpdateAppUtils.showNotification is set, it posts or refreshes a progress notification. At
 * exactly 100 it removes that notification and opens the package installer on the APK at
 * DownloadAppUtils.downloadUpdateApkFilePath. Install only starts if that static path has been
 * set.
 */
package com.iflytek.BZMP.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.iflytek.BZMP.utils.DownloadAppUtils;
import com.iflytek.BZMP.utils.UpdateAppUtils;

import java.io.File;

public class UpdateAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast without the extra counts as 0% progress.
        int progress = intent.getIntExtra("progress", 0);
        String title = intent.getStringExtra("title");

        //如果进度为100则启动安装
        NotificationManager manager = null;
        // manager stays null whenever notifications are off, which is why the cancel below checks
        // for null first.
        if(UpdateAppUtils.showNotification){
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle("正在下载  示例应用");
            builder.setSmallIcon(android.R.mipmap.sym_def_app_icon);
            builder.setProgress(100, progress, false);
            Notification notification = builder.build();
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Every broadcast reuses id 1, so each one replaces the previous progress notification
            // instead of adding a new one.
            manager.notify(1, notification);
        }
        // Install is triggered only on exactly 100. A progress value that skips over 100 never
        // starts it.
        if(progress == 100){
            if(manager != null) {
                manager.cancel(1);
            }
            if(DownloadAppUtils.downloadUpdateApkFilePath != null){
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                File file = new File(DownloadAppUtils.downloadUpdateApkFilePath);
                if(UpdateAppUtils.needFitAndroidN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                }else{
                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                // addFlags keeps the read-permission flag set above. NEW_TASK is needed because
                // the receiver's context is not an Activity.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installIntent);
            }
        }
    }
}
