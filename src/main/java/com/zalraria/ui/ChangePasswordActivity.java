/*
 * Lets a logged-in user change their login password after confirming a captcha. Tapping the
 * captcha button starts a worker thread that posts a getCaptcha request for the cached user's
 * phone and, on success, starts a countdown thread that relabels the button once a second.
 * Submitting validates the inputs in order; changePassword then shows a progress dialog and posts
 * an updatePwd command with both passwords passed through StringUtils.tripleEncrypt keyed by the
 * phone. Network calls run on new threads, and every widget update is posted back with
 * runOnUiThread; countdownSeconds and progressDialog are shared across those threads. On success
 * the cached user is cleared and LoginActivity is opened.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录密码修改
 */
public class ChangePasswordActivity extends BaseActivity {

	/**
	 * The annotated view fields are filled by ViewUtils.inject in onCreate, so they stay null
	 * until that call.
	 */
	@ViewInject(R.id.edit_old_password)
	private EditText oldPasswordEdit;
	@ViewInject(R.id.edit_password)
	private EditText newPasswordEdit;
	@ViewInject(R.id.edit_confirm_password)
	private EditText confirmPasswordEdit;
	@ViewInject(R.id.edit_captcha)
	private EditText captchaEdit;

	@ViewInject(R.id.btn_get_captcha)
	private Button captchaButton;
	@ViewInject(R.id.btn_change_password)
	private Button changePasswordButton;

	/**
	 * Seconds left before the captcha can be requested again; the countdown thread decrements it
	 * and resets it to 120 when it reaches zero.
	 */
	int countdownSeconds = 120;

	/**
	 * Kept so an earlier dialog can be dismissed before a new one is shown, and so the worker
	 * thread can close it once the request returns.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void setupViews() {
		super.setupViews();
		// Closes the screen when no user is logged in, since both requests read the phone number
		// from the cached UserInfo.
		if (!hasLoggedInUser()) {
			finish();
		}
	}

	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View view) {
		finish();
	}

	/**
	 * Runs on a worker thread because the HTTP post blocks, so each button or toast change is
	 * posted to the UI thread.
	 */
	private void requestCaptcha(final String tel) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				captchaButton.setEnabled(false);
			}
		});

		Map<String, String> params = new HashMap<>();
		params.put("cmd", "getCaptcha");
		params.put("tel", tel);
		params.put("organId", AppConfig.getInstance().getDefaultOrganId());
		// This screen sends type 2; the pay-password screen sends 4 for the same command.
		params.put("type", "2");

		// A null result is reported as a network problem; a body that is not JSON or lacks success
		// or message falls into the catch and re-enables the button.
		String result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
		if (result != null) {
			try {
				JSONObject resultJson = new JSONObject(result);
				boolean isOk = resultJson.getBoolean("success");
				final String message = resultJson.getString("message");
				if (isOk) {
					// 开始倒计时
					startCountdown();
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							captchaButton.setEnabled(true);
							Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						captchaButton.setEnabled(true);
						Toast.makeText(ChangePasswordActivity.this, "获取验证码，出现异常!", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					captchaButton.setEnabled(true);
					Toast.makeText(ChangePasswordActivity.this, "获取验证码，请检测网络状态!", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@OnClick(R.id.btn_get_captcha)
	public void onGetVerifyCodeButtonClick(View view) {
		// Disabled at once so a second tap cannot start another request while this one runs; every
		// failure path turns it back on.
		captchaButton.setEnabled(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// If getUserInfo returns null, getTel throws and the catch below re-enables
					// the button and shows an error dialog.
					UserInfo userInfo = App.getInstance().getUserInfo();
					// 请求验证码
					requestCaptcha(userInfo.getTel());
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							captchaButton.setEnabled(true);
							DialogUtils.showConfirmDialog("错误提示", "获取验证码时报错!", R.drawable.icon_error, ChangePasswordActivity.this, null);
						}
					});
				}
			}
		}).start();
	}

	@OnClick(R.id.btn_change_password)
	public void onChangePasswordButtonClick(View view) {
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		String captcha = captchaEdit.getText().toString().trim();
		// The checks run in order and stop at the first problem, focusing that field. For example,
		// matching new passwords with an empty captcha only fail the last check. Only the captcha
		// is trimmed; passwords are compared and sent exactly as typed.
		if (TextUtils.isEmpty(oldPassword)) {
			Toast.makeText(ChangePasswordActivity.this, "请输入原始密码", Toast.LENGTH_SHORT).show();
			oldPasswordEdit.requestFocus();
		} else if (TextUtils.isEmpty(newPassword)) {
			Toast.makeText(ChangePasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
			newPasswordEdit.requestFocus();
		} else if (TextUtils.isEmpty(confirmPassword)) {
			Toast.makeText(ChangePasswordActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			confirmPasswordEdit.requestFocus();
		} else if (!newPassword.equals(confirmPassword)) {
			Toast.makeText(ChangePasswordActivity.this, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
			confirmPasswordEdit.requestFocus();
		} else if (TextUtils.isEmpty(captcha)) {
			Toast.makeText(ChangePasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			captchaEdit.requestFocus();
		} else {
			changePassword(oldPassword, newPassword, captcha);
		}
	}

	public void changePassword(final String oldPassword, final String newPassword,
			final String captcha) {
		//显示进度条
		try {
			// Dismissing any earlier dialog keeps repeated submits from stacking dialogs; an error
			// while showing it is ignored so the request still goes out.
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, "", "正在请求修改密码，请稍后...");
		}catch(Exception e){
		}

		// Read on the UI thread before the worker starts; the same phone number is sent as tel and
		// used as the key when encrypting both passwords.
		final String tel = App.getInstance().getUserInfo().getTel();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put("cmd", "updatePwd");
				params.put("tel", tel);
				params.put("oldPwd", StringUtils.tripleEncrypt(tel, oldPassword));
				params.put("newPwd", StringUtils.tripleEncrypt(tel, newPassword));
				params.put("captcha", captcha);
				String result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
				//取消进度条
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}catch(Exception e) {
				}

				// Unlike requestCaptcha, an empty body is treated like null and reported as a
				// network failure.
				if (result != null && !result.equals("")) {
					try {
						JSONObject resultJson = new JSONObject(result);
						boolean isOk = resultJson.getBoolean("success");
						final String message = resultJson.getString("message");
						if (isOk) {
							// 清除本地用户信息
							App.getInstance().setUserInfo((UserInfo) null);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									captchaButton.setEnabled(true);

									DialogUtils.showConfirmDialog("提示信息", "密码修改成功，请重新登录!", R.drawable.icon_success, ChangePasswordActivity.this,
											new DialogUtils.ResultCallback() {
												@Override
												public void onResult(int resultValue) {
													// 重新登录
													finish();
													Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
													startActivity(intent);
												}
											});
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ChangePasswordActivity.this, "密码修改失败，请联系客服人员" , Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ChangePasswordActivity.this, "密码修改失败，请检测网络状态!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Each pass posts the current value to the button, then decrements and sleeps one second.
	 * Starting from 120, the button shows 120 down to 1 over about two minutes, then is re-enabled
	 * with the resend label.
	 */
	public void startCountdown() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (countdownSeconds > 0) {
					// Copied into a final local because the posted Runnable runs later, after
					// countdownSeconds has already been decremented.
					final int seconds = countdownSeconds;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							captchaButton.setEnabled(false);
							captchaButton.setText("" + seconds);
						}
					});

					countdownSeconds--;
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
					}
				}

				// Reset so the next successful captcha request counts down from 120 again.
				countdownSeconds = 120;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						captchaButton.setEnabled(true);
						captchaButton.setText("重新发送");
					}
				});
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject looks up the annotated views; setupViews
		// runs last because it relies on them.
		setContentView(R.layout.activity_change_pwd);
		ViewUtils.inject(this);
		setupViews();
	}

}
