/*
 * Form for creating a shop delivery address or editing the one selected on
 * ShopAddressListActivity, then posting it to the shop server. setupViews reads the isEdit extra
 * and, in edit mode, fills the fields from ShopAddressListActivity.selectedAddress. On submit, the
 * four fields are checked in order and a progress dialog is shown. A background task then posts
 * either an addAddress or an editAddress command. If the server reports success, the screen sets
 * RESULT_OK and closes. A false success flag or any failure shows a toast and keeps the form open.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AppInfoPost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopAddAddressActivity extends BaseActivity {

	@ViewInject(R.id.btn_next)
	Button submitButton;
	@ViewInject(R.id.text_title)
	TextView titleText;
	@ViewInject(R.id.edit_linkman)
	EditText linkmanEdit;
	@ViewInject(R.id.edit_tel)
	EditText telEdit;
	@ViewInject(R.id.edit_post_code)
	EditText postCodeEdit;
	@ViewInject(R.id.edit_address)
	EditText addressEdit;

	ProgressDialog progressDialog;
	public static final String EXTRA_IS_EDIT = "isEdit";
	/**
	 * Set from the EXTRA_IS_EDIT extra in setupViews; it decides which command is sent and whether
	 * an id is included.
	 */
	boolean editMode = false;

	@OnClick(R.id.btn_next)
	private void onSubmitClick(View btn) {
		String linkman = linkmanEdit.getText().toString();
		// Spaces are removed because the phone-number formatter inserts them while the user types;
		// for example, "555 1234" is sent as "5551234".
		String tel = telEdit.getText().toString().replace(" ", "");
		String postCode = postCodeEdit.getText().toString();
		String address = addressEdit.getText().toString();
		// Checks run in screen order and stop at the first empty field, which gets focus. Input
		// made only of whitespace counts as filled.
		if (TextUtils.isEmpty(linkman)) {
			Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
			linkmanEdit.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
			telEdit.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(postCode)) {
			Toast.makeText(this, "请输入邮政编码", Toast.LENGTH_SHORT).show();
			postCodeEdit.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, "请输入收货地址", Toast.LENGTH_SHORT).show();
			addressEdit.requestFocus();
			return;
		}

		// Any earlier dialog is dismissed first so that only one is showing; a failure to show the
		// dialog is ignored.
		try {
			// 防止重复创建
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = ProgressDialog.show(this, "", "正在添加收货地址...");
		} catch (Exception e) {

		}

		final Map<String, String> params = new HashMap<String, String>();
		if (editMode) {
			params.put("cmd", "editAddress");
			// The id comes from the static selection on the list screen.
			params.put("id", ShopAddressListActivity.selectedAddress.getId());// 编辑地址ID
		} else {
			params.put("cmd", "addAddress");
		}
		params.put("merchantId", App.getInstance().getUserInfo()
				.getMerchantNo());// MerchantNo
		params.put("linkman", linkman);// linkman
		params.put("tel", tel);// tel
		params.put("postCode", postCode);// post Code
		// linkman is put a second time with the same value, so the map still holds a single entry
		// for it.
		params.put("linkman", linkman);// linkman
		params.put("address", address);// address

		executeTask(new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... param1) {
				try {
					String retMsg = AppInfoPost.postWithAppInfo(
							ServerConfig.SHOP_URL, params);
					// A null or empty reply is turned into an exception, so it reaches the
					// network-failure toast below.
					if (retMsg != null && !retMsg.equals("")) {
						JSONObject jsons = new JSONObject(retMsg);
						// Both keys must be present; if either is missing, a JSONException is
						// thrown, which also ends in the network-failure toast.
						final boolean sucess = jsons.getBoolean("success");
						final String errorMsg = jsons.getString("message");

						if (sucess) {
							// UI work is posted to the main thread because doInBackground runs off
							// it.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (progressDialog != null)
											progressDialog.dismiss();
									} catch (Exception e) {
									}
									// The list screen reloads from the first page in its
									// onActivityResult.
									setResult(RESULT_OK);
									finish();
								}
							});
							return true;
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (progressDialog != null)
											progressDialog.dismiss();
									} catch (Exception e) {
									}
									Toast.makeText(
											ShopAddAddressActivity.this,
											errorMsg, Toast.LENGTH_SHORT)
											.show();
								}
							});
							return false;
						}
					} else {
						throw new Exception("empty reply");
					}
				} catch (Exception ex) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (progressDialog != null)
									progressDialog.dismiss();
							} catch (Exception e) {
							}
							Toast.makeText(ShopAddAddressActivity.this,
									"编辑失败，请检查网络", Toast.LENGTH_SHORT).show();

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
		// finish() does not return from this method, so the rest of the setup still runs during
		// this call.
		if (!hasLoggedInUser())
			finish();
		editMode = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false);
		// If the static selection is null, the fields stay empty and the add-mode title and button
		// text remain.
		if (editMode && ShopAddressListActivity.selectedAddress != null) {
			linkmanEdit
					.setText(ShopAddressListActivity.selectedAddress.getLinkman());
			telEdit.setText(ShopAddressListActivity.selectedAddress.getTel());
			postCodeEdit
					.setText(ShopAddressListActivity.selectedAddress.getPostCode());
			addressEdit
					.setText(ShopAddressListActivity.selectedAddress.getAddress());
			submitButton.setText("修改");// change text
			titleText.setText("修改地址");
		}
		// Formats the number as the user types; onSubmitClick removes the spaces it inserts.
		telEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	}

	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_add_address);
		ViewUtils.inject(this);
		setupViews();
	}
}
