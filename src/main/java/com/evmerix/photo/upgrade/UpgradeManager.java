/*
 * Drives the in-app upgrade: checkUpdate sends an UpgradeRequest, and onRequestFinished decides
 * whether to offer the upgrade and builds the dialogs and a DownloadTask. The download callbacks
 * then install the package or tear everything down. One shared instance holds all state between
 * these steps, so each checkUpdate replaces the context and the next reply overwrites the dialogs,
 * task and upgradeInfo. With upgradeType "1", the Activity is closed when the upgrade ends; with
 * "0", the dialog gains a remind-later button. The time of the last dismissal is stored under
 * key_upgrade_show_time and limits silent checks to one prompt a week.
 */
package com.evmerix.photo.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evmerix.photo.R;
import com.evmerix.photo.cache.CacheManager;
import com.evmerix.photo.util.PreferenceUtil;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

public class UpgradeManager implements RequestListener2, DownloadListener {
    /**
     * volatile, so the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile UpgradeManager instance;

    private AlertDialog updateDialog;

    private UpgradeRequest upgradeTask;

    /**
     * Takes the Looper of the thread that first calls getInstance(), which must have one;
     * onProgress posts its UI updates here.
     */
    private Handler handler = new Handler();
    /**
     * A layout id reused as the notification id, so the completion notification replaces the
     * progress one.
     */
    int notificationId = R.layout.view_notification;
    private boolean silentCheck;

    /**
     * True from the start of the download until success or dismissAll(); while it is set,
     * checkUpdate() only shows a toast.
     */
    boolean upgrading;
    ProgressDialog progressDialog;
    DownloadTask downloadTask;
    UpgradeInfo upgradeInfo;
    NotificationManager notificationManager;
    Notification notification;

    Context context;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the downloaded file with the package-installer MIME type; the intent is used both
     * directly and behind the completion notification.
     */
    private Intent createInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(upgradeInfo.downloadPath)),
                "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Compares the signer sets, so order and duplicates do not matter: {A} against an installed
     * {A} is true, and {A, B} against {A} is false. An unreadable archive, an archive without
     * signatures or missing installed signatures all give false.
     */
    private boolean hasInstalledAppSignature(String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stops the download and removes the notification and both dialogs. Every UI step is skipped
     * once the Activity is finishing, and each cast requires context to be an Activity.
     */
    void dismissAll() {
        upgrading = false;
        // 取消下载
        if (context != null && !((Activity) context).isFinishing()) {
            if (downloadTask != null) {
                downloadTask.destroy();
            }
        }

        if (context != null && !((Activity) context).isFinishing()) {
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }
        if (context != null && !((Activity) context).isFinishing()) {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        }

        if (context != null && !((Activity) context).isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        // 强制升级关闭Activity
        if (upgradeInfo != null) {
            if (upgradeInfo.upgradeType.equals("1")) {
                if (context != null && !((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
            } else {
                // Storing the time restarts the week that silent checks wait before prompting
                // again.
                PreferenceUtil.putString(context, "key_upgrade_show_time",
                        System.currentTimeMillis() + "");
            }
        }
    }

    /**
     * Runs on the download thread once the file is complete. If the package's signature differs
     * from the installed app, or there is no context, the file is deleted and everything is torn
     * down. Otherwise the installer opens at once, and tapping the completion notification opens
     * it again. progressDialog is built for every offer, so this branch runs whenever a download
     * was started.
     */
    @Override
    public final void onSuccess() {
        upgrading = false;
        if (context == null || !hasInstalledAppSignature(upgradeInfo.downloadPath)) {
            new File(upgradeInfo.downloadPath).delete();
            dismissAll();
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            notification = new Notification(R.drawable.ic_launcher, null, System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            PendingIntent intent = PendingIntent.getActivity(context, 0, createInstallIntent(),
                    PendingIntent.FLAG_CANCEL_CURRENT);
            notification.setLatestEventInfo(context, "来拍升级完成", "下载完成，点击安装", intent);
            notificationManager.notify(notificationId, notification);

            context.startActivity(createInstallIntent());
            if (upgradeInfo.upgradeType.equals("1")) {
                // 强制升级关闭Activity
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Runs on the download thread; the work is posted to the handler so the dialog and RemoteViews
     * change on the handler's thread. The notification is refreshed only while it has the custom
     * view that was set when the download started.
     */
    @Override
    public final void onProgress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int progress = percent;
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);

                    if (notificationManager != null
                            && notification != null
                            && notification.contentView != null) {
                        notification.contentView.setTextViewText(R.id.progress_txt, progress + "%");
                        // The first report switches the bar from indeterminate to a determinate
                        // 0–100 bar.
                        notification.contentView.setProgressBar(R.id.progress, 100, progress, false);
                        notificationManager.notify(notificationId, notification);
                    }
                }
            }
        });

    }

    /**
     * Stores context and silentCheck for the reply handler, then asks any earlier request still
     * pending to cancel before sending a new one.
     */
    public final void checkUpdate(Context context, boolean silentCheck) {
        this.silentCheck = silentCheck;
        this.context = context;

        if (upgrading) {
            // 正在更新
            Toast.makeText(context, "正在升级，请稍候", Toast.LENGTH_SHORT).show();
        } else {
            // 没有在更新
            // 检查更新
            if (upgradeTask != null) {
                upgradeTask.cancel(true);
            }

            upgradeTask = new UpgradeRequest();
            upgradeTask.setRequestType(0);
            upgradeTask.setListener(this);
            upgradeTask.execute();
        }
    }

    /**
     * An empty or unreadable reply arrives as null and is ignored without a toast, even on an
     * explicit check. Otherwise this builds the update dialog, the progress dialog and a
     * DownloadTask, then shows the dialog unless the weekly throttle applies.
     */
    @Override
    public final void onRequestFinished(BaseRequestTask task, Object result) {
        boolean shouldCheck = true;
        if (result == null) {
            return;
        }

        upgradeInfo = (UpgradeInfo) result;

        // A nonzero errno, an empty targetVersion and a reply without a package to download are
        // all reported as already up to date.
        if (upgradeInfo.errno != 0) {
            // 失败
            if (!silentCheck) {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (TextUtils.isEmpty(upgradeInfo.targetVersion) || TextUtils.isEmpty(upgradeInfo.downloadUrl)) {
            // 未获取到最新版本信息
            if (!silentCheck) {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Cancelling this dialog with back runs dismissAll(), which closes the Activity when
        // upgradeType is "1".
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本更新");
        builder.setMessage(upgradeInfo.log);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                dismissAll();
            }
        });
        builder.setNegativeButton("升级版本", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // With upgradeType "1" the progress dialog is shown; otherwise progress appears
                // only in the notification.
                if (downloadTask != null) {
                    if (upgradeInfo.upgradeType.equals("1")) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    notificationManager = (NotificationManager) context
                            .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                    notification = new Notification(R.drawable.ic_launcher, "下载中请稍后...",
                            System.currentTimeMillis());
                    notification.contentView = new RemoteViews(context.getPackageName(),
                            R.layout.view_notification);

                    notification.contentView.setTextViewText(R.id.progress_txt, "0%");
                    // Indeterminate at 0% until the first progress report arrives.
                    notification.contentView.setProgressBar(R.id.progress, 100, 0, true);
                    Intent intent = new Intent();
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    notification.contentIntent = contentIntent;

                    notificationManager.notify(notificationId, notification);

                    downloadTask.start();
                    // Set after start(), so a later checkUpdate() shows the busy toast instead of
                    // checking again.
                    upgrading = true;
                }
            }
        });

        if (upgradeInfo.upgradeType.equals("0")) {
            builder.setPositiveButton("下次提醒", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Unlike dismissAll(), this only records the time, which holds back silent
                    // prompts for a week.
                    PreferenceUtil.putString(context, "key_upgrade_show_time",
                            System.currentTimeMillis() + "");
                    dialog.dismiss();
                }
            });
        }
        updateDialog = builder.create();

        // Built for every offer, though it is shown only when upgradeType is "1"; cancelling it or
        // pressing its button stops the download through dismissAll().
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("下载中");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                dismissAll();
            }
        });
        progressDialog.setButton("取消下载", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dismissAll();
            }
        });

        downloadTask = new DownloadTask(upgradeInfo);
        downloadTask.setListener(this);
        // The file name is the part after the last File.separator; for example, a/b/app.apk gives
        // app.apk.
        String downloadPath = upgradeInfo.downloadUrl.substring(upgradeInfo.downloadUrl
                .lastIndexOf(File.separator) + 1);

        File packageFile = new File(CacheManager.getInstance().getUpgradeDir(), downloadPath);
        // The task holds this same UpgradeInfo, so it writes the file here and onSuccess() reads
        // it from here.
        upgradeInfo.downloadPath = packageFile.getPath();

        String showTime = PreferenceUtil.getString(context, "key_upgrade_show_time");
        // Only silent checks are throttled; an explicit check always shows the dialog.
        if (silentCheck) {
            if (showTime != null) {
                // The stored value is epoch milliseconds as text. Example: after a dismissal at
                // 15:00 on day 1, a check on day 8 gives midnight minus dismissal = 6 days 9 hours
                // and stays quiet, while day 9 gives 7 days 9 hours and shows the dialog.
                long time = Long.parseLong(showTime);

                long current = System.currentTimeMillis();

                // Create a date object with the time
                Date today = new Date(current);

                // Start of today
                today.setHours(0);
                today.setMinutes(0);
                today.setSeconds(0);

                // a silent check shows the dialog again only a week after it was last dismissed
                shouldCheck = today.getTime() - time >= 7 * DateUtils.DAY_IN_MILLIS;
            }
        }

        if (shouldCheck) {
            updateDialog.show();
        }
    }

    /**
     * Runs on the download thread for a non-200 reply, an HTML or missing Content-Type, or an
     * error while a listener is still set; it tears down the same way a user cancel does.
     */
    @Override
    public final void onFailure() {
        // 失败
        dismissAll();
    }
}
