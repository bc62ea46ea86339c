/*
 * Runs a balance enquiry. It waits for a swiped or inserted card, collects the PIN, sends the
 * enquiry online and reports the outcome. Every card path ends in pinInputHandler: a swipe goes
 * there directly, and a chip read goes there through onEmvFinished and onRequestOnline. The PIN
 * then arrives in onPinInputResult, which starts BalanceQueryTask. The card data and later the PIN
 * live in the inherited swipResult, and moduleType records swipe versus chip until the packet is
 * sent. The reply is kept in the inherited response field and read back in onPostExecute.
 */
package com.zalraria.pospay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zalraria.device.PacketData;
import com.zalraria.config.AppConfig;
import com.zalraria.constants.AppConstants;
import com.zalraria.emv.PacketHeader;
import com.zalraria.ui.PwdInputActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.SoundPlayer;

/**
 * 查询余额
 */
public class QueryTrans extends BaseTrans {
    private static final String TAG = QueryTrans.class.getName();

    /**
     * Set by onFallback, so that the next swipe of a chip card is taken straight to PIN entry
     * instead of being asked for an insert again. onSwiperResult clears it after that one swipe.
     */
    private boolean isFallBack = false;

    public QueryTrans(Bundle bundle, Handler handler) {
        super(bundle, handler);
    }


    @Override
    public String getTransName() {
        return "查询余额";
    }

    @Override
    public String getShowMessage() {
        return "请刷卡或插入IC卡...";
    }


    @Override
    public void deviceConnected() {

    }


    @Override
    public void pinInputHandler() {
        SoundPlayer.playPinSound();
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TradeProgressDialog.showWithTip(QueryTrans.this.getContext(), TradeProgressDialog.ProgressStep.PIN, "请输入密码");
            }
        });
        // Devices with a built-in keypad collect the PIN through getPinInput on the handler.
        // Others open PwdInputActivity with the card number, and its result comes back through
        // onPinInputResult.
        if (AppConfig.getInstance().getDeviceType().isHavKeyboard())
            getPinInput(handler, swipResult.getSerialNo(), "请输入密码");
        else {
            Intent it = new Intent(getContext(), PwdInputActivity.class);
            it.putExtra("cardNo", swipResult.getSerialNo());
            getContext().startActivity(it);
        }
    }

    @Override
    public void icCardHandler() {
        moduleType = AppConstants.CardInputType.ICCARD;
        // EMV runs on a new thread so the caller is not blocked. Any exception from startEmv is
        // sent to onError, which fails the transaction with the enquiry error text.
        new Thread() {
            public void run() {
                TradeProgressDialog.showWithTip(QueryTrans.this.getContext(), TradeProgressDialog.ProgressStep.CARD_READER, "获取卡信息...");
                try {
                    QueryTrans.this.getController().startEmv(QueryTrans.this, 31, 13, null, true);

                } catch (Exception e) {
                    QueryTrans.this.onError(e);
                }

            }
        }.start();
    }


    @Override
    public void onEmvFinished(boolean success, PacketData swipResult) throws Exception {
        // A failed EMV read ends the transaction here. A successful one goes through
        // onRequestOnline, which stores the card data and moves on to PIN entry.
        if (!success) {
            transFails("查余异常");
        } else {
            onRequestOnline(swipResult);
        }
    }

    @Override
    public void onError(Exception e) {
        Log.i(TAG, "================onError======================" + e.getMessage());
        e.printStackTrace();
        transFails("查余异常");
    }

    @Override
    public void onFallback() throws Exception {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is set before the reader is reopened, so the swipe that follows is
                    // accepted even if its service code marks a chip card.
                    QueryTrans.this.isFallBack = true;
                    SoundPlayer.playCardRead2Sound();
                    QueryTrans.this.getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TradeProgressDialog.showWithTip(QueryTrans.this.getContext(), TradeProgressDialog.ProgressStep.CARD_READER, "交易异常，请重新刷卡...");
                        }
                    });
                    // If the reader cannot be reopened, the catch below ends the transaction with
                    // a reader error instead of leaving the prompt waiting.
                    QueryTrans.this.getController().openCardReader(QueryTrans.this.handler, QueryTrans.this.getTransName(), "交易异常，请重新刷卡...");
                } catch (Exception e) {
                    e.printStackTrace();
                    QueryTrans.this.transFails("打开刷卡器异常");
                }
            }
        }).start();
    }


    @Override
    public void onRequestOnline(PacketData swipResult) throws Exception {
        SoundPlayer.playPinSound();
        // Keeps the EMV card data so that pinInputHandler and, later, BalanceQueryTask read the
        // same packet.
        this.swipResult = swipResult;
        pinInputHandler();

    }

    @Override
    public void onSwiperResult(PacketData swipResult) {
        try {
            this.swipResult = swipResult;
            String track2 = new String(swipResult.getSeqNo());
            // The digit after the four-digit expiry is the first digit of the service code. For
            // example, "=2512201..." yields "2", which marks a chip card.
            String type = track2.split("=")[1].substring(4, 5);  // 第5个数字 如果为2，或者6， 则为 IC芯片卡
            // A chip card outside fallback gets an insert prompt and a reopened reader, and the
            // method returns before moduleType is set or a PIN is requested.
            if (!isFallBack && ("2".equals(type) || "6".equals(type))) {
                SoundPlayer.playCardReadSound();
                TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.CARD_READER, "IC卡，请插卡...");
                getController().openCardReader(handler, getTransName(), "IC卡，请插卡..."); // 提示刷IC卡
                return;
            } else {
                isFallBack = false;
            }
            moduleType = AppConstants.CardInputType.SWIPER;
            pinInputHandler();
        } catch (Exception e) {
            // A track with no '=' or one too short for the substring throws, and the error is
            // reported by posting message 28 to the handler instead of being rethrown.
            handler.sendEmptyMessage(28);
        }
    }


    @Override
    public boolean isOpenCardRead() {
        return true;
    }

    @Override
    public void onPinInputResult(byte[] pinData) {

        // The PIN data is placed in the card packet's payload, which the enquiry sends.
        swipResult.setPayload(pinData);

        // The AsyncTask runs the request off the UI thread and delivers the result back on it.
        new BalanceQueryTask().execute();
    }


    /**
     * 余额查询
     */
    class BalanceQueryTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            SoundPlayer.playRequestSound();
        }

        @Override
        protected void onPreExecute() {

            TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.NETWORK, "正在联机查余...");
            TradeProgressDialog.startCountdown();


            SoundPlayer.playRequestSound();
            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(String... strings) {

            boolean success;
            try {
                // The swipe or chip flag from the card handlers is copied into the packet so the
                // request handler knows how the card was read.
                swipResult.setPacketType(moduleType);
                response = getRequestHandler().sendEnquiry(swipResult);
                Log.i(TAG, "查余响应码：" + (response != null ? response.getResponseCode() : "返回码为空"));
                // Only response code "00" counts as success. A null response throws at
                // getResponseCode, and the catch below turns that into failure.
                if (!"00".equals(response.getResponseCode())) {
                    success = false;
                } else {
                    success = true;
                }

            } catch (Exception e) {
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                if (success) {
                    // The result is parsed from the response's additional amounts with
                    // PacketHeader, and the value from getTerminalId is passed to onBalanceResult.
                    PacketHeader ph = new PacketHeader(response.getAdditionalAmounts().getBytes());
                    onBalanceResult(ph.getTerminalId());


                    if (transHandlerListener != null) {
                        SoundPlayer.playSuccessSound();
                        transHandlerListener.onSuccess();
                    }
                } else {
                    SoundPlayer.playFailedSoundIfEnabled();
                    // The failure text uses the request handler's response code and message when
                    // response data exists, and falls back to a no-response text otherwise.
                    if (getRequestHandler().getResponseData() != null)
                        transFails("查余失败：" + getRequestHandler().getResponseData().getRespCode() + " " + getRequestHandler().getResponseData().getRespMsg());
                    else
                        transFails("查余失败：无响应");
                    if (transHandlerListener != null) {
                        transHandlerListener.onFailure();
                    }
                }

                //更新流水号
                upTraceNo(true);
            } catch (Exception e) {
                if (transHandlerListener != null) {
                    transHandlerListener.onFailure();
                }
            }

        }
    }


}
