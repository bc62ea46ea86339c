/*
 * Lets the user pick a bank branch that matches a bank code, a city code and an optional keyword
 * taken from the starting intent. setupViews reads those extras and calls loadBranches.
 * loadBranches posts a getBankList request on a worker thread, maps the data object to BranchBean
 * and hands its root list to a BranchCallback on the UI thread. That callback fills the adapter.
 * Tapping a row returns that Branch under bank_bean with RESULT_OK, and the back button returns
 * RESULT_CANCELED.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalraria.model.BranchBean;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.BranchAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.config.ServerConfig;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectBankActivity extends BaseActivity {
	private ListView listView;
	private BranchAdapter adapter;
	private int bankCode, cityCode;
	private String keyword;
	private BranchCallback branchCallback;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_select_bank);
		setupViews();
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		if (!hasLoggedInUser()) {
			finish();
		}
		listView = (ListView) findViewById(R.id.lv_bank);
		adapter = new BranchAdapter(SelectBankActivity.this);
		listView.setAdapter(adapter);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() { @Override
			public void onClick(View v) { 
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BranchBean.Branch branch = (BranchBean.Branch) adapter.getItem(position);
				// Only a non-null row closes the screen with a result.
				if (branch != null) {
					Intent intent = new Intent();
					intent.putExtra("bank_bean", branch);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		// Missing codes default to 0 and are sent as the string 0; a missing keyword is sent as an
		// empty branch name.
		bankCode = getIntent().getIntExtra("bank_code", 0);
		cityCode = getIntent().getIntExtra("city_code", 0);
		keyword = getIntent().getStringExtra("keyword");
		branchCallback = new AdapterBranchCallback();
		loadBranches(keyword, bankCode, cityCode, branchCallback);
	}
	
	public void loadBranches(final String keyword, final int bankCode, 
			final int cityCode, final BranchCallback callback) {
		new Thread(new Runnable() { @Override public void run() {
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("cmd", "getBankList");
			reqParams.put("bankCode", "" + bankCode);
			reqParams.put("bankAreaCode", String.valueOf(cityCode));
			reqParams.put("branchName", keyword == null ? "" : keyword);
			String jsonRslt = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, reqParams);
	        // An empty reply, success false, a missing data object or a parse error each end
	        // without a callback, so the list stays as it was.
	        if (jsonRslt != null && !jsonRslt.equals("")) { 
				try {
					JSONObject jsonObject = new JSONObject(jsonRslt);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						jsonObject = jsonObject.getJSONObject("data");
						if (jsonObject != null) {
							final BranchBean bankInfor = JsonUtils.fromJson(jsonObject, BranchBean.class);
							if (bankInfor != null) {
								// Posting through this activity runs the callback on the
								// main thread, and it updates this screen's
								// adapter.
								SelectBankActivity.this.runOnUiThread(new Runnable() { @Override public void run() {
									if (callback != null) {
										callback.onBranchesLoaded(bankInfor.getRoot());
									}
								}});
							}
						}
					}
				} catch (Exception ex) { ex.printStackTrace(); }
	        }
		}}).start();
	}

	/**
	 * Receives each loaded branch list and passes it to the adapter's setItems while detached is
	 * false.
	 */
	private class AdapterBranchCallback implements BranchCallback {
		boolean detached;
		@Override
		public void onBranchesLoaded(List<BranchBean.Branch> branchList) {
			if (!detached) {
				adapter.setItems(branchList);
			}
		}		
	}
	/**
	 * Lets loadBranches hand the branch list to any receiver; this screen supplies
	 * AdapterBranchCallback.
	 */
	private interface BranchCallback {
		public void onBranchesLoaded(List<BranchBean.Branch> branchList);
	}	
}
