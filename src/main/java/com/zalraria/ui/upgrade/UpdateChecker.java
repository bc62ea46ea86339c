/*
 * Checks a server for a newer build of the app and, when one exists, downloads its APK to external
 * storage. check sends the request on a new thread and passes the parsed result to onChecked on
 * the UI thread. onChecked then stays silent, shows a message, asks the user or starts the
 * download. download streams the file on another thread while an UpgradeDialogView shows progress,
 * and it polls the view's cancel flag on every chunk. It reports the outcome back on the UI
 * thread.
 */
package com.zalraria.ui.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zalraria.config.ServerConfig;
import com.zalraria.model.ApkInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.json.JsonUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the web app (cmd getApkInfo) for the current version. When its version code is above the
 * installed one, offers the update and downloads the APK through an UpgradeDialogView; a forced
 * one (updateType "1") is downloaded without asking, in a dialog that can't be cancelled. A manual
 * check also reports "up to date" and failures.
 */
public class UpdateChecker {

    /**
     * True for a user-started check: a waiting dialog is shown and up-to-date or failed results
     * are reported; false keeps the check silent unless a newer version exists.
     */
    private final boolean manual;
    private final Activity activity;
    /**
     * Created only for a manual check and dismissed when the result arrives.
     */
    private ProgressDialog progressDialog;

    public UpdateChecker(boolean manual, Activity activity) {
        this.manual = manual;
        this.activity = activity;
    }

    public void check() {
        if (manual) {
            progressDialog = ProgressDialog.show(activity, "", "正在检查更新，请稍后...");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "getApkInfo");
                // Stays null when the request throws, the reply isn't JSON or success is false;
                // onChecked treats null as a failed check.
                ApkInfo info = null;
                try {
                    JSONObject json = new JSONObject(AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params));
                    if (json.getBoolean("success")) {
                        info = JsonUtils.fromJson(json.getJSONObject("data"), ApkInfo.class);
                    }
                } catch (Exception e) {
                }
                final ApkInfo apkInfo = info;
                // Dialogs, including the progress dialog, must be touched on the UI thread, so the
                // result is handed back there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(apkInfo);
                    }
                });
            }
        }).start();
    }

    private void onChecked(final ApkInfo info) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A newer version needs a strictly higher version code than the installed one; an equal
        // code counts as up to date.
        if (info != null && info.getApkVersionCode() > ServerConfig.getVersionCode(activity)) {
            if ("1".equals(info.getUpdateType())) {
                download(info);
                return;
            }
            String message = "发现新版本V" + info.getApkVersion() + "，是否立即更新？";
            DialogUtils.showConfirmDialogWithCancel("版本更新", message, activity, R.drawable.upgrade, new DialogUtils.ResultCallback() {
                @Override
                public void onResult(int result) {
                    // Only result 1 starts the download; any other answer keeps the installed
                    // version.
                    if (result == 1) {
                        download(info);
                    }
                }
            });
        } else if (manual && info != null) {
            DialogUtils.showConfirmDialog("版本更新", "当前已是最新版本", R.drawable.icon_success, activity, null);
        } else if (manual) {
            DialogUtils.showConfirmDialog("版本更新", "检查更新失败，请检测网络状态!", R.drawable.icon_error, activity, null);
        }
    }

    private void download(final ApkInfo info) {
        // The file is named after the package, so each download of this app writes to the same
        // name.
        final String apkPath = ServerConfig.SD_CARD_PATH + "/" + activity.getPackageName() + ".apk";
        final UpgradeView view = new UpgradeDialogView(activity, apkPath, info);
        view.showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String message = "下载失败，请检测网络状态!";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.getApkUrl()).openConnection();
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        int total = connection.getContentLength();
                        in = connection.getInputStream();
                        out = new FileOutputStream(apkPath);
                        byte[] buffer = new byte[8192];
                        int count, done = 0;
                        // The cancel flag is checked before each read, so after a cancel at most
                        // the chunk already read is written.
                        while (!view.isCancelled() && (count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                            done += count;
                            if (total > 0) {
                                // Multiplying as long keeps done * 100 from overflowing for files
                                // over about 21 MB; for example 5,000,000 of 20,000,000 bytes
                                // gives 25. total is not positive when the server sends no length,
                                // and then no progress is shown.
                                view.updateProgress((int) (done * 100L / total));
                            }
                        }
                        in.close();
                        out.close();
                        // A cancelled loop counts as a failure; after a completed loop the text
                        // handed on is the cancelled message, while an exception before this point
                        // keeps the network-failure text.
                        success = !view.isCancelled();
                        message = "已取消下载";
                    } finally {
                        // Runs even when reading or writing throws, so the streams and the
                        // connection are released on failure too.
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (Exception ignored) {
                        }
                        connection.disconnect();
                    }
                } catch (Exception e) {
                }
                final boolean ok = success;
                final String text = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onDownloadFinished(ok, text);
                    }
                });
            }
        }).start();
    }
}
