/*
 * Shows the download progress of an app update in a dialog, stores an upgrade record, and launches
 * the package installer when the download ends. A caller first opens the dialog with
 * showProgressDialog, then calls updateProgress, and finally calls onDownloadFinished.
 * updateProgress may be called from another thread because it goes through a Handler. A cancel
 * button, present only for non-forced updates, sets a flag that the caller can poll through
 * isCancelled.
 */
package com.zalraria.ui.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraria.config.ServerConfig;
import com.zalraria.model.ApkInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.dialog.FullWidthDialog;
import com.zalraria.utils.NetworkUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeDialogView implements UpgradeView {

    private Context context;
    private String apkPath;
    private String apkVersion;
    private ApkInfo updateInfo;
    private FullWidthDialog progressDialog;
    private TextView progressText;
    private ProgressBar progressBar;
    private LayoutInflater inflater;
    /**
     * Set by the dialog's cancel button; it is only a flag and does not stop a download by itself.
     */
    private boolean cancelled = false;
    private final int MSG_PROGRESS = 1;

    public UpgradeDialogView(Context context, String apkPath, ApkInfo updateInfo) {
        this.context = context;
        this.apkPath = apkPath;
        this.updateInfo = updateInfo;
        // updateInfo must be non-null; the version is read once here and saved later with the
        // upgrade record.
        this.apkVersion = updateInfo.getApkVersion();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 保存升级记录
     */
    private void saveUpgradeRecord() {
        // Stores today's date as year-month-day text together with the new version; commit writes
        // synchronously before the install starts.
        SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd");
        context.getSharedPreferences(UpgradePrefs.PREFS_NAME, 0)
                .edit()
                .putString(UpgradePrefs.KEY_UPDATE_DATE, dateformatter.format(new Date()))
                .putString(UpgradePrefs.KEY_APK_VERSION, apkVersion)
                .commit();
    }

    /**
     * 安装APK并退出应用
     */
    private void installApk() {
        File file = new File(apkPath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This flag lets the install screen start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
            // Kills the app's own process right after handing the file to the installer; if the
            // file is missing, nothing happens and the app keeps running.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void showProgressDialog() {
        // Without a network nothing is shown and the progress views stay unset.
        if (NetworkUtils.isNetworkAvailable(context)) {
            File fDir = new File(ServerConfig.SD_CARD_PATH);
            if (!fDir.exists()) {
                // mkdir creates only the last directory level.
                fDir.mkdir();
            }

            FullWidthDialog.NormalDialogBuilder builder = new FullWidthDialog.NormalDialogBuilder(context);
            builder.setIcon(R.drawable.upgrade).setTitle("正在下载新版本");
            View updateView = inflater.inflate(R.layout.include_upgrade_progress, null);
            progressText = (TextView) updateView.findViewById(R.id.progressCount_text);
            progressText.setText("进度：0%");
            progressBar = (ProgressBar) updateView.findViewById(R.id.progressbar);
            builder.setContentView(updateView);

            // An update type of "1" is treated as forced: no cancel button is added, and the
            // dialog below cannot be cancelled by the back key or an outside touch. Any other
            // value, or null, gets the cancel button.
            if (updateInfo.getUpdateType() == null || !updateInfo.getUpdateType().equals("1")) {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            cancelled = true;
                        } catch (Exception e) {
                        }
                    }
                });
            }

            progressDialog = builder.create();

            if (updateInfo.getUpdateType() != null && updateInfo.getUpdateType().equals("1")) {
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }

            progressDialog.show();
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Progress is posted as a message so the views change on the Handler's thread; e.g. 42
        // shows "进度：42%" and moves the bar to 42.
        Message msg = new Message();
        msg.what = MSG_PROGRESS;
        msg.obj = progress;
        progressHandler.sendMessage(msg);
    }

    /**
     * Created with no looper argument, so it handles messages on the looper of the thread that
     * builds this object.
     */
    Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                int count = (Integer) msg.obj;
                progressText.setText("进度：" + count + "%");
                progressBar.setProgress(count);
            }
        }
    };

    @Override
    public void onDownloadFinished(boolean success, String message) {
        // Any exception while dismissing, saving or installing is reported with one generic
        // failure toast.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (success) {
                saveUpgradeRecord();
                installApk();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(context, "升级失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
