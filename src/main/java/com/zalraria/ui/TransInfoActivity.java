/*
 * Shows one transaction, which the list screen stored in the App singleton before starting this
 * activity. setupViews fills every field. Then the channel type (chType) and status code choose
 * the channel and status labels and decide which rows and buttons stay visible. The revoke button
 * shows only for status "1" when the starting Intent sets REVOKE_KEY; pressing it returns
 * RESULT_OK, while back returns RESULT_CANCELED. The order button opens OrderActivity with a
 * voucher URL built from the transaction.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.TransDetail;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;

public class TransInfoActivity extends BaseActivity {

	@ViewInject(R.id.text_merchant_name)
	TextView merchantNameText;
	@ViewInject(R.id.text_merchant_no)
	TextView merchantNoText;
	@ViewInject(R.id.text_terminal_id)
	TextView terminalIdText;
	@ViewInject(R.id.text_card_no)
	TextView cardNoText;
	@ViewInject(R.id.text_trans_time)
	TextView transTimeText;
	@ViewInject(R.id.text_batch_no)
	TextView batchNoText;
	@ViewInject(R.id.text_trace_no)
	TextView traceNoText;
	@ViewInject(R.id.text_ref_no) //原参考号
	TextView refNoText;
	@ViewInject(R.id.text_ch_type)
	TextView chTypeText;
	@ViewInject(R.id.text_status)
	TextView statusText;
	@ViewInject(R.id.text_amount)
	TextView amountText;
	@ViewInject(R.id.image_flag)
	ImageView flagImage;
	@ViewInject(R.id.btn_revoke)
	Button revokeButton;//撤销
	@ViewInject(R.id.btn_order)
	Button orderButton;//签购单
	/**
	 * 交易单终端号布局
	 */
	@ViewInject(R.id.layout_terminal_id)
	LinearLayout terminalIdLayout;
	/**
	 * 交易单卡号布局
	 */
	@ViewInject(R.id.layout_card_no)
	LinearLayout cardNoLayout;
	/**
	 * 交易单批次号布局
	 */
	@ViewInject(R.id.layout_batch_no)
	LinearLayout batchNoLayout;
	/**
	 * 交易单流水号布局
	 */
	@ViewInject(R.id.layout_trace_no)
	LinearLayout traceNoLayout;

	
	public static final int REQUEST_CODE = 100010; 

	/**
	 * Set in setupViews and read again by onOrderButtonClick to build the voucher URL.
	 */
	TransDetail transDetail;
	
	/**
	 * 是否有撤销
	 */
	public static final String REVOKE_KEY = "revokeKey";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_info);
		
		ViewUtils.inject(this);
		
		setupViews();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		
		if(!hasLoggedInUser()){
			finish();
		}
		
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				App.getInstance().getUserInfo();			
				// The list screen stores this item before starting the activity; a null here would
				// fail on the next line.
				transDetail=App.getInstance().getTransDetail();
			 
				merchantNameText.setText(transDetail.getMerchantName());
				merchantNoText.setText(transDetail.getMerchantId());
				terminalIdText.setText(transDetail.getTerminalId());
				cardNoText.setText(transDetail.getMaskCardNo());
				transTimeText.setText(transDetail.getTransDate());
 
				batchNoText.setText(transDetail.getBatchNo());
				traceNoText.setText(transDetail.getTraceNo());
				//原参考号
				refNoText.setText(transDetail.getRefNo());
				
				// A null or "0" chType counts as POS; codes outside 0 to 3 leave the channel label
				// as the layout set it.
				if(transDetail.getChType()==null||transDetail.getChType().equals("0"))
					chTypeText.setText("POS支付");
				else if(transDetail.getChType().equals("1")){
					chTypeText.setText("手机支付");
				}else if(transDetail.getChType().equals("2")){
					chTypeText.setText("微信支付");
				}else if(transDetail.getChType().equals("3")){
					chTypeText.setText("闪付");
				}
				
				amountText.setText(transDetail.getFormatTxAmt());
				
				// The status is compared as text, so each branch below matches string codes.
				String swt=String.valueOf(transDetail.getStatus());
				// For POS, "1" means paid and any other status is shown as paid and then revoked.
				if(transDetail.getChType()==null||transDetail.getChType().equals("0")){
					if(swt.equals("1")){
						statusText.setText("支付成功");
					}
					else{
						statusText.setText("支付成功，撤销成功");
					}
				}else{
					// For mobile payments, "1" is pending, "2" is paid and anything else failed;
					// the voucher button stays only for "2".
					if(transDetail.getChType().equals("1")){
						terminalIdLayout.setVisibility(View.GONE);
						batchNoLayout.setVisibility(View.GONE);
						
						if(swt.equals("1")){
							statusText.setText("受理中");
							orderButton.setVisibility(View.GONE);
						}else if(swt.equals("2")){
							statusText.setText("支付成功");
						}
						else{
							statusText.setText("支付失败");
							orderButton.setVisibility(View.GONE);
						}
					}else if(transDetail.getChType().equals("2")){
						terminalIdLayout.setVisibility(View.GONE);
						cardNoLayout.setVisibility(View.GONE);
						batchNoLayout.setVisibility(View.GONE);
						orderButton.setVisibility(View.GONE);
						
						if(swt.equals("1")){
							statusText.setText("受理中");
						}else if(swt.equals("3")){
							statusText.setText("支付成功");
						}
						else{
							statusText.setText("支付失败");
						}
					}else{
						// 支付类型为闪付时，不显示以下信息
						terminalIdLayout.setVisibility(View.GONE);
						cardNoLayout.setVisibility(View.GONE);
						batchNoLayout.setVisibility(View.GONE);
						
						if(swt.equals("1")){
							statusText.setText("受理中");
							traceNoLayout.setVisibility(View.GONE);
						}else if(swt.equals("3")){
							statusText.setText("支付成功");
						}
						else{
							statusText.setText("支付失败");
							traceNoLayout.setVisibility(View.GONE);
						}
					}
				}
				

				
				// Status "1" gates revoke for every channel type, so it applies to a paid POS sale
				// and also to a pending non-POS one.
				if(swt.equals("1")){
					Intent intent = getIntent();
					if (intent.getBooleanExtra(REVOKE_KEY, false)) {
						revokeButton.setVisibility(View.VISIBLE);
					}else{
						revokeButton.setVisibility(View.GONE);
					}
					
				}else if(swt.equals("2")){
					if(transDetail.getChType()==null||transDetail.getChType().equals("0")){
						
					}else{
						
					}
				}
				
				// An alpha of 100 out of 255 draws the flag image partly transparent.
				flagImage.getDrawable().setAlpha(100);
			}
		});
	}
	
	
	
	@OnClick(R.id.btn_revoke)
	public void onRevokeButtonClick(View v){
        setResult(RESULT_OK);
		finish();
	}
	
	@OnClick(R.id.btn_title_back)
	public void onBackButtonClick(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@OnClick(R.id.btn_order)
	public void onOrderButtonClick(View v){		
		
		// The voucher URL depends on both the transaction id and its channel type.
		String orderUrl=ServerConfig.buildVoucherUrl(transDetail.getId(), transDetail.getChType());
		Intent i=new Intent(TransInfoActivity.this,OrderActivity.class);
		i.putExtra("orderUrl", orderUrl);
		startActivity(i);
	}
}
