/*
 * Downloads a terminal master key from the host and loads it into the card reader controller. When
 * the device connects, a background task builds an encrypted random value with calcKlk and sends
 * it in a key exchange. On code "00" it takes the encrypted key and check value from the reply,
 * decrypts the key with that same value and loads it. The inherited response field carries the
 * exchange reply into installMasterKey, so that call must come after the exchange. Success flags
 * the master key as loaded and clears the sign-in flag.
 */
package com.zalraria.pospay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.util.ISOUtils;
import com.zalraria.core.util.CryptoUtil;
import com.zalraria.emv.CapsSingleParams;
import com.zalraria.emv.CapsDoubleParams;
import com.zalraria.ui.App;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.ui.dialog.TradeProgressDialog.ProgressStep;
import com.zalraria.utils.SoundPlayer;
import com.zalraria.utils.StringUtils;

public class MainKeyTrans extends BaseTrans {

    private static final String PK = ""; //保留
    private static final String TAG = MainKeyTrans.class.getName();


    CapsSingleParams iccardParam = null;
    CapsDoubleParams icRidParam = null;


    public MainKeyTrans(Bundle bundle, Handler handler) {
        super(bundle, handler);
    }


    private void installMasterKey(byte[] random) {
        // Reads the exchange reply held in the response field. Byte 0 is skipped, bytes 1 to 16
        // are the encrypted key and bytes 17 to 24 the check value, so a field shorter than 25
        // bytes throws and the task returns false.
        byte[] masterKeyResult = response.getReservedPrivate62();
        byte[] mainKey = new byte[16];
        byte[] masterKeyCheckValue = new byte[8];
        System.arraycopy(masterKeyResult, 1, mainKey, 0, mainKey.length);
        System.arraycopy(masterKeyResult, 17, masterKeyCheckValue, 0, masterKeyCheckValue.length);
        System.out.println("" + ISOUtils.hexString(masterKeyCheckValue));
        // The bytes sent in the exchange also act as the decryption key here, so random must be
        // the same value in both calls.
        byte[] kek = calcKek(mainKey, random);
        getController().loadMainKey(kek, masterKeyCheckValue);
    }

    /**
     * Decrypts under PK and then under the random value; any failure is thrown as a
     * DeviceRTException with code 1010 instead of returning a null key.
     */
    public byte[] calcKek(byte[] key, byte[] random) {
        try {
            key = CryptoUtil.decrypt(key, PK.getBytes());
            key = CryptoUtil.decrypt(key, random);
            return key;
        } catch (Exception e) {
            throw new DeviceRTException(1010, "主密钥写入失败");
        }
    }

    public byte[] calcKlk() {
        String klk = "";
        // Each call makes fresh 16-digit random text; the method returns that text encrypted under
        // PK, not the digits themselves.
        String localRandom = StringUtils.randomDigits(16);
        try {
            klk = CryptoUtil.encryptToHex(localRandom, PK);
        } catch (Exception e) {
        }
        return ISOUtils.hex2byte(klk);
    }

    @Override
    public void deviceConnected() {
        new LoadMasterKeyTask().execute();

    }

    @Override
    public String getTransName() {
        return "";
    }

    class LoadMasterKeyTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            SoundPlayer.playRequestSound();
            TradeProgressDialog.showWithTip(getContext(),ProgressStep.NETWORK, "正在下载主密钥，请稍后");
            TradeProgressDialog.startCountdown();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            return loadMasterKeyInBackground(params);
        }
        protected Boolean loadMasterKeyInBackground(final String... params) {

            try {

                // Computed once and used for both the exchange request and installMasterKey.
                byte[] random = calcKlk();
                response = getRequestHandler().sendKeyExchange(random);
                Log.i(TAG, "下载主密钥响应码：" +(response != null ? response.getResponseCode() : ""));
                // Only code "00" installs the key; any other code, or any exception while
                // installing or decrypting, falls through to false.
                if ("00".equals(response.getResponseCode())) {
                    installMasterKey(random);
                    App.getInstance().getDeviceParams().setMainKeyLoaded(true);
                    App.getInstance().getDeviceParams().setSignIn(false);
                    return true;
                }

            } catch (Exception e) {

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            finishMasterKeyLoad(isSuccess);
        }

        /**
         * Clears the initialized flag in every case, then either notifies success or shows the
         * failure text and notifies failure.
         */
        protected void finishMasterKeyLoad(Boolean result) {
            super.onPostExecute(result);
            App.getInstance().setInitialized(false);
            if (result) {
                if (transHandlerListener != null)
                    transHandlerListener.onSuccess();

            } else {
                transFails("主密钥下载失败");
                if (transHandlerListener != null)
                    transHandlerListener.onFailure();

            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateProgress(values);
        }

        protected void updateProgress(final String... values){
            super.onProgressUpdate(values);

        }
    }



}
