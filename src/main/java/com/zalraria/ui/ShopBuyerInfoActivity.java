/*
 * Checkout screen for the item held in ShopMainActivity.selectedGoods. onCreate takes that item,
 * injects the annotated views, then setupViews fills in the item, starts an asynchronous wallet
 * fetch and loads the server's default delivery address. The wallet callback stores the wallet and
 * calls refreshAmounts, which works out the red-packet deduction and the cash still due. On
 * confirmation, the buy button copies the address and amounts onto the shared goods object and
 * posts an applyOrder request in the background. The response leads either to OnlinePayActivity or
 * to ShopOrderInfoActivity, and onActivityResult closes this screen once the order-info screen
 * returns.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.ShopGoods;
import com.zalraria.model.ShopReceivingAddress;
import com.zalraria.model.Wallet;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.ImageLoader;
import com.zalraria.utils.SafeParser;
import com.zalraria.utils.ShareHelper;
import com.zalraria.utils.StringUtils;
import com.zalraria.utils.json.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopBuyerInfoActivity extends BaseActivity
{
	/**
	 * Request codes for the address picker and online payment; the order-info screen uses the
	 * literal 4097 (0x1001) in both startActivityForResult and onActivityResult.
	 */
	static final int REQUEST_SELECT_ADDRESS = 0x1002;
	static final int REQUEST_ONLINE_PAY = 0x1003;
	
	/**
	 * The same object as ShopMainActivity.selectedGoods, not a copy made here; the buy flow writes
	 * address, pay type, amounts, order id and dates onto it before and after submitting.
	 */
	ShopGoods goods;
	
	@ViewInject(R.id.text_goods_name)
	TextView goodsNameText;
	
	@ViewInject(R.id.text_actual_price)
	TextView actualPriceText;
	
	@ViewInject(R.id.text_goods_num)
	TextView goodsNumText;
	
	@ViewInject(R.id.text_count_price)
	TextView countPriceText;
	
	@ViewInject(R.id.text_my_bonus)
	TextView myBonusText;
	
	@ViewInject(R.id.text_pay_bonus)
	TextView payBonusText;
	
	@ViewInject(R.id.img_goods)
	ImageView goodsImage;
	
	@ViewInject(R.id.radio_online_pay)
	RadioButton onlinePayRadio;
	
	@ViewInject(R.id.radio_cash_on_delivery)
	RadioButton cashOnDeliveryRadio;
	
	@ViewInject(R.id.radio_pay_bonus)
	RadioButton payBonusRadio;
	
	@ViewInject(R.id.layout_online_pay_options)
	LinearLayout onlinePayOptionsLayout;
	
	@ViewInject(R.id.layout_pay_info)
	LinearLayout payInfoLayout;
	
	@ViewInject(R.id.layout_address)
	RelativeLayout addressLayout;
	
	@ViewInject(R.id.rg_pay_type)
	RadioGroup payTypeGroup;
	
	@ViewInject(R.id.view_pay_bonus_line)
	View payBonusLine;

	@ViewInject(R.id.scrollView1)
	ScrollView scrollView; 
	 
	@ViewInject(R.id.check_integral)
	CheckBox integralCheck;
	
	@ViewInject(R.id.check_balance)
	CheckBox balanceCheck;
	
	@ViewInject(R.id.text_pay_amount)
	TextView payAmountText;
	
	@ViewInject(R.id.text_linkman)
	TextView linkmanText;
	
	@ViewInject(R.id.text_tel)
	TextView telText;
	
	@ViewInject(R.id.text_address)
	TextView addressText;
	
	@ViewInject(R.id.text_empty_address)
	TextView emptyAddressText;
	
	ImageLoader imageHelper = null;
	
	public static String imagePath;

	/**
	 * Static and shared: loadDefaultAddress overwrites it, onActivityResult reads it after the
	 * address list returns RESULT_OK, and the buy button refuses to proceed while it is null.
	 */
	public static com.zalraria.model.ShopReceivingAddress selectedAddress = null;
	
	ProgressDialog progressDialog;
	
	/**
	 * Picks external storage when it is mounted and present, otherwise the app's files directory,
	 * and builds the path under a "zalraria" folder named after the app name. The launcher icon is
	 * written only when the file does not exist yet, so an existing file is kept. Any exception
	 * leaves imagePath null, which callers must treat as no image.
	 */
	private void prepareImageFile()
	{
		try{
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) 
				&& Environment.getExternalStorageDirectory().exists()){
				imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zalraria/" + getResources().getString(R.string.app_name) + ".png" ;
			}else{
				imagePath = getApplication().getFilesDir().getAbsolutePath() + "/zalraria/" + getResources().getString(R.string.app_name) + ".png" ;
			}
			
			File file = new File(imagePath);
			if(!file.exists()){
				file.getParentFile().mkdirs();
				file.createNewFile();
			
				// 写文件
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); 
				try (FileOutputStream fos = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
					fos.flush();  
				}
			}
			
		}catch(Throwable t){
			t.printStackTrace();
			imagePath = null;
		}
	}
	

	/**
	 * Runs from onCreate after view injection. With no logged-in user it finishes at once, before
	 * any field is touched.
	 */
	@Override
	protected void setupViews() 
	{
		super.setupViews();
		if(!this.hasLoggedInUser())
		{
			finish();
			return;
		}
		imageHelper = new ImageLoader(this);
		imageHelper.getBitmapUtils().configDefaultLoadingImage(R.drawable.shop_pic_default); 
		goodsNameText.setText(goods.getName());
		actualPriceText.setText("￥" + goods.getActualPrice());
		goodsNumText.setText("数量：" + goods.getGoodsNum());
		countPriceText.setText("￥" + goods.getTotalPrice());
		imageHelper.display(goodsImage, goods.getImageUrl());
		payInfoLayout.setVisibility(View.GONE);
		// Both e-coin figures are parsed with a fallback of 0, so a missing or malformed value
		// counts as free rather than throwing.
		final int freightBonus = SafeParser.parseIntOr(goods.getFreightBonus(), 0);
		payBonusRadio.setText("    e币包邮："+freightBonus);
		final int bonus = SafeParser.parseIntOr(goods.getBonus(), 0);
		// A deduction line is shown only for a positive bonus; otherwise both its text and its
		// separator line are hidden.
		if(bonus > 0){
			String content = String.format("扣除e币：%d", bonus);
			payBonusText.setText(content);
		}else{
			payBonusText.setVisibility(View.GONE);
			payBonusLine.setVisibility(View.GONE);
		}
		
		AccountHelper.fetchWallet(this, new AccountHelper.WalletCallback() {
			@Override
			public void onWallet(boolean success, final Wallet wallet) {
				// The wallet is stored even when the fetch fails. While it is null, refreshAmounts
				// only sets the full total as payable.
				ShopBuyerInfoActivity.this.wallet = wallet;
				// refreshAmounts is called on both branches, so the payable total is recomputed
				// whether or not the wallet arrived.
				if(success){
					payInfoLayout.setVisibility(View.VISIBLE);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int curBonus = SafeParser.parseIntOr(wallet.getBonus(), 0);
							// The wallet must cover shipping plus the item's e-coin cost: with
							// freightBonus 10 and bonus 50, a balance of 40 is below 60, so the
							// e-coin pay option is disabled and the label turns red.
							if(curBonus < (freightBonus+bonus))
							{
								myBonusText.setText("e币不足");
								payBonusRadio.setEnabled(false);
								myBonusText.setTextColor(getResources().getColor(R.color.red));
							}
							else
							{
								myBonusText.setText("我的e币："+curBonus);
								myBonusText.setTextColor(getResources().getColor(R.color.black));
							}
						}
					});
					refreshAmounts();
				}else{
					Toast.makeText(ShopBuyerInfoActivity.this, "获取钱包失败，请检查网络", Toast.LENGTH_SHORT).show();
					refreshAmounts();
				}
			}
		});
		
		this.loadDefaultAddress();
		
		shopHelper = new ShareHelper(this);
	
	}
	
	/**
	 * Shows the placeholder prompt first, then posts getDefaultAddress with the merchant number on
	 * a background task. The Boolean result reports success but nothing shown here reads it.
	 */
	public void loadDefaultAddress()
	{
		emptyAddressText.setText("请选择收货地址");
		executeTask(new AsyncTask<String, Void, Boolean>(){
			protected Boolean fetchDefaultAddress(String... params) 
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("cmd", "getDefaultAddress");
				parameters.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
				
				try
				{
					String str = AppInfoPost.postWithAppInfo(ServerConfig.SHOP_URL, parameters);
					// An empty reply, success=false or any JSON or network exception all return
					// false and leave both selectedAddress and the placeholder text untouched.
					if(str == null || str.equals(""))
					{
						return false;
					}
					JSONObject json = new JSONObject(str);
					boolean success = json.getBoolean("success");
					String message = json.getString("message");

					if(success)
					{
						// The server default address replaces the current selection. This also
						// runs after returning from the address list without a pick.
						selectedAddress = JsonUtils.fromJson(json.getJSONObject("data"), ShopReceivingAddress.class);
						// The label is updated through runOnUiThread because this method runs
						// inside doInBackground.
						runOnUiThread(new Runnable(){
							@Override
							public void run() 
							{
								emptyAddressText.setText(selectedAddress.getLinkman()+"    "+selectedAddress.getAddress());
							}});
					}
					else
					{
						return false;
					}
				}
				catch(Exception e)
				{
					return false;
				}
				return true;
			}

			@Override
			protected Boolean doInBackground(String... params) {
				return fetchDefaultAddress(params);
			}}, new String[0]);
	}
	
	// 0：在线支付，1：货到付款，2：e币支付
	public int getPayType()
	{
		// Any id other than the online or e-coin radio, including -1 when nothing is checked, maps
		// to 1 (cash on delivery).
		int id = payTypeGroup.getCheckedRadioButtonId();
		if(id == R.id.radio_online_pay)
		{
			return 0;
		}
		else if(id == R.id.radio_pay_bonus)
		{
			return 2;
		}
		else
			return 1;
	}
	
	/**
	 * Amounts in yuan, kept as fields because refreshAmounts writes them and the buy dialog and
	 * order request read them later.
	 */
	float integralDeduction = 0.0f;
	float balanceAmount = 0.0f;
	float payableAmount = 0.0f;
	
	/**
	 * The payable total starts at the item total. With a wallet, the red-packet value is capped at
	 * that total to give the deduction, and it is subtracted only while its box is checked.
	 * Example: total 30.00 with red-packet value 12.50 gives a deduction of 12.50 and 17.50 still
	 * due when checked; a value of 50.00 is capped to 30.00, leaving 0.00. While wallet is null
	 * only the field is set and no label changes. A parse failure is swallowed and leaves the
	 * earlier figures in place.
	 */
	public void refreshAmounts()
	{
		try
		{
			float productAmount = Float.parseFloat(goods.getTotalPrice());
			payableAmount = productAmount ;
			if(wallet != null)
			{
				float integralAmount = Float.parseFloat(StringUtils.centsToYuanString(wallet.getIntegral()));
				integralCheck.setEnabled(true);
				
				if(productAmount >= integralAmount)
				{
					integralDeduction = integralAmount;	
				}
				else
				{
					integralDeduction = productAmount;
				}
				
				integralCheck.setText(String.format("红包抵扣：%.2f元",integralDeduction));
				payableAmount = productAmount ;
				if(integralCheck.isChecked())
				{
					payableAmount -= integralDeduction;
				}
				
				payAmountText.setText(String.format("还需支付：%.2f元",payableAmount));
			}
		}
		catch(Exception e){}
	}

	/**
	 * The order-info result (4097) ends this screen with RESULT_OK whatever it returns. A picker
	 * OK shows the address the picker left in selectedAddress. A picker cancel reloads the server
	 * default, which replaces any earlier choice. An online-payment result opens order info with
	 * the payment outcome, and that screen's return then closes this one. super runs only in the
	 * last branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(requestCode == 4097)
		{
			this.setResult(RESULT_OK);
			this.finish();
		}
		else if(requestCode == REQUEST_SELECT_ADDRESS && resultCode == RESULT_OK)
		{
			emptyAddressText.setText(selectedAddress.getLinkman()+"    "+selectedAddress.getAddress());
		}
		else if(requestCode == REQUEST_SELECT_ADDRESS)
		{
			this.loadDefaultAddress();
		}
		else
		{
			if(requestCode == REQUEST_ONLINE_PAY)
			{
				Intent intent = new Intent(this,ShopOrderInfoActivity.class);
				if(resultCode == RESULT_OK)
					intent.putExtra("isPaySuccess", true);
				else
					intent.putExtra("isPaySuccess", false);
				intent.putExtra("canRepayAndCancel", true);
				goods.setPayDate(new Date());
				startActivityForResult(intent, 4097);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@OnClick(R.id.back_button)
	public void onBackButtonClick(View view)
	{
		this.setResult(RESULT_CANCELED);
		finish();
	}
	
	@OnClick(R.id.btn_buy)
	public void onBuyButtonClick(View view)
	{
		// An order cannot be built without an address, because the request needs its id and
		// contact fields.
		if(this.selectedAddress == null)
		{
			Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			return;
		}

		final int payType = this.getPayType();
		// The deduction string is captured when the button is pressed; ticking the box later,
		// while the dialog is open, does not change what is sent.
		String integral = integralCheck.isChecked()?""+integralDeduction:"0";
		DialogUtils.showHelpDialog("温馨提示", String.format("还需支付现金%.2f元，生成订单将扣除红包，是否兑换？",this.payableAmount), this, new DialogUtils.ResultCallback(){
			@Override
			public void onResult(int result) {
				// Only a result of 1 from the dialog creates the order; any other value does
				// nothing.
				if(result == 1){
					goods.setAlsoNeedAmount(String.format("%.2f", payableAmount));
					goods.setPayType(payType);
					goods.setUserName(selectedAddress.getLinkman());
					goods.setTel(selectedAddress.getTel());
					goods.setPostcode(selectedAddress.getPostCode());
					goods.setAddress(selectedAddress.getAddress());
					goods.setIntegral(""+integral);
					try{
						// Any earlier progress dialog is dismissed first so that only one shows;
						// display errors are ignored.
						if(progressDialog != null)
							progressDialog.dismiss();
						
						progressDialog = ProgressDialog.show(ShopBuyerInfoActivity.this, "", "正在创建订单，请稍后...");
					}catch(Exception e){
						
					}	
					
					// Builds applyOrder from the goods, the selected address, the captured
					// integral string and the amount fields, then posts it. An empty reply,
					// success=false or an unreadable reply each produce a toast. On success the
					// order id is stored on goods, and payType 0 goes to OnlinePayActivity with
					// the two-decimal amount while the other pay types go straight to order info
					// marked as paid. The return value is always true and is not used.
					executeTask(new AsyncTask<String, Void, Boolean>(){
						protected Boolean submitOrder(String ...params) 
						{
							try
							{
								Map<String, String> parameters;
								parameters = new HashMap<String, String>();
								parameters.put("cmd", "applyOrder");
								parameters.put("addressId", selectedAddress.getId());
								parameters.put("goodsId", goods.getId());
								parameters.put("goodsNumber", ""+goods.getGoodsNum());
								parameters.put("price", ""+goods.getActualPrice());
								parameters.put("totalPrice", goods.getTotalPrice());
								parameters.put("integral", integral);
								parameters.put("balance", ""+balanceAmount);
								// Sent as the raw float text (for example "17.5"), whereas the
								// payment screen receives the formatted goods value "17.50".
								parameters.put("alsoNeedAmount", ""+payableAmount);
								parameters.put("payType", ""+payType);
								parameters.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
								parameters.put("merchantName", App.getInstance().getUserInfo().getMerchantName());
								
								String str = AppInfoPost.postWithAppInfo(ServerConfig.SHOP_URL, parameters);
								
								try{
									if(progressDialog != null)
										progressDialog.dismiss();
								}catch(Exception e){}
								
								if(str == null || str.equals(""))
								{
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											Toast.makeText(ShopBuyerInfoActivity.this, "创建订单失败，请检测网络状态!", Toast.LENGTH_SHORT).show();
										}}
									);
									return true;
								}
								
								try{
								JSONObject json = new JSONObject(str);
								boolean	success = json.getBoolean("success");
								if(success)
								{
									String orderId = json.getJSONObject("data").getString("orderId");
									goods.setOrderId(orderId);
									goods.setCreateDate(new Date());
									
									// 在线支付，需要跳到支付页面获取支付结果
									if(payType == 0)
									{
										Intent intent = new Intent(ShopBuyerInfoActivity.this,OnlinePayActivity.class);
										intent.putExtra("AMOUNT", goods.getAlsoNeedAmount());
										intent.putExtra("ORDERID", orderId);
										intent.putExtra("ORDERTYPE", "1");
										intent.putExtra("GOODSNAME", goods.getName());
										startActivityForResult(intent, REQUEST_ONLINE_PAY);
									}
									else // 直接支付成功
									{
										Intent intent = new Intent(ShopBuyerInfoActivity.this,ShopOrderInfoActivity.class);
										intent.putExtra("isPaySuccess", true);
										startActivityForResult(intent, 4097);
									}
								}
								else
								{
									final String message = json.getString("message");
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											Toast.makeText(ShopBuyerInfoActivity.this, message, Toast.LENGTH_SHORT).show();
										}}
									);
									
								}
								}catch(Exception e){
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											Toast.makeText(ShopBuyerInfoActivity.this, "创建订单失败，返回的信息有误!", Toast.LENGTH_SHORT).show();
										}
									});
								}
							}catch(Exception e){
								runOnUiThread(new Runnable(){
									@Override
									public void run() {
										Toast.makeText(ShopBuyerInfoActivity.this, "创建订单失败，返回的信息有误!", Toast.LENGTH_SHORT).show();
									}
								});
							}
							return true;
						}

						@Override
						protected Boolean doInBackground(String... params) {
							return submitOrder(params);
						}}, new String[0]);
					
				}
			}
		});	
	}
	
	
	/**
	 * The picked address comes back through onActivityResult under REQUEST_SELECT_ADDRESS.
	 */
	@OnClick(R.id.btn_change_address)
	public void onChangeAddresButtonClick(View view)
	{
		this.launchActivityForResult(ShopAddressListActivity.class,
				REQUEST_SELECT_ADDRESS);
	}
	
	
	@OnClick(R.id.radio_cash_on_delivery)
	public void onRadioCashOnDeliveryClick(View view)
	{
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		animation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation anim) {
				
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
				
			}

			@Override
			public void onAnimationStart(Animation anim) {

				
			}
			
		});
	}
	
	@OnClick(R.id.radio_online_pay)
	public void onRadioOnlinePayClick(View vew)
	{
	}
	
	/**
	 * Toggling the red-packet box recomputes the payable total and its label.
	 */
	@OnClick(R.id.check_integral)
	public void onCheckIntegralClick(View view)
	{
		this.refreshAmounts();
	}
	
	/**
	 * Shares the same recalculation as the red-packet box.
	 */
	@OnClick(R.id.check_balance)
	public void onCheckBalanceClick(View view)
	{
		this.refreshAmounts();
	}
	
	/**
	 * Stays null until the wallet callback runs; refreshAmounts skips the deduction while it is
	 * null.
	 */
	Wallet wallet = null;

	/**
	 * Requires ShopMainActivity.selectedGoods. Without it the screen cancels before
	 * setContentView, so setupViews never reads a null goods. ViewUtils.inject must come before
	 * setupViews because setupViews uses the injected views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(ShopMainActivity.selectedGoods == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		goods = ShopMainActivity.selectedGoods;
		
		setContentView(R.layout.activity_shop_buyer_info);
		ViewUtils.inject(this);
		setupViews();
	
	}

	ShareHelper shopHelper = null;
	

}
