/*
 * Takes a card payment for the bundle's "amount", accepting only the card whose number matches the
 * bundle's "card_No". A swipe or a chip read first passes the card-number check, then opens
 * PwdInputActivity for the PIN. onPinInputResult builds a PIN block and, one second later, starts
 * PaymentTask. PaymentTask posts a form to ServerConfig.QUICK_PAY_URL and reads the JSON reply.
 * Success stores a TradeInfo and opens the signature screen, and failure goes through transFails.
 * Across these steps the class shares swipResult, moduleType, isFallBack and the static isOnline.
 */
package com.zalraria.pospay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.zalraria.device.PacketData;
import com.zalraria.config.ServerConfig;
import com.zalraria.constants.AppConstants;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.model.TradeInfo;
import com.zalraria.ui.App;
import com.zalraria.ui.ElectronicSignatureActivity;
import com.zalraria.ui.PwdInputActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.SoundPlayer;
import com.zalraria.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 闪付交易
 */
public class QuickPayTrans extends BaseTrans {

	private static final String TAG = QuickPayTrans.class.getName();

	/**
	 * Static, so every instance shares one flag. icCardHandler clears it when EMV starts, and the
	 * card handlers set it once card data has been received, so onEmvFinished acts only on a
	 * completion that arrives before that.
	 */
	private static boolean isOnline = false;

	/**
	 * Set by onFallback so that one later swipe of a chip card is accepted instead of prompting
	 * for an insert. onSwiperResult clears it on that swipe.
	 */
	private boolean isFallBack = false;

	public boolean isSecondIssuance = false;
	
	public QuickPayTrans(Bundle bundle, Handler handler) {
		super(bundle, handler);
	}

	@Override
	public void deviceConnected() {

	}

	@Override
	public String getTransName() {
		return "闪付";
	}

	@Override
	public String getShowMessage() {
		return "交易金额" + bundle.getString("amount") + "元\r\n请刷卡或插入IC卡...";
	}

	@Override
	public void icCardHandler() {
		moduleType = AppConstants.CardInputType.ICCARD;
		new Thread() {
			public void run() {
				try {
					isOnline = false;
					String tradeAmount = bundle.getString("amount");
					// The bundle amount is parsed as a BigDecimal. A missing or non-numeric amount
					// throws, and the catch reports it through transFails.
					getController().startEmv(QuickPayTrans.this, 0x00, 0x01,
							new BigDecimal(tradeAmount), true);

				} catch (Exception e) {
					transFails("电子现金交易异常" + e.getMessage());
				}
			}
		}.start();
	}

	@Override
	public boolean isOpenCardRead() {
		return true;
	}

	@Override
	public void onEmvFinished(boolean success, PacketData swipResult)
			throws Exception {
		if (isSecondIssuance) {// 二次出单不响应

		}
		// Once isOnline is set, EMV completions do nothing here. A successful read before that
		// point goes to onRequestOnline, and a failed one cancels the transaction.
		if (!isOnline) {
			// 判断交易成功
			if (success) {// 成功
				this.swipResult = swipResult;
				onRequestOnline(swipResult);
			} else {
				transFails("读卡失败，交易取消");
			}
		}
	}

	@Override
	public void onError(Exception e) {
		// When isSecondIssuance is set, one error is absorbed and the flag cleared. Otherwise the
		// transaction fails.
		if (isSecondIssuance) { // 二次出单 不响应异常
			isSecondIssuance = false;
		} else {
			transFails("交易异常,请重试");
		}
	}

	@Override
	public void onFallback() throws Exception {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The fallback flag is set before the reader reopens, so the next swipe goes
					// straight to PIN entry.
					isFallBack = true;
					getContext().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TradeProgressDialog.showWithTip(getContext(),
									TradeProgressDialog.ProgressStep.CARD_READER, "交易异常，请重新刷卡...");
						}
					});
					getController().openCardReader(handler, getTransName(), "交易异常，请重新刷卡...");

					SoundPlayer.playCardRead2Sound();

				} catch (Exception e) {
					e.printStackTrace();
					transFails("打开刷卡器异常");
				}
			}
		}).start();
	}

	@Override
	public void onPinInputResult(byte[] pp) {
		// The returned bytes are read as plain PIN digits, because pinInputHandler asked the
		// activity for an unencrypted PIN.
		String pinBlock = new String(pp);
		String pan = swipResult.getSerialNo();
		// The PIN field is the two-digit PIN length followed by the PIN padded on the right to 14
		// characters, giving 16 hex digits. For example, PIN "123456" starts as "06123456".
		String psw = ByteUtils.leftPad("" + pinBlock.length(), 2, '0')
				+ ByteUtils.rightPad(pinBlock, 14);
		// The PAN field drops the check digit, keeps the last 12 digits and left-pads them with
		// zeros to 16. For example, PAN "6222021234567890123" gives "0000123456789012".
		String cpan = pan.substring(0, pan.length() - 1);
		cpan = ByteUtils.leftPad(cpan.substring(cpan.length() - 12), 16, '0');

		// The two 8-byte values are XORed in the ISO 9564 format-0 layout, and the result becomes
		// the packet payload sent as pinBlock.
		byte[] xor = ByteUtils.xor(ByteUtils.hexToBytes(psw), ByteUtils.hexToBytes(cpan));

		swipResult.setPayload(xor);

		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TradeProgressDialog.showWithTip(getContext(),
						TradeProgressDialog.ProgressStep.CARD_READER, "正在收款请求，请稍后...");
			}
		});
		
		// new Handler() binds to the calling thread's Looper, so this method needs a thread that
		// has one. The payment starts after a one-second delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new PaymentTask().execute();
				
			}
		}, 1000);
	}

	@Override
	public void onRequestOnline(PacketData swipResult) throws Exception {
		isOnline = true;
		this.swipResult = swipResult;

		String cardNo = bundle.getString("card_No");
		// If the card does not match "card_No", a prompt is shown. A background thread waits two
		// seconds and then reopens the reader on the UI thread, so no PIN is requested for the
		// wrong card.
		if (!this.swipResult.getSerialNo().equals(cardNo)) {
			TradeProgressDialog.showWithTip(getContext(),
					TradeProgressDialog.ProgressStep.CARD_READER, "请插入正确的银行卡...");
			final String showMessage = "交易金额" + bundle.getString("amount")
					+ "元\r\n请插入正确的银行卡...";
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {

					}
					getContext().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getController().openCardReader(handler, getTransName(),
									showMessage);
						}
					});
				}
			}).start();
		} else {
			pinInputHandler();
		}
	}

	@Override
	public void onSwiperResult(PacketData swipResult) {
		try {
			// isOnline is set on every swipe, so later EMV completions are ignored even when the
			// card is rejected below.
			isOnline = true;
			this.swipResult = swipResult;
			String cardNo = bundle.getString("card_No");
			// Swiped cards face the same card-number check as chip reads, but the reader reopens
			// at once, without the delay.
			if (!swipResult.getSerialNo().equals(cardNo)) {
				TradeProgressDialog.showWithTip(getContext(),
						TradeProgressDialog.ProgressStep.CARD_READER,
						"请插入正确的银行卡...");
				final String showMessage = "交易金额" + bundle.getString("amount")
						+ "元\r\n请插入正确的银行卡...";
				getController().openCardReader(handler, getTransName(), showMessage);
			} else {
				String track2 = new String(swipResult.getSeqNo());
				String type = track2.split("=")[1].substring(4, 5); // 第5个数字
																	// 如果为2，或者6，
																	// 则为
																	// IC芯片卡
				if (!isFallBack && ("2".equals(type) || "6".equals(type))) {
					SoundPlayer.playCardReadSound();
					TradeProgressDialog.showWithTip(getContext(),
							TradeProgressDialog.ProgressStep.CARD_READER,
							"IC卡，请插卡...");
					final String showMessage = "交易金额" + bundle.getString("amount")
							+ "元\r\nIC卡，请插卡...";
					getController().openCardReader(handler, getTransName(), showMessage); // 提示刷IC卡
				} else {
					isFallBack = false;
					moduleType = AppConstants.CardInputType.SWIPER;
					pinInputHandler();
				}
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(28);
		}
	}

	@Override
	public void pinInputHandler() {

		SoundPlayer.playPinSound();
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TradeProgressDialog.showWithTip(getContext(),
						TradeProgressDialog.ProgressStep.PIN, "请输入密码");

				Intent it = new Intent(getContext(), PwdInputActivity.class);
				it.putExtra("cardNo", swipResult.getSerialNo());
				// The activity receives the card number, the amount with a currency sign and
				// encryptPin set to false, and its PIN result returns to onPinInputResult.
				it.putExtra("encryptPin", false);
				it.putExtra("amount", "￥" + bundle.getString("amount"));
				getContext().startActivity(it);

			}
		});

	}

	class PaymentTask extends AsyncTask<String, String, Boolean> {

		/**
		 * These fields are filled in doInBackground and read by onPostExecute and showReceipt.
		 * errorCode is not assigned in this class, so it stays empty.
		 */
		String errorCode = "", errorMessage = "", flowNo = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SoundPlayer.playRequestSound();
			getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TradeProgressDialog.showWithTip(getContext(),
							TradeProgressDialog.ProgressStep.NETWORK,
							"正在收款请求，请稍后");
					TradeProgressDialog.startCountdown();
				}
			});
		}


		@Override
		protected Boolean doInBackground(String... params) {
			try{

				// The cents amount from StringUtils.yuanToCents is written into the packet and
				// also sent as the "amount" form field.
				String money = StringUtils.yuanToCents(bundle
						.getString("amount"));
				swipResult.setTerminalNo(money);
				swipResult.setPacketType(moduleType);

				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("cmd", "authPay");
				paramMap.put("merchantId", App.getInstance().getUserInfo()
						.getMerchantNo());

				paramMap.put("amount", money);
				paramMap.put(
						"cardType",
						moduleType == AppConstants.CardInputType.ICCARD ? "051" : "021");
				paramMap.put("acctNo", swipResult.getSerialNo());
				paramMap.put("track2", swipResult.getSeqNo());
				paramMap.put("track3", "");
				paramMap.put("pinBlock",
						ByteUtils.bytesToHex(swipResult.getPayload()));
				// Null card fields become empty strings, so the posted form holds no null values
				// for these keys.
				paramMap.put("icData", swipResult.getMac() == null ? "" : ByteUtils.bytesToHex(swipResult
						.getMac()));
				paramMap.put("effectiveDate",
						swipResult.getMerchantNo() == null ? "" : swipResult
								.getMerchantNo());
				paramMap.put("cardSn",
						swipResult.getTransCode() == null ? "" : swipResult
								.getTransCode());
				paramMap.put("serialNo", App.getInstance().getDeviceParams().getSN());
				paramMap.put("ip", "192.168.1.1");
				paramMap.put("gps", "0.01");

				// A null or empty reply is treated as a network error, and the JSON is not parsed.
				String respMsg = AppInfoPost.postWithAppInfo(
						ServerConfig.QUICK_PAY_URL, paramMap);
				// 验证网络
				if (respMsg == null || respMsg.equals("")) {
					errorMessage = "网络异常";
					return false;
				}
				try {
					JSONObject json = new JSONObject(respMsg);

					// When "success" is true, the "data" string becomes the flow number shown on
					// the receipt. Otherwise the server's "message" becomes the error, and a
					// malformed reply becomes a parse-error message.
					if (json.getBoolean("success")) {
						flowNo = json.getString("data");
						return true;
					}
					errorMessage = json.getString("message");

				} catch (Exception e) {
					errorMessage = "返回异常";
				}

			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = "交易异常" + e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try{
				// setInitialized(false) runs before either branch, so it applies to every outcome.
				App.getInstance().setInitialized(false);
				if (result) {
					// 收款信息
					showReceipt();
					upTraceNo(true);


					if (transHandlerListener != null) {
						transHandlerListener.onSuccess();
					}

				} else {
					// As on success, the trace number advances before the listener is told and the
					// failure text is shown.
					upTraceNo(true);

					if (transHandlerListener != null) {
						transHandlerListener.onFailure();
					}

					if (errorMessage != null) {
						transFails("收款失败：" + errorCode + " " + errorMessage);
					} else {
						transFails("收款失败：无响应");
					}
				}
			} catch (Exception e) {
				if (transHandlerListener != null) {
					transHandlerListener.onFailure();
				}
			}



		}

		/**
		 * Plays the success sound, records the card, amount, time, merchant name and flow number
		 * as the app's current TradeInfo, and opens ElectronicSignatureActivity. The progress
		 * dialog is dismissed one second later.
		 */
		public void showReceipt() {
			SoundPlayer.playSuccessSound();
			getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String amount = bundle.getString("amount") + "元";
					String tradeTime = StringUtils.formatDate(new Date(),
							"yyyy-MM-dd HH:mm:ss");
					String cardNo = swipResult.getSerialNo();
					TradeInfo info = new TradeInfo();
					info.cardNo = cardNo;
					info.amount = amount;
					info.dateTime = tradeTime;
					info.merchantName = getUserInfo().getMerchantName();
					info.appFlowNo = flowNo;
					info.chType = "2";
					info.statusText = "收款成功";
					App.getInstance().setTradeInfo(info);

					Intent it = new Intent(getContext(),
							ElectronicSignatureActivity.class);
					getContext().startActivity(it);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							TradeProgressDialog.dismissQuietly();
						}
					}, 1000);
				}
			});
		}

	}
}
