package com.zalraria.pospay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zalraria.ui.App;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.ui.dialog.TradeProgressDialog.ProgressStep;
import com.zalraria.utils.SoundPlayer;

/**
 * 签到：登录报文，应答62域的工作密钥装入设备
 */
public class SignInTrans extends BaseTrans {

    private static final String TAG = SignInTrans.class.getName();

    public SignInTrans(Bundle bundle, Handler handler) {
        super(bundle, handler);
    }

    @Override
    public void deviceConnected() {
        new SignInTask().execute();
    }

    @Override
    public String getTransName() {
        return "签到";
    }

    class SignInTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            SoundPlayer.playRequestSound();
            TradeProgressDialog.showWithTip(getContext(), ProgressStep.NETWORK, "正在签到，请稍后");
            TradeProgressDialog.startCountdown();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                response = getRequestHandler().sendLogin();
                Log.i(TAG, "签到响应码：" + (response != null ? response.getResponseCode() : ""));
                if ("00".equals(response.getResponseCode())) {
                    getController().loadWorkKey(response.getReservedPrivate62());
                    getDeviceParams().setSignIn(true);
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "签到异常", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            App.getInstance().setInitialized(false);
            upTraceNo(true);
            if (result) {
                if (bundle == null || bundle.getBoolean("isShowSuccessMessage", true)) {
                    transSuccess("签到成功");
                }
                if (transHandlerListener != null)
                    transHandlerListener.onSuccess();
            } else {
                transFails("签到失败");
                if (transHandlerListener != null)
                    transHandlerListener.onFailure();
            }
        }
    }
}
