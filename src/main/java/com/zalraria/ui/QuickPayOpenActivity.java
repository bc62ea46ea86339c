/*
 * Opens quick pay for the logged-in merchant with a single applyQuickPay request. The open button
 * shows a progress dialog and posts the request in a background AsyncTask through executeTask. The
 * dialog is dismissed on the UI thread as soon as the post returns. On success the user info is
 * marked as opened and stamped with the current time, which QuickPayInputAmtActivity uses for its
 * ten-minute wait, and the button is replaced by a success tip. A server refusal shows the
 * server's message, and an exception shows a network error toast.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AppInfoPost;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuickPayOpenActivity extends BaseActivity {
	@ViewInject(R.id.btn_open)
	Button openButton;
	@ViewInject(R.id.text_show_tip)
	TextView tipText;
	@ViewInject(R.id.image_tip)
	ImageView tipImage;

	ProgressDialog progressDialog;

	@OnClick(R.id.btn_open)
	private void onOpenClick(View view) {
		try {
			// Any earlier dialog is dismissed so repeated taps do not stack dialogs.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A failure to show the dialog is swallowed, so the request is still sent.
			progressDialog = ProgressDialog.show(this, "", "正在开通闪付...");
		} catch (Exception ex) {
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "applyQuickPay");
		params.put("merchantId",
				App.getInstance().getUserInfo().getMerchantNo());
		executeTask(
				new AsyncTask<String, Integer, Boolean>() {
					@Override
					protected Boolean doInBackground(String... arg0) {
						try {
							String result = AppInfoPost.postWithAppInfo(
									ServerConfig.QUICK_PAY_URL, params);
							// The dialog is closed before the response is parsed, so it closes for
							// every returned response, success or not.
							QuickPayOpenActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
									} catch (Exception ex) {
									}
								}
							});
							// A null or empty response returns false without any message to the
							// user.
							if (result != null && !result.equals("")) {
								JSONObject jobj = new JSONObject(result);
								boolean success = jobj.getBoolean("success");
								final String msg = jobj.getString("message");
								if (success) {
									QuickPayOpenActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											App.getInstance().getUserInfo().setOpenQuickPay(true);
											// This timestamp starts the ten-minute wait enforced
											// on the amount screen.
											App.getInstance().getUserInfo().setOpenQuickPayDate(new Date());
											tipText.setText(msg + "\n请10分钟后再进行闪付交易");
											openButton.setVisibility(View.GONE);
											tipImage.setImageResource(R.drawable.icon_success);
										}
									});
								} else {
									QuickPayOpenActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(QuickPayOpenActivity.this, msg,
													Toast.LENGTH_SHORT).show();
										}
									});
									return false;
								}
								return true;
							}
						} catch (Exception ex) {
							QuickPayOpenActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
									} catch (Exception ex) {
									}
									Toast.makeText(QuickPayOpenActivity.this, "开通失败，请检查网络",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
						return false;
					}
				}, new String[0]);
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		// Closes the screen when no user is logged in; the open request reads the merchant number
		// from the app's user info.
		if (!hasLoggedInUser()) {
			finish();
		}
	}

	@OnClick(R.id.btn_go_back)
	public void onBackButtonClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_pay_open);
		ViewUtils.inject(this);
		setupViews();
	}
}
