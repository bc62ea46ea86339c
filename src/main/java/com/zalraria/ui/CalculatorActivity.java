/*
 * A cashier-style amount keypad whose result is handed to one of several payment flows. Digit and
 * operator listeners edit the shared amountText and accumulator, and every edit goes through
 * refreshAmount and resetPayState, which hides the pay hint and restarts a countdown. A background
 * thread started in setupViews decrements that countdown and, once the input has stayed unchanged
 * long enough, posts showPayHint to the UI thread, which highlights the amount and sets
 * amountEntered. The pay button, or a tap on the amount, then uses payType and per-type limits
 * from AppConfig to open the matching payment screen or transaction.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraria.config.AppConfig;
import com.zalraria.model.PayType;
import com.zalraria.oem.vshua.R;
import com.zalraria.pospay.ConsumeTrans;
import com.zalraria.pospay.QuickPayTrans;
import com.zalraria.pospay.TransCallback;
import com.zalraria.pospay.TransactionProcess;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.popup.PayTypePopup;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class CalculatorActivity extends BaseActivity implements PayTypePopup.PayTypeListener{

	/**
	 * Filled in setupViews in the order 0, 00, 1–9, point; all twelve get the same
	 * DigitClickListener, which reads the button label rather than the index.
	 */
	private Button[] numberButtons = new Button[12];
	private Button[] operatorButtons = new Button[5];
	LinearLayout payButton;
	TextView dateView;
	TextView tipView;
	TextView payTextView;
	TextView confirmTipView;
	ImageView confirmImage;
	private TextView resultView = null;
	LinearLayout amountLayout;
	ImageView tipImage;
	ImageView tipButtonImage;
	/**
	 * Formats a computed result with exactly two decimals, e.g. 15 becomes "15.00".
	 */
	DecimalFormat amountFormat = new DecimalFormat("######0.00");;
	
	ImageButton backButton;
	
	/**
	 * Running total for the keypad arithmetic; the operator listener applies the pending operator
	 * to it when the next operator is pressed.
	 */
	private double accumulator;
	
	/**
	 * True while amountText is empty or holds the "0.00" placeholder, so the next key replaces the
	 * text instead of appending to it.
	 */
	private boolean startNewInput;
	
	PayType payType = PayType.ONLINE;
	
	/**
	 * The operator still waiting to be applied; reset sets it to "=", which makes the first entry
	 * simply load the accumulator.
	 */
	private String operator;
	
	String amountText = "";
	String previousInput = "";
	
	private PayTypePopup popupHelper;
	
	/**
	 * Shared between the UI thread and the hint thread, so every read and write is guarded by the
	 * activity's monitor.
	 */
	int countdown = 3;
	/**
	 * Cleared in onDestroy so the hint thread's loop exits.
	 */
	volatile boolean running = true;
	
	/**
	 * Set only by showPayHint and cleared by resetPayState; payClickListener proceeds only while
	 * it is true.
	 */
	boolean amountEntered = false;
	private class OperatorClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Button b = (Button) v;
			String text = (String) b.getText();
			double currentValue = 0.00;
			// If the text doesn't parse, for example when it is empty, the value stays 0.00 and is
			// used as such.
			try {
				currentValue = Double.parseDouble(amountText);
			} catch (Exception e) {

			}
			
			// A half-typed number such as "12." is ignored entirely, so the pending operator is
			// neither applied nor replaced.
			if (!amountText.endsWith(".")) {				
				if (operator.equals("+")) {
					accumulator += currentValue;
				} else if (operator.equals("-")) {
					accumulator -= currentValue;
				} else if (operator.equals("*")) {
					accumulator *= currentValue;
				} else if (operator.equals("/")) {
					accumulator /= currentValue;
				} else if (operator.equals("=")) {
					accumulator = currentValue;
				}

				// Example: accumulator 0 with operator "=", entry "12", press "+" → accumulator
				// 12, previousInput "12+", amountText cleared; then "3" and "=" → accumulator 15,
				// amountText "15.00".
				if (!text.equals("=")) {
					previousInput = amountText + text;
					amountText = "";
				} else {					
					previousInput = "";
					amountText = "" + amountFormat.format(accumulator);
				}
				
				resetPayState();
				refreshAmount();
				
				operator = text;
			}
		}
	}

	private class DigitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Button b = (Button) v;
			String digit = b.getText().toString();
			
			// First key of a new entry: a leading "." or a "00" after a zero is dropped, "00" is
			// reduced to a single "0", and the "0.00" placeholder left by backspace is cleared
			// before appending.
			if (startNewInput) {
				if (digit.equals(".")) {
					return;
				}
				
				if((amountText.equals("0") || amountText.equals("0.") || amountText.equals("0.0"))
						&& digit.equals("00")) {
					return;
				}				
				
				if(digit.equals("00")) {
					digit = "0";
				}
				
				if(amountText.equals("0.00")) {
					amountText = "";
				}
				
				startNewInput = false;
			} else {
				String value = amountText;
				
				if ((value.indexOf(".") != -1) && digit.equals(".")) {
					return;
				}
				
				if(value.equals("-") && digit.equals(".")) {
					return;
				}
				
				if(value.equals("0") && digit.equals("00")) {
					return;
				}
				
				// A lone leading zero is replaced unless a decimal point follows, so "0" then "7"
				// gives "7" but "0" then "." gives "0.".
				if(value.equals("0") && !digit.equals(".")) {
					amountText = "";
				}
				
				if(amountText.equals("0.0") && digit.equals("0")) {
					return;
				}
				
				if((amountText.equals("0") || amountText.equals("0.") || amountText.equals("0.0"))
						&& digit.equals("00")) {
					return;
				}
				
				// With no decimal point, text longer than six characters accepts only ".", so the
				// integer part stops at seven digits.
				if((amountText.length() > 6) && !digit.equals(".") &&
						amountText.indexOf(".") == -1) {
					return;
				}
				
				String newText = amountText + digit;
				
				// Limits the amount to two decimal places, e.g. "12.34" plus "5" is rejected.
				if((newText.indexOf(".") != -1) && newText.substring(newText.indexOf(".") + 1).length() > 2) {
					return;
				}
				
				if(newText.length() > 12) {
					return;
				}
			}
			
			// Both branches end here after every rejection has returned early.
			amountText = amountText + digit;
			
			refreshAmount();
		}
	}

	/**
	 * Returns the keypad to its start state; it also serves as the long-press action of the
	 * backspace key.
	 */
	private void reset() {
		amountText = "";
		previousInput = "";
		accumulator = 0.00;
		startNewInput = true;
		operator = "=";
		resultView.setText("￥0.00");
		
		resetPayState();
	}

	/**
	 * Each call also restarts the idle countdown through resetPayState, so the pay hint only
	 * appears after typing pauses.
	 */
	private void refreshAmount() {
		if (previousInput == null) {
			previousInput = "";
		}
		
		resultView.setText("￥" + amountText);
		
		resetPayState();
	}
	
	/**
	 * Runs on the UI thread when the countdown reaches zero, or directly from a pay tap; zero,
	 * negative or trailing-dot amounts leave the hint hidden.
	 */
	private void showPayHint() {
		try {
			float value = Float.parseFloat(amountText);
			if (value <= 0.00) {
				return;
			}
			if (amountText.endsWith(".")) {
				return;
			}
			
			if(payType == PayType.POS)	{
				confirmTipView.setText("点击POS刷卡");
			} else if (payType == PayType.ONLINE) {
				confirmTipView.setText("点击手机支付");
			} else if(payType == PayType.WEIXIN) {
				confirmTipView.setText("点击微信支付");
			} else if (payType == PayType.QUICKPAY) {
				confirmTipView.setText("点击闪付");
			}
			
			confirmImage.setVisibility(View.VISIBLE);
			amountLayout.setBackgroundResource(R.drawable.income_input_blue);
			resultView.setTextColor(0xffffffff);
			
			amountEntered = true;
		} catch(Exception e) {
			// Unparseable text, such as an empty entry, lands here; the countdown restarts, so the
			// hint thread retries about a second later.
			resetPayState();
		}
	}
	
	private void resetPayState() {
		confirmImage.setVisibility(View.INVISIBLE);
		amountLayout.setBackgroundResource(R.drawable.income_input);
		resultView.setTextColor(getResources().getColor(R.color.calc_amount_color));
		confirmTipView.setText("");
				
		synchronized (this) {
			// With the thread's 500 ms sleep, 2 → 1 sleeps once and 1 → 0 posts the hint, so the
			// hint follows roughly half a second to a second after the last change.
			countdown = 2;
		}
		amountEntered = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);
		setupViews();
	}
	
	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		
		// finish only schedules closing; the rest of this method still runs.
		if (!hasLoggedInUser()) {
			finish();
		}
		
		payButton = (LinearLayout) this.findViewById(R.id.btn_pay);
		payButton.setClickable(true);
		// When online pay is available the popup lets the user choose a pay type first; otherwise
		// the tap goes straight to the current pay type's flow.
		payButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(AppConfig.getInstance().isHavOnlinePay()) {					
					popupHelper.show(payButton, 100);
				} else {
					payClickListener.onClick(v);
				}
			}
		});
		dateView = (TextView) this.findViewById(R.id.tv_date);
		dateView.setText(StringUtils.formatDate(new Date(), "日期:yyyy-MM-dd"));
		
		tipView = (TextView) this.findViewById(R.id.tv_tip);
		payTextView = (TextView) this.findViewById(R.id.tv_btn_pay_text);
		
		confirmTipView = (TextView) this.findViewById(R.id.tv_confirm_tip);
		tipImage = (ImageView) this.findViewById(R.id.image_tip);
		tipButtonImage = (ImageView) this.findViewById(R.id.btn_image_tip);
		confirmImage = (ImageView) this.findViewById(R.id.img_confirm);
		amountLayout = (LinearLayout) this.findViewById(R.id.ll_amount_ctl);
		
		amountLayout.setClickable(true);
		amountLayout.setOnClickListener(payClickListener);
		
		numberButtons[0] = (Button) this.findViewById(R.id.num0);
		numberButtons[1] = (Button) this.findViewById(R.id.num00);
		numberButtons[2] = (Button) this.findViewById(R.id.num1);
		numberButtons[3] = (Button) this.findViewById(R.id.num2);
		numberButtons[4] = (Button) this.findViewById(R.id.num3);
		numberButtons[5] = (Button) this.findViewById(R.id.num4);
		numberButtons[6] = (Button) this.findViewById(R.id.num5);
		numberButtons[7] = (Button) this.findViewById(R.id.num6);
		numberButtons[8] = (Button) this.findViewById(R.id.num7);
		numberButtons[9] = (Button) this.findViewById(R.id.num8);
		numberButtons[10] = (Button) this.findViewById(R.id.num9);
		numberButtons[11] = (Button) this.findViewById(R.id.point);
		
		resultView = (TextView) this.findViewById(R.id.result);
		
		// Needs resultView and the pay-state views found above, since it writes to them and sets
		// the first countdown value.
		reset();
		
		DigitClickListener digitListener = new DigitClickListener();
		OperatorClickListener operatorListener = new OperatorClickListener();

		// Null entries are skipped, so only operator buttons that were assigned get the listener.
		for (Button b : operatorButtons) {
			if (b != null) {
				b.setOnClickListener(operatorListener);
			}
		}

		for (Button b : numberButtons) {
			b.setOnClickListener(digitListener);
		}
		
		// Shows the pay hint once the input has stayed unchanged for a while
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// After posting the hint the counter goes negative and keeps sleeping, so each
				// resetPayState produces one hint post.
				while(running) {
					int current;
					synchronized (CalculatorActivity.this) {
						countdown --;
						current = countdown;
					}
					if(current == 0) {
						runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								showPayHint();								
							}
						});
					} else {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}).start();
		
		backButton = (ImageButton) this.findViewById(R.id.back);
		backButton.setOnLongClickListener(new OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				reset();
				return true;
			}
		});
		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Removes the last character unless the text is the "0.00" placeholder; an emptied
				// entry becomes that placeholder again with startNewInput set, so the next digit
				// replaces it.
				String str = amountText;
				if(str.length() > 0 && !str.equals("0.00")) {
					str = str.substring(0, str.length() - 1);
					amountText = str;
					refreshAmount();
				}
				
				if(amountText.equals("")) {
					amountText = "0.00";
					startNewInput = true;
					refreshAmount();
				}
			}
		});
		
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				128, getResources().getDisplayMetrics());
		
		// Size is updated and the listener set before the pay button can call show on it.
		popupHelper = new PayTypePopup(this);
		popupHelper.updateSize();
		popupHelper.setListener(this);
		
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Restores the pay type saved by a previous payment; any other saved type, including
		// QUICKPAY, falls back to POS.
		if(AppConfig.getInstance().getPayType() == PayType.ONLINE) {
			selectOnlinePay();
		} else if(AppConfig.getInstance().getPayType() == PayType.POS) {
			selectPos();
		} else if(AppConfig.getInstance().getPayType() == PayType.WEIXIN){
			selectWeixin();
		} else{
			selectPos();
		}
		
		// Without online pay the button label is replaced after the select call above, so this
		// text wins.
		if(!AppConfig.getInstance().isHavOnlinePay()) {
			payTextView.setText("确认收款");
		}
	}
	
	/**
	 * Callback from PayTypePopup; each type maps to the selector of the same name.
	 */
	@Override
	public void onSelect(PayType type) {
		if(type == PayType.POS) {
			selectPos();
		} else if(type == PayType.ONLINE) {
			selectOnlinePay();
		} else if(type == PayType.WEIXIN) {
			selectWeixin();
		} else if(type == PayType.QUICKPAY) {
			selectQuickPay();
		}
	}
	
	/**
	 * Each selector updates payType, labels and icons, then calls resetPayState, which clears the
	 * confirm text and restarts the countdown so the hint is shown again with the new type's
	 * wording.
	 */
	public void selectPos() {
		payType = PayType.POS;
		
		tipView.setText("当前使用POS支付");
		confirmTipView.setHint("请输入金额");
		payTextView.setText("POS支付");
		if(amountEntered) {
			confirmTipView.setText("点击POS刷卡");
		}
		tipImage.setImageResource(R.drawable.keyboard_card_bt);
		tipButtonImage.setImageResource(R.drawable.keyboard_card_bt);
		resetPayState();
	}
	
	public void selectWeixin() {
		payType = PayType.WEIXIN;

		tipView.setText("当前使用微信支付");
		confirmTipView.setHint("请输入金额");
		payTextView.setText("微信支付");
		if (amountEntered) {
			confirmTipView.setText("点击微信支付");
		}
		tipImage.setImageResource(R.drawable.icon_weixin_pay_s);
		tipButtonImage.setImageResource(R.drawable.icon_weixin_pay_s);
		resetPayState();
	}
	
	public void selectQuickPay() {
		payType = PayType.QUICKPAY;
		
		tipView.setText("当前使用闪付");
		confirmTipView.setHint("请输入金额");
		payTextView.setText("闪付");
		if (amountEntered) {
			confirmTipView.setText("点击进行闪付");
		}
		tipImage.setImageResource(R.drawable.icon_quick_pay_s);
		tipButtonImage.setImageResource(R.drawable.icon_quick_pay_s);
		resetPayState();
	}

	public void selectOnlinePay() {
		payType = PayType.ONLINE;
		
		tipView.setText("当前使用手机支付");
		confirmTipView.setHint("请输入金额");
		payTextView.setText("手机支付");
		if(amountEntered) {
			confirmTipView.setText("点击手机支付");
		}
		tipImage.setImageResource(R.drawable.onlinepay);
		tipButtonImage.setImageResource(R.drawable.onlinepay);
		resetPayState();
	}

	/**
	 * Field initializer, so it exists before setupViews assigns it to the pay button and the
	 * amount area.
	 */
	View.OnClickListener payClickListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			// Lets a tap succeed right away instead of waiting for the countdown to show the hint.
			if(!amountEntered) {
				showPayHint();
			}
			
			if (amountEntered) {
				if(payType == PayType.ONLINE) {
					// The chosen type is saved before the limit check, so it is restored next time
					// even if the amount is rejected.
					AppConfig.getInstance().setPayType(PayType.ONLINE);
					AppConfig.saveConfig(CalculatorActivity.this);
					
					float value = Float.parseFloat(amountText);
					if (value < AppConfig.getInstance().getOnlinePayMinAmount()) {
						DialogUtils.showConfirmDialog("金额提示", "单笔交易金额不能小于" + AppConfig.getInstance().getOnlinePayMinAmount()
								+ "元", R.drawable.icon_alarm, CalculatorActivity.this, null);
					} else if (value > AppConfig.getInstance().getOnlinePayMaxAmount()) {
						DialogUtils.showConfirmDialog("金额提示", "单笔交易金额不能大于" + AppConfig.getInstance().getOnlinePayMaxAmount()
								+ "元", R.drawable.icon_alarm, CalculatorActivity.this, null);
					} else {
						// The amount is passed as its displayed text under the "AMOUNT" extra.
						Intent i = new Intent(CalculatorActivity.this, OnlinePayActivity.class);
						i.putExtra("AMOUNT", amountText);
						startActivity(i);
					}
				} else if(payType == PayType.POS){
					AppConfig.getInstance().setPayType(PayType.POS);
					AppConfig.saveConfig(CalculatorActivity.this);
					
					float value = Float.parseFloat(amountText);
					if(value < AppConfig.getInstance().getOfflinePayMinAmount()) {
						DialogUtils.showConfirmDialog("金额提示", "单笔交易金额不能小于" + AppConfig.getInstance().getOfflinePayMinAmount()
								+"元", R.drawable.icon_alarm, CalculatorActivity.this, null);
					} else if(value > AppConfig.getInstance().getOfflinePayMaxAmount()) {
						DialogUtils.showConfirmDialog("金额提示", "单笔交易金额不能大于" + AppConfig.getInstance().getOfflinePayMaxAmount()
								+ "元", R.drawable.icon_alarm, CalculatorActivity.this, null);
					} else {
						try {
							// This screen is closed before the transaction starts; the transaction
							// receives the amount text under "amount", and any exception is
							// reported with a toast.
							finish();
							Bundle param = new Bundle();
							param.putString("amount", amountText);
							
							TransactionProcess process = App.getInstance().createTransactionProcess();
							if(process != null) {
								process.startTransaction(ConsumeTrans.class, param, true, true, new TransCallback() {									
									@Override
									public void onSuccess() {
										
									}
									
									@Override
									public void onFailure() {
										
									}
								});
							}
						} catch(Exception e) {
							e.printStackTrace();
							Toast.makeText(CalculatorActivity.this.getApplicationContext(), "交易启动失败", Toast.LENGTH_LONG).show();
						}
					}
				} else if(payType == PayType.WEIXIN) {
					// Unlike the other branches, this type is checked against its own limits
					// before being saved as the pay type.
					float value = Float.parseFloat(amountText);
					if (value < AppConfig.getInstance().getWeixinPayMinAmount()) {
						DialogUtils.showConfirmDialog("金额提示", "单笔交易金额不能小于" + AppConfig.getInstance().getWeixinPayMinAmount()
								+ "元", R.drawable.icon_alarm, CalculatorActivity.this, null);
					} else if (value > AppConfig.getInstance().getWeixinPayMaxAmount()) {
						DialogUtils.showConfirmDialog("金额提示", "单笔交易金额不能大于" + AppConfig.getInstance().getWeixinPayMaxAmount()
								+ "元", R.drawable.icon_alarm, CalculatorActivity.this, null);
					} else {
						AppConfig.getInstance().setPayType(PayType.WEIXIN);
						AppConfig.saveConfig(CalculatorActivity.this);
						WeiXinPayActivity.requestWeixinPay(CalculatorActivity.this, amountText, new WeiXinPayActivity.PayCallback() {
							
							@Override
							public void onPayResult(final boolean success, final String message) {
								// The result is posted to the UI thread before starting an
								// activity or showing a toast.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(success) {
											Intent i = new Intent(CalculatorActivity.this,WeiXinPayActivity.class);
											i.putExtra("AMOUNT", amountText);
											startActivity(i);
										} else {
											Toast.makeText(CalculatorActivity.this, message, Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}
				} else {
					// Quick pay is checked against the offline (POS) limits and starts a
					// QuickPayTrans in the same way as the POS branch.
					AppConfig.getInstance().setPayType(PayType.QUICKPAY);
					AppConfig.saveConfig(CalculatorActivity.this);
					
					float value = Float.parseFloat(amountText);
					if (value < AppConfig.getInstance().getOfflinePayMinAmount()) {
						DialogUtils.showConfirmDialog("金额提示", "单笔交易金额不能小于" + AppConfig.getInstance().getOfflinePayMinAmount()
								+ "元", R.drawable.icon_alarm, CalculatorActivity.this, null);
					} else if (value > AppConfig.getInstance().getOfflinePayMaxAmount()) {
						DialogUtils.showConfirmDialog("金额提示", "单笔交易金额不能大于" + AppConfig.getInstance().getOfflinePayMaxAmount()
								+ "元", R.drawable.icon_alarm, CalculatorActivity.this, null);
					} else {
						try {
							finish();
							Bundle param = new Bundle();
							param.putString("amount", amountText);
							
							TransactionProcess process = App.getInstance().createTransactionProcess();
							if (process != null) {
								process.startTransaction(QuickPayTrans.class, param, true, true, new TransCallback() {
									@Override
									public void onSuccess() {

									}

									@Override
									public void onFailure() {

									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(CalculatorActivity.this.getApplicationContext(), "交易启动失败", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	};
}
