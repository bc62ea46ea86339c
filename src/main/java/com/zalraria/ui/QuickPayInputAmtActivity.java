/*
 * Takes an amount for the card chosen on the list screen and starts a quick-pay transaction with
 * it. setupViews reads QuickPayCreditListActivity.selectedCard, closes at once if it is null, and
 * otherwise shows the bank, the last four digits, the card type and the bank logo. The confirm
 * handler checks the amount against the configured minimum and maximum and enforces a ten-minute
 * wait after quick pay was opened. It then passes the amount and card number to the transaction
 * process. A successful trade sets RESULT_OK, which makes the list screen finish too.
 */
package com.zalraria.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.model.AuthCreditCard;
import com.zalraria.oem.vshua.R;
import com.zalraria.pospay.QuickPayTrans;
import com.zalraria.pospay.TransCallback;
import com.zalraria.pospay.TransactionProcess;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.BankLogos;
import com.zalraria.utils.DialogUtils;

import java.util.Calendar;
import java.util.Date;

public class QuickPayInputAmtActivity extends BaseActivity {
	@ViewInject(R.id.edit_amount)
	EditText amountInput;
	@ViewInject(R.id.text_card_no)
	TextView cardNoText;
	@ViewInject(R.id.text_bank_name)
	TextView bankNameText;
	@ViewInject(R.id.text_card_type)
	TextView cardTypeText;
	@ViewInject(R.id.image_bank)
	ImageView bankImage;

	@OnClick(R.id.btn_confirm)
	private void onConfirmClick(View view) {
		// Spaces are stripped so an amount typed as "1 000" parses as 1000.
		String value = amountInput.getText().toString().replace(" ", "");
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(this, "请输入交易金额", Toast.LENGTH_SHORT).show();
			amountInput.requestFocus();
		} else {
			float amount;
			try {
				amount = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的交易金额", Toast.LENGTH_SHORT).show();
				amountInput.requestFocus();
				return;
			}
			// Both bounds are inclusive: an amount equal to the minimum or maximum is accepted.
			if (amount < AppConfig.getInstance().getQuickPayMinAmount()) {
				DialogUtils.showConfirmDialog("金额提示",
						"单笔交易金额不能小于" + AppConfig.getInstance().getQuickPayMinAmount() + "元",
						R.drawable.icon_alarm, QuickPayInputAmtActivity.this, null);
				return;
			} else if (amount > AppConfig.getInstance().getQuickPayMaxAmount()) {
				DialogUtils.showConfirmDialog("金额提示",
						"单笔交易金额不能大于" + AppConfig.getInstance().getQuickPayMaxAmount() + "元",
						R.drawable.icon_alarm, QuickPayInputAmtActivity.this, null);
				return;
			}
			// Quick pay may only be used 10 minutes after it was opened
			Date date_ = App.getInstance().getUserInfo().getOpenQuickPayDate();
			// With no recorded opening date, the wait check is skipped.
			if (date_ != null) {
				Calendar ca = Calendar.getInstance();
				long now = ca.getTimeInMillis();
				ca.setTime(date_);
				long time_ = ca.getTimeInMillis();
				// 600000 ms is ten minutes; opening 9 minutes 59 seconds ago gives 599000 and the
				// payment is refused.
				if (now - time_ < 600000) {
					Toast.makeText(this, "闪付开通未满10分钟", Toast.LENGTH_LONG).show();
					return;
				}
			}
			try {
				Bundle bundle = new Bundle();
				// The stripped text is passed on, not the parsed float, so the transaction gets
				// the digits exactly as typed.
				bundle.putString("amount", value);
				bundle.putString("card_No", QuickPayCreditListActivity.selectedCard.getAcctNo());
				TransactionProcess process = App.getInstance().createTransactionProcess();
				// If no transaction process is available, the tap does nothing.
				if (process != null) {
					process.startTransaction(QuickPayTrans.class, bundle, true, true, new TransCallback() {
						@Override
						public void onSuccess() {
							// The callback is attached to the trade progress dialog, so the screen
							// closes with RESULT_OK only when that dialog reports a result.
							TradeProgressDialog.getInstance()
									.setCallback(new DialogUtils.ResultCallback() {
										@Override
										public void onResult(int resultCode) {
											setResult(RESULT_OK);
											finish();
										}
									});
						}

						@Override
						public void onFailure() {
							TradeProgressDialog.getInstance()
									.setCallback(new DialogUtils.ResultCallback() {
										@Override
										public void onResult(int resultCode) {
											setResult(RESULT_CANCELED);
											finish();
										}
									});
						}
					});
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		AuthCreditCard card = QuickPayCreditListActivity.selectedCard;
		if (card == null) {
			finish();
			return;
		}
		this.bankNameText.setText(card.getBankName());
		String accountNo = card.getAcctNo();
		// The account number needs at least four characters, or substring throws.
		String tail = accountNo.substring(accountNo.length() - 4);
		this.cardNoText.setText("尾号" + tail);
		this.cardTypeText.setText(card.getCardType());
		this.bankImage.setImageResource(BankLogos.getBankLogo(card.getBankName()));
	}

	@OnClick(R.id.btn_go_back)
	public void onBackButtonClick(View v) {
		// RESULT_CANCELED sends the list screen down its reload branch.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_pay_input_amt);
		ViewUtils.inject(this);
		setupViews();
	}

}
