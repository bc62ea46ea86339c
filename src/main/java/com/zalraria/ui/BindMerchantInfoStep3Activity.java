/*
 * Third step of merchant binding: collects a credit card number and its reserved phone, and shows
 * the name and ID entered earlier. It verifies these four values with the server before moving on
 * to photo selection. xUtils injects the annotated fields in onCreate before setupViews uses them.
 * submitForm validates and stores the values in the shared MerchantInfo, and verifyCreditCard
 * posts them on a background task, sending UI updates back through runOnUiThread. An OK result
 * from the photo step sets RESULT_OK here and closes, which step two then passes further up.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.MerchantInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.input.MaskedTextWatcher;
import com.zalraria.ui.view.input.SpacedTextWatcher;
import com.zalraria.utils.AppInfoPost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindMerchantInfoStep3Activity extends BaseActivity {
	private final static int REQUEST_BANK = 102;
	private final static int REQUEST_PHOTO = 103;
	// 信用卡号
	@ViewInject(R.id.et_credit_card_no)
	private EditText creditCardEdit;
	// 电话
	@ViewInject(R.id.et_tel)
	private EditText telEdit;

	private MerchantInfo merchantInfo;
	/**
	 * Written from the UI thread and dismissed from runnables posted by the background task.
	 */
	ProgressDialog progressDialog;
	// 以下字段仅用于显示已填写的信息
	@ViewInject(R.id.et_account_name)
	private EditText accountNameEdit;
	@ViewInject(R.id.et_id_no)
	private EditText idNoEdit;

	@Override
	protected void setupViews() {
		super.setupViews();
		if (!this.hasLoggedInUser()) {
			this.finish();
		}

		// Watchers are attached before the prefill, so the restored card number and phone are
		// formatted as well.
		creditCardEdit.addTextChangedListener(new SpacedTextWatcher(
				creditCardEdit));
		telEdit.addTextChangedListener(new MaskedTextWatcher(telEdit));

		accountNameEdit.setText(merchantInfo.accName);
		idNoEdit.setText(merchantInfo.IdNo);
		creditCardEdit.setText(merchantInfo.creditCardNo);
		telEdit.setText(merchantInfo.creditCardReservedTel);
	}

	@OnClick({ R.id.btn_back, R.id.btn_next })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			submitForm();
			break;
		}
	}

	/**
	 * 执行信用卡认证
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void verifyCreditCard(final String accName, final String idNo,
			final String cardNo, final String tel) {
		try {
			// An earlier dialog is dismissed so repeated taps do not stack dialogs. Failures while
			// showing are ignored.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, "", "正在认证信用卡信息...");
		} catch (Exception e) {
		}
		AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {

				// The request carries the command name plus card number, holder name, ID number
				// and phone.
				Map<String, String> reqParamsMap = new HashMap<>();
				reqParamsMap.put("cmd", "verifyCreditCard");
				reqParamsMap.put("acctNo", cardNo);
				reqParamsMap.put("acctName", accName);
				reqParamsMap.put("identityId", idNo);
				reqParamsMap.put("tel", tel);

				try {
					String resp = AppInfoPost.postWithAppInfo(
							ServerConfig.QUICK_PAY_URL, reqParamsMap);

					// The dialog is dismissed once the call returns, before the response is
					// parsed.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							} catch (Exception e) {
							}
						}
					});

					// An empty or null response shows no message and ends with false.
					if (resp != null && !resp.equals("")) {
						JSONObject jsonObject = new JSONObject(resp);

						// A missing "success" or "message" key throws, which leads to the generic
						// failure toast in the catch block.
						boolean isSuccess = jsonObject.getBoolean("success");
						final String errMsg = jsonObject.getString("message");

						if (isSuccess) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Only a successful verification opens the photo step, whose
									// result arrives under REQUEST_PHOTO.
									launchActivityForResult(
											BindMerchantPhotoSelectActivity.class,
											REQUEST_PHOTO);
								}
							});
							return true;
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(
											BindMerchantInfoStep3Activity.this,
											"认证失败，" + errMsg, Toast.LENGTH_SHORT)
											.show();
									creditCardEdit.requestFocus();
								}
							});
						}
					}
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							} catch (Exception e) {
							}
							Toast.makeText(BindMerchantInfoStep3Activity.this,
									"信用卡认证失败", Toast.LENGTH_SHORT).show();
							creditCardEdit.requestFocus();

						}
					});
				}
				return false;
			}
		};
		// The params array is empty because doInBackground uses the captured final arguments
		// instead.
		this.executeTask(task, new String[0]);
	}

	private void submitForm() {
		String cardNo = creditCardEdit.getText().toString().replace(" ", "")
				.trim();
		// Spaces added by the watchers are removed. The card needs at least 15 digits and the
		// phone at least 11.
		String tel = telEdit.getText().toString().replace(" ", "").trim();
		if (TextUtils.isEmpty(cardNo) || cardNo.length() < 15) {
			Toast.makeText(this, "请输入正确的信用卡号", Toast.LENGTH_SHORT).show();
			creditCardEdit.requestFocus();
		} else if (TextUtils.isEmpty(tel) || tel.length() < 11) {
			Toast.makeText(this, "请输入正确的预留手机号码", Toast.LENGTH_SHORT).show();
			telEdit.requestFocus();
		} else {
			// 将输入的信息保存到对象中
			merchantInfo.creditCardNo = cardNo;
			merchantInfo.creditCardReservedTel = tel;
			// 首先采用四要素，验证账户信息
			verifyCreditCard(merchantInfo.accName, merchantInfo.IdNo,
					merchantInfo.creditCardNo,
					merchantInfo.creditCardReservedTel);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_merchant_info_step3);
		// Injection must happen before setupViews touches the annotated fields.
		ViewUtils.inject(this);
		this.merchantInfo = App.getInstance().getMerchantInfo();
		if (merchantInfo == null) {
			// 如果从Application没有取到父Activity的参数，直接返回
			this.finish();
		} else {
			setupViews();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PHOTO:
			// An OK result from the photo step finishes the flow, so RESULT_OK is passed back to
			// step two.
			if (resultCode == Activity.RESULT_OK) {
				this.setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
