/*
 * Shows one shop item taken from the static ShopMainActivity.selectedGoods: its name, prices, a
 * discount figure, the e-coin (bonus) requirement, a server-rendered detail page in a WebView and
 * a goods-specific banner fetched on a worker thread. onCreate closes the screen as cancelled when
 * nothing is selected; otherwise it injects the views and runs setupViews. setupViews also asks
 * AccountHelper for the user's wallet, and that callback shows the buy button on success and hides
 * it on failure. onBuyButtonClick compares the wallet bonus with the goods bonus, then writes
 * quantity and total price back into the shared selectedGoods before starting
 * ShopBuyerInfoActivity. A RESULT_OK from that screen is passed on to the caller and closes this
 * one.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.Wallet;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.SlideShowView;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.SafeParser;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品描述模块
 * 
 */
@SuppressWarnings("unused")
public class ShopGoodsDetailActivity extends BaseActivity {

	/**
	 * Request code for ShopBuyerInfoActivity; onActivityResult matches it to forward RESULT_OK and
	 * close this screen.
	 */
	final static int REQUEST_BUY_GOODS = 0x1001;

	@ViewInject(R.id.webview_detail)
	WebView detailWebView;
	@ViewInject(R.id.btn_buy)
	Button buyButton;
	@ViewInject(R.id.text_goods_name)
	TextView goodsNameText;
	@ViewInject(R.id.layout_bonus_tip)
	LinearLayout bonusTipLayout;
	@ViewInject(R.id.text_bonus_tip)
	TextView bonusTipText;

	@ViewInject(R.id.text_actual_price)
	TextView actualPriceText;
	@ViewInject(R.id.text_market_price)
	TextView marketPriceText;
	@ViewInject(R.id.text_goods_num)
	TextView goodsNumText;
	@ViewInject(R.id.text_discount)
	TextView discountText;

	@ViewInject(R.id.img_goods_num_sub)
	ImageView goodsNumSubImage;
	@ViewInject(R.id.img_goods_num_add)
	ImageView goodsNumAddImage;

	@ViewInject(R.id.slide_banner)
	SlideShowView bannerSlideShow;

	/**
	 * Set by the fetchWallet callback, even when the fetch fails; while it is null, pressing buy
	 * does nothing.
	 */
	Wallet wallet = null;

	/**
	 * Quantity written into selectedGoods when buying; it starts at 1 and is used to compute the
	 * total price.
	 */
	int goodsNum = 1;

	@Override
	protected void setupViews() {
		super.setupViews();
		if (!hasLoggedInUser()) {
			finish();
		}

		goodsNameText.setText(ShopMainActivity.selectedGoods.getName());
		actualPriceText.setText("￥" + ShopMainActivity.selectedGoods.getActualPrice());
		marketPriceText.setText("市价:￥" + ShopMainActivity.selectedGoods.getMarketPrice());
		marketPriceText.setPaintFlags(marketPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Discount in tenths of the market price. With floating-point prices, actual 45 over
		// market 60 gives 0.75 * 10 = 7.5.
		float discount = ShopMainActivity.selectedGoods.getActualPrice() / ShopMainActivity.selectedGoods.getMarketPrice() * 10;
		// The pattern keeps one to two decimals: 7.5 shows as 7.5, 8 as 8.0 and 6.666 as 6.67.
		DecimalFormat decimalFormat = new DecimalFormat("#######0.0#");
		discountText.setText(decimalFormat.format(discount) + "折");

		// Bonus is parsed with 0 as the fallback; a value of 0 or less hides the whole e-coin tip
		// row.
		int bonus = SafeParser.parseIntOr(ShopMainActivity.selectedGoods.getBonus(), 0);
		if (bonus > 0) {
			String bonusTip = String.format("商品需要e币：%de币", bonus);
			bonusTipText.setText(bonusTip);
		} else {
			bonusTipLayout.setVisibility(View.GONE);
		}

		// The detail page is rendered by the shop server for this goods id; zoom and save settings
		// are applied right after loadUrl.
		String url = ServerConfig.SHOP_URL + "?cmd=getGoodsDetail&goodsId=" + ShopMainActivity.selectedGoods.getId();
		detailWebView.loadUrl(url);
		detailWebView.getSettings().setBuiltInZoomControls(true);
		detailWebView.getSettings().setSupportZoom(true);
		detailWebView.setSaveEnabled(true);

		// Banner list for this goods (bannerType 1 plus goodsId) is fetched off the UI thread; any
		// network or JSON error is swallowed and leaves the slide show as it was.
		Thread getBannerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> payParams = new HashMap<String, String>();
					payParams.put("cmd", "getBannerList");
					payParams.put("bannerType", "1");
					payParams.put("goodsId", ShopMainActivity.selectedGoods.getId());
					String payResult = AppInfoPost.postWithAppInfo(ServerConfig.SHOP_URL, payParams);
					if (payResult != null && !payResult.equals("")) {
						JSONObject jsonObject = new JSONObject(payResult);
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// Each entry of data is cast to String, so a non-string entry throws
							// and the whole banner update is dropped.
							final String[] bannerUrls = new String[jsonArray.length()];
							for (int i = 0; i < jsonArray.length(); i++) {
								bannerUrls[i] = (String) jsonArray.get(i);
							}
							// An empty list leaves the slide show untouched; the view itself is
							// only touched through runOnUiThread.
							if (bannerUrls.length > 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										bannerSlideShow.setImageUrls(bannerUrls);
									}
								});
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		getBannerThread.start();

		// The wallet result drives buy-button visibility, and the stored wallet is read again in
		// onBuyButtonClick.
		AccountHelper.fetchWallet(this, new AccountHelper.WalletCallback() {
			
			@Override
			public void onWallet(boolean success, Wallet walletInfo) {
				wallet = walletInfo;
				if (success) {
					buyButton.setVisibility(View.VISIBLE);
				} else {
					buyButton.setVisibility(View.GONE);
					Toast.makeText(ShopGoodsDetailActivity.this, "获取钱包失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful purchase closes this screen with RESULT_OK for the caller; all other
		// results go to the base class.
		if (requestCode == REQUEST_BUY_GOODS && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@OnClick(R.id.btn_bonus_help)
	public void onBonusHelpButtonClick(View v) {
		Intent intent = new Intent(this, HelpActivity.class);
		intent.putExtra("keyQuestionId", "0013");
		intent.putExtra("keyTitle", "什么是e币");
		startActivity(intent);
	}

	@OnClick(R.id.btn_buy)
	public void onBuyButtonClick(View v) {
		if (wallet != null) {
			int walletBonus = SafeParser.parseIntOr(wallet.getBonus(), 0);
			int goodsBonus = SafeParser.parseIntOr(ShopMainActivity.selectedGoods.getBonus(), 0);
			// Example: goods needs 50, wallet holds 30, so a dialog explains the shortfall and
			// nothing is bought; equal values go through.
			if (goodsBonus > walletBonus) {
				String message = String.format("当前商品必须满足%de币才可兑换，您只有%de币，交易可以获取更多e币！", goodsBonus, walletBonus);
				DialogUtils.showConfirmDialog("e币不足", message, -1, this, null);
			} else {
				// Quantity and total are stored on the shared selectedGoods before
				// ShopBuyerInfoActivity starts. The total is formatted with two fixed decimals, so
				// a price of 12.5 times 1 gives 12.50.
				ShopMainActivity.selectedGoods.setGoodsNum(goodsNum);
				float totalPrice = ShopMainActivity.selectedGoods.getActualPrice() * ShopMainActivity.selectedGoods.getGoodsNum();
				DecimalFormat decimalFormat = new DecimalFormat("#######0.00");
				ShopMainActivity.selectedGoods.setTotalPrice(decimalFormat.format(totalPrice));
				launchActivityForResult(ShopBuyerInfoActivity.class, REQUEST_BUY_GOODS);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// selectedGoods is a static set when a grid item is tapped in ShopMainActivity; without it
		// the screen closes as cancelled before any layout is set.
		if (ShopMainActivity.selectedGoods == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		setContentView(R.layout.activity_shop_goods_detail);
		// Injection must come before setupViews, because setupViews reads the annotated view
		// fields.
		ViewUtils.inject(this);
		setupViews();
	}
}
