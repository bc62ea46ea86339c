/*
 * Shows the app version and a contact phone number, and opens the dialer when the number is
 * tapped. setupViews attaches one shared listener to the back button and the phone view, and fills
 * in the version text. The listener switches on the view id to either finish or start a tel:
 * intent.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;

/**
 * 联系电话与版本信息
 */
public class ContactActivity extends BaseActivity {

	@ViewInject(R.id.htv_tel)
	TextView telephoneView;

	@ViewInject(R.id.text_version_info)
	TextView versionView;

	@Override
	protected void setupViews() {
		super.setupViews();

		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		telephoneView.setOnClickListener(clickListener);

		String versionText = "Android版：V" + ServerConfig.getVersionName(this);
		versionView.setText(versionText);
	}

	/**
	 * The field is initialized at construction, before onCreate, so the listener already exists
	 * when setupViews attaches it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.htv_tel:
				// Hyphens are removed from the phone string resource before it goes into the tel:
				// URI; for example, "123-456" becomes "123456".
				String telephone = getResources().getString(R.string.tel).replace("-", "");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + telephone));
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, because setupViews uses the injected
		// views.
		setContentView(R.layout.activity_contact);
		ViewUtils.inject(this);
		setupViews();
	}

}
