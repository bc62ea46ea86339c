/*
 * Shows a OnekeyShare share sheet for the activity passed to the constructor, building its title
 * and text from App's share content when present and from built-in defaults otherwise. Before
 * showing, it writes the launcher icon to a file. When the share listener reports success,
 * rewardAfterShare posts a "shareSuccess" command with the merchant number in a background task
 * and shows one of two confirm dialogs on the UI thread, chosen by the reply's "success" field.
 * Each successful show advances an index over shareTexts that wraps back to zero.
 */
package com.zalraria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareListener;

import com.zalraria.config.ServerConfig;
import com.zalraria.model.ShareContent;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.App;
import com.zalraria.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helper for sharing application promotional content through OnekeyShare.
 * <p>
 * The class is constructed with the current {@link Activity} and
 * provides a method to show the share sheet.  When the user
 * successfully shares, {@link #rewardAfterShare()} is called to
 * notify the backend and present a result dialog.
 */
public class ShareHelper {

	/**
	 * Default share texts, used only when App has no ShareContent; showShareDialog picks one by
	 * shareTextIndex.
	 */
	String[] shareTexts = {"我在示例付免费领取了POS机，商城产品免费领。每天奖励40元现金红包，快下载！"};

	Activity activity = null;
	String downloadUrl = "http://download.example";
	OnekeyShare oneKeyShare = null;

	/**
	 * Position in shareTexts for the next dialog; with the single entry here it goes 0 → 1 → back
	 * to 0, so it always stays 0.
	 */
	int shareTextIndex = 0;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Write the launcher icon to an image file named after the app, on
	 * external storage if mounted, otherwise in the app's files directory.
	 *
	 * @param context
	 * @return the file path, or null on failure
	 */
	private String saveAppIconToFile(Context context) {
		String appIconFilePath = null;
		try {
			String iconFileFolder = null;
			String iconFileName = context.getResources().getString(R.string.app_name) + ".png";
			// External storage is used only when its state is "mounted" and its root exists;
			// otherwise the icon goes under the app's internal files directory, in both cases
			// inside an "examplepay" folder.
			if ("mounted".equals(android.os.Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
				iconFileFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplepay/";
			} else {
				iconFileFolder = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/examplepay/";
			}
			appIconFilePath = iconFileFolder + iconFileName;

			File iconFile = new File(appIconFilePath);
			// The icon is written only when no file is there yet, so an existing file is returned
			// unchanged.
			if (!iconFile.exists()) {

				// Parent folders are created first because createNewFile fails when the folder is
				// missing.
				iconFile.getParentFile().mkdirs();
				iconFile.createNewFile();

				Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.ic_launcher);

				try (FileOutputStream fos = new FileOutputStream(iconFile)) {
					icon.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					fos.flush();
				}

			}
		} catch (Throwable e) {
			// Any Throwable, including one from decoding or writing the bitmap, ends in a null
			// path.
			appIconFilePath = null;
			e.printStackTrace();
		}
		return appIconFilePath;
	}

	private void rewardAfterShare() {
		// The task body runs in the background, so the network post does not block the UI thread.
		final AsyncTask rewardTask = new AsyncTask() {
			protected Boolean doReward(String... params) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("cmd", "shareSuccess");
				map.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
				try {
					String data = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, map);
					// A null or empty reply returns false with no dialog; a reply without a
					// boolean "success" throws JSONException, which is caught, and also shows
					// nothing.
					if (data != null && !data.equals("")) {
						JSONObject json = new JSONObject(data);
						boolean boolRet = json.getBoolean("success");
						json.optString("message");
						if (boolRet) {
							// Dialogs must be shown on the UI thread because doReward runs on the
							// task's background thread.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									DialogUtils.showConfirmDialog("提示", "成功领取10元红包！", R.drawable.icon_success, activity, null);
								}
							});
							return true;
						}
						activity.runOnUiThread(new Runnable() {
							public void run() {
								DialogUtils.showConfirmDialog("提示", "今日任务完成，明天继续！", R.drawable.icon_success, activity, null);
							}
						});
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			protected Object doInBackground(Object[] arrayOfParams) {
				// Passes the task parameters on as a String array; doReward does not read them.
				return doReward((String[]) arrayOfParams);
			}
		};
		// The activity must be a BaseActivity, or this cast throws ClassCastException.
		BaseActivity base = (BaseActivity) activity;
		base.executeTask(rewardTask);
	}

	public void showShareDialog() {
		try {
			oneKeyShare = new OnekeyShare();

			saveAppIconToFile(activity);

			oneKeyShare.setTheme(OnekeyShareTheme.CLASSIC);

			oneKeyShare.disableSSOWhenAuthorize(); // Disable SSO for authorization

			// Of the four callbacks, only success does anything: it triggers the reward request.
			oneKeyShare.setShareListener(new ShareListener() {

				@Override
				public void info(String s) {
				}

				@Override
				public void cancel() {
				}

				@Override
				public void failure() {
				}

				@Override
				public void success() {

					rewardAfterShare();

				}
			});

			String sharetext = shareTexts[shareTextIndex];
			String sharetitle = "示例付POS免费送啦！";
			// Server-provided content replaces both the default text and the default title when
			// App returns a non-null ShareContent.
			ShareContent shareContent = App.getInstance().getShareContent();
			if (shareContent != null) {
				sharetext = shareContent.getContent();
				sharetitle = shareContent.getTitle();
				shareContent.getImageUrl();
			}
			oneKeyShare.setTitle(sharetitle); // Share message title

			oneKeyShare.setTitleUrl(downloadUrl); // Share Link

			// A non-empty parent organ id is appended as "注册号" plus the id; for example, "123"
			// gives text + "注册号123！ " + the download URL.
			String extraText = App.getInstance().getUserInfo().getParentOrganId();
			if (!TextUtils.isEmpty(extraText)) {
				extraText = "注册号" + extraText;
			}
			else {
				extraText = "";
			}
			oneKeyShare.setText(sharetext+ extraText +"！ " + downloadUrl);

			oneKeyShare.setSite("示例付MPOS"); // Site name
			oneKeyShare.setSiteUrl(downloadUrl); // Site link

			oneKeyShare.show(activity);

			// The index advances only when show returns without throwing.
			shareTextIndex++;
			if (shareTextIndex >= shareTexts.length) {
				shareTextIndex = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
