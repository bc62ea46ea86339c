/*
 * Runs a sale. The card is read by swipe, by chip through EMV, or by a fallback swipe, and then
 * the PIN is taken. Card callbacks store the card data in swipResult, set isOnline and call
 * pinInputHandler. The PIN result starts ConsumeTask, which sends the sale in the background and
 * reports on the UI thread. A sale that throws, or is answered with 98, starts a reversal. On
 * success the chip step is finished, the signature screen opens and the trace number is advanced.
 */
package com.zalraria.pospay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zalraria.config.AppConfig;
import com.zalraria.device.PacketData;
import com.zalraria.constants.AppConstants.CardInputType;
import com.zalraria.ui.App;
import com.zalraria.ui.PwdInputActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.SoundPlayer;
import com.zalraria.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 交易处理,交易请求，读卡，等待返回结果
 * 
 */
public class ConsumeTrans extends BaseTrans
{
	private static final String TAG = ConsumeTrans.class.getName();
	/**
	 * Static, so one value is shared by every ConsumeTrans instance; ConsumeTask sends nothing
	 * unless a card callback has set it.
	 */
	private static boolean isOnline = false;
	private boolean isFallBack = false;
	/**
	 * Set just before finishOnline, so that an error from that second chip step is absorbed once
	 * by onError instead of failing the sale.
	 */
	public boolean isSecondIssuance = false;

	public ConsumeTrans(Bundle bundle, Handler handler)
	{
		super(bundle, handler);
	}

	@Override
	public void deviceConnected()
	{
	}

	@Override
	public String getShowMessage()
	{
		return "交易金额" + bundle.getString("amount")
				+ "元\r\n请刷卡或插入IC卡...";
	}

	@Override
	public String getTransName()
	{
		return "收款";
	}

	@Override
	public void icCardHandler()
	{
		moduleType = CardInputType.ICCARD;
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					isOnline = false;
					String amount = bundle.getString("amount");
					// The amount, in yuan, is passed as a BigDecimal; a non-numeric amount throws
					// and ends the sale through transFails.
					getController().startEmv(ConsumeTrans.this, 0, 1, new BigDecimal(amount), true);
				}
				catch (Exception e)
				{
					transFails("电子现金交易异常" + e.getMessage());
				}
			}
		}.start();
	}

	@Override
	public boolean isOpenCardRead()
	{
		return true;
	}

	@Override
	public void onEmvFinished(boolean success, PacketData data) throws Exception {
		if (isSecondIssuance){
		}

		// Once isOnline is true, later EMV completions are ignored.
		if ( !isOnline )
		{
			if ( success )
			{
				this.swipResult = data;
				onRequestOnline( data );
			}
			else
			{
				transFails( "读卡失败，交易取消" );
			}
		}
	}

	@Override
	public void onError(Exception ex) {
		if (isSecondIssuance){
			isSecondIssuance = false ;
		}else{
			transFails( "交易异常,请重试" );
		}
	}

	@Override
	public void onFallback() throws Exception
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Marks the next swipe as a fallback, so onSwiperResult skips the chip-card
					// check and goes straight to PIN entry.
					ConsumeTrans.this.isFallBack = true;
					getContext().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.CARD_READER, "交易异常，请重新刷卡...");
						}
					});

					getController().readCard(
							handler,
							getTransName(),
							"交易异常，请重新刷卡...");
					SoundPlayer.playCardRead2Sound();
				}
				catch (Exception e)
				{
					e.printStackTrace();

					transFails("打开刷卡器异常");
				}
			}
		}).start();
	}

	@Override
	public void onPinInputResult(byte[] pwd)
	{
		swipResult.setPayload(pwd);
		new ConsumeTask().execute();
	}

	@Override
	public void onRequestOnline(PacketData data) throws Exception
	{
		isOnline = true;
		this.swipResult = data;

		pinInputHandler();
	}

	@Override
	public void onSwiperResult(PacketData data)
	{
		try
		{
			isOnline = true;
			this.swipResult = data;
			String rawTrackData = new String(data.getSeqNo());
			// Reads the character at offset 4 after the "=" separator: for "abcd6efg" after "=" it
			// is 6. Track data with no "=" or too short a tail throws and sends message 28.
			String cardServiceType = rawTrackData.split("=")[1].substring(4, 5);
			if (!isFallBack)
			{
				// Service digits 2 and 6 mark a chip card, so the reader is reopened asking for
				// the card to be inserted.
				if ("2".equals(cardServiceType) || "6".equals(cardServiceType))
				{
					// 芯片卡的服务代码，提示改为插卡
					SoundPlayer.playCardReadSound();
					TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.CARD_READER, "IC卡，请插卡...");
					String message = "交易金额" + bundle.getString("amount")
							+ "元\r\nIC卡，请插卡...";
					getController().readCard(handler, getTransName(), message);
				}
				else
				{
					isFallBack = false;
					moduleType = CardInputType.SWIPER;
					pinInputHandler();
				}
			}
			else
			{
				isFallBack = false;
				moduleType = CardInputType.SWIPER;
				pinInputHandler();
			}
		}
		catch (Exception e)
		{
			handler.sendEmptyMessage(28);
		}
	}

	@Override
	public void pinInputHandler()
	{
		SoundPlayer.playPinSound();

		getContext().runOnUiThread(new Runnable()
		{
			@Override

			public void run()
			{
				TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.PIN, "请输入密码");
			}
		});

		// Terminals with a keypad take the PIN on the device; others open PwdInputActivity with
		// the card number and amount.
		if (AppConfig.getInstance().getDeviceType().isHavKeyboard())
		{
			getPinInput(handler, swipResult.getSerialNo(),
					"请输入密码");
		}
		else
		{
			Intent i = new Intent(getContext(), PwdInputActivity.class);
			i.putExtra("cardNo", swipResult.getSerialNo());
			i.putExtra("amount", "￥" + bundle.getString("amount"));
			getContext().startActivity(i);
		}
	}

	class ConsumeTask extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * Set only when the sale throws, so onPostExecute does not start a second reversal for a
		 * missing reply.
		 */
		private boolean reversalStarted = false;

		@Override
		protected Boolean doInBackground(String... params)
		{
			boolean result = false;
			try
			{
				if (!isOnline)
				{
					// Without a card read, no request is sent and the task reports success.
					return true;
				}

				String amount = bundle.getString("amount");
				// The amount is converted from yuan to cents and carried in the packet's
				// terminalNo slot.
				amount = StringUtils.yuanToCents(amount);
				swipResult.setTerminalNo(amount);
				swipResult.setPacketType(moduleType);

				// A null reply makes the next response-code read throw, and the catch turns that
				// into a reversal and a false result.
				response = getRequestHandler().sendSale(swipResult);
				Log.i(TAG, "收款响应码："
						+ (response != null ? response.getResponseCode() : "返回码为空"));

				if ("A0".equals(response.getResponseCode())) {
				}

				if (!"98".equals(response.getResponseCode()))
				{
				}
				else
				{
					reversalTransThread("收款失败");
				}

				// Only 00 is success; any other code gives false, including 98 after its reversal.
				if ("00".equals(response.getResponseCode()))
				{
					result = true;
				}
			}
			catch (Exception e)
			{

				reversalStarted = true;
				reversalTransThread("收款失败");
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			try
			{

				App.getInstance().setInitialized(false);
				if (result)
				{
					// For a chip card, the host's code and IC data go back to the card through
					// finishOnline before the signature screen opens.
					if (moduleType == CardInputType.ICCARD) {
						isSecondIssuance = true;
						getController().finishOnline(response.getResponseCode(), response.getIcCardData());
					}

					signature(1);
					upTraceNo(true);
					if (transHandlerListener != null)
					{
						transHandlerListener.onSuccess();
					}

				}
				else
				{
					upTraceNo(true);

					// When the client holds response data, its code and message are shown.
					// Otherwise the tip says there was no response, and a reversal starts unless
					// the sale already threw.
					if (getRequestHandler().getResponseData() != null)
					{
						transFails("收款失败："
								+ getRequestHandler().getResponseData()
										.getRespCode()
								+ " "
								+ getRequestHandler().getResponseData()
										.getRespMsg());
					}
					else
					{
						transFails("收款失败："+"无响应");
						if (!reversalStarted)
						{
							reversalTransThread("收款失败");
						}
					}

					if (transHandlerListener != null)
					{
						transHandlerListener.onFailure();
					}
				}
			}
			catch (Exception e)
			{
				if (transHandlerListener != null)
				{
					transHandlerListener.onFailure();
				}
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			SoundPlayer.playRequestSound();

			// Shows the network-step tip and starts the dialog countdown before the background
			// send.
			TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.NETWORK, "正在收款请求，请稍后");

			TradeProgressDialog.startCountdown();
		}
	}
}
