/*
 * Downloads EMV IC card parameters from the host in batches and installs them in the card reader
 * controller: first application (AID) settings, then CA public keys. When the device connects, an
 * AsyncTask runs each phase in the background. It sends a batch request, parses the reply into a
 * record list, fetches and installs each record's details, and advances the offset by the record
 * count; it repeats while the batch mode is 0x32, then sends a closing request. The inherited
 * response field and the iccardParam and icRidParam fields carry the latest reply and batch
 * between these calls. On success the device parameters are flagged as IC-loaded, and the listener
 * is told the outcome either way.
 */
package com.zalraria.pospay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.zalraria.core.util.CryptoUtil;
import com.zalraria.emv.AidParams;
import com.zalraria.emv.CapsDoubleParams;
import com.zalraria.emv.CapsSingleParams;
import com.zalraria.emv.CapkInfo;
import com.zalraria.ui.App;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.ui.dialog.TradeProgressDialog.ProgressStep;
import com.zalraria.utils.SoundPlayer;

import java.util.List;
import java.util.Locale;

public class ICParamsTrans extends BaseTrans {

    private static final String PK = ""; //保留
    private static final String TAG = ICParamsTrans.class.getName();


    /**
     * Last parsed AID batch; it is null before the first download, and its mode and record count
     * drive the download loop.
     */
    CapsSingleParams iccardParam = null;
    /**
     * Last parsed public key batch, used the same way by the public key download loop.
     */
    CapsDoubleParams icRidParam = null;


    public ICParamsTrans(Bundle bundle, Handler handler) {
        super(bundle, handler);
    }

    /**
     * 安装AID参数
     */
    private boolean installAIDParam(byte[] data) {
        // Parses one AID detail record from the host, copies its fields into an AIDConfig and adds
        // that to the controller; it returns true unless an exception is thrown.
        AidParams aidParams = new AidParams(data);
        System.out.println(aidParams);
        AIDConfig aidConfig = new AIDConfig();
        System.out.println(""+aidParams.getApplicationIdentifier().length);
        aidConfig.setAid(aidParams.getApplicationIdentifier()); //应用标识符
        aidConfig.setAppVersionNumberTerminal(aidParams.getVersionNum()); //终端APP版本号
        aidConfig.setTacDefault(aidParams.getTacDefault());//终端行为代码缺省
        aidConfig.setTacOnLine(aidParams.getTacOnline());//终端行为代码联机
        aidConfig.setTacDenial(aidParams.getTacReject());//终端行为代码拒绝

        // The floor limit bytes become hex text that is read as a decimal number, so bytes 00 00
        // 50 00 give "00005000" and then 5000, which is packed into 4 bytes; a non-digit nibble
        // makes parseInt throw, and the whole download then ends with false.
        byte[] terminalFloorLimit = ISOUtils.intToBytes(Integer.parseInt(ISOUtils.hexString(aidParams.getFloorLimit())), 4, true);
        aidConfig.setTerminalFloorLimit(terminalFloorLimit);//终端最低限额
        // This electronic cash limit is replaced further down by a fixed six-byte value, so the
        // floor limit copy set here does not last.
        aidConfig.setEcTransLimit(terminalFloorLimit);//电子现金交易限额

        // The biased random selection threshold is read the same way as the floor limit, with its
        // hex text parsed as decimal.
        aidConfig.setThresholdValueForBiasedRandomSelection(ISOUtils.intToBytes(Integer.parseInt(ISOUtils.hexString(aidParams.getOffsetRdmSelect())), 4, true));//偏置随机选择值

        aidConfig.setMaxTargetPercentageForBiasedRandomSelection(ISOUtils.parseInt(ISOUtils.hexString(aidParams.getOffsetRdmMax())));//偏置选择随机最大目标百分比

        aidConfig.setTargetPercentageForRandomSelection(ISOUtils.parseInt(ISOUtils.hexString(aidParams.getRdmSelectTarget())));//随机选择目标百分数

        aidConfig.setDefaultDDOL(aidParams.getDdol());//缺省DDOL

        aidConfig.setOnLinePinCapability(ISOUtils.parseInt(ISOUtils.hexString(aidParams.getPinSupport())));//联机PIN支持能力

        aidConfig.setEcTransLimit(new byte[]{0, 0, 0, 1, 0, 0});//PBOC电子现金交易限额 6位 分
        aidConfig.setNciccOffLineFloorLimit(new byte[]{0, 0, 0, 0, 0, 1});//非接电子现金终端脱机最低限额 6位 分
        aidConfig.setNciccTransLimit(new byte[]{});//非接电子现金终端交易限额


        aidConfig.setNciccCVMLimit(new byte[]{});//非接持卡人验证方法限额 6位 分
        aidConfig.setEcCapability(0x00);//电子现金终端支持指示器


        String tmp = ISOUtils.hexString(aidParams.getAidMatch());
        System.out.println(tmp + "");
        // Only a match flag of exactly "00" gives indicator 0; "01" or "FF" give 1.
        int appSsltInd = tmp.equals("00") ? 0 : 1;

        System.out.println(appSsltInd + "");
        System.out.println(ISOUtils.parseInt(ISOUtils.hexString(aidParams.getRdmSelectIndicator())) + "");
        aidConfig.setAppSelectIndicator(appSsltInd);
        aidConfig.setCoreConfigType(2);
        // The config reaches the reader only here, so every field must be set before this call.
        getController().addAid(aidConfig);

        System.out.println(ISOUtils.hexString(aidParams.getApplicationIdentifier()) + "");
        return true;
    }

    /**
     * 安装RID公钥参数
     */
    private boolean installRIDParam(byte[] data) {
        // Parses one CA public key record and adds it to the controller under its RID. Index, hash
        // type and algorithm type are read as integers with ISOUtils.bytesToInt, and the expiry
        // bytes become a String in the platform default charset; it returns true unless an
        // exception is thrown.
        CapkInfo ridParam = new CapkInfo(data);
        System.out.println(ridParam);
        int index = ISOUtils.bytesToInt(ridParam.getCapkIndex(), 0, ridParam.getCapkIndex().length, true);
        int hashType = ISOUtils.bytesToInt(ridParam.getHashAlgorithm(), 0, ridParam.getHashAlgorithm().length, true);
        int algType = ISOUtils.bytesToInt(ridParam.getAlgorithmIndex(), 0, ridParam.getAlgorithmIndex().length, true);
        byte[] module = ridParam.getModule();
        byte[] exp = ridParam.getExponent();
        byte[] chk = ridParam.getNargchk();
        String expiry = new String(ridParam.getExpiryDate());
        CAPublicKey caPublicKey = new CAPublicKey(index, hashType, algType, module, exp, chk, expiry);
        getController().addCaPublicKey(ridParam.getRid(), caPublicKey);

        System.out.println(ISOUtils.bytesToInt(ridParam.getCapkIndex(), 0, ridParam.getCapkIndex().length, true) + "：公钥添加成功");
        return true;
    }

    /**
     * Decrypts the key under PK, then under checkValue, then encrypts the result under a fixed
     * 16-character key; any exception gives null instead of being thrown on.
     */
    public byte[] calcKek(byte[] key, byte[] checkValue) {
        try {
            key = CryptoUtil.decrypt(key, PK.getBytes());
            key = CryptoUtil.decrypt(key, checkValue);
            key = CryptoUtil.encrypt(key, "1111111111111111".getBytes());
            return key;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts a fixed 16-character text under PK and returns the hex result as bytes; if
     * encryption throws, the exception is swallowed and the starting value of klk is converted
     * instead.
     */
    public byte[] calcKlk() {
        String klk = "";
        try {
            klk = CryptoUtil.encryptToHex("1111111111111111", PK);
        } catch (Exception e) {
        }
        return ISOUtils.hex2byte(klk);
    }

    @Override
    public void deviceConnected() {
        // The download starts from the connect callback; AsyncTask runs the work on a background
        // thread and delivers the result on the UI thread.
        new LoadParamsTask().execute();
    }

    @Override
    public String getTransName() {
        return "";
    }

    /**
     * Runs the whole download off the UI thread, posts dialog text back with runOnUiThread and
     * reports the outcome in onPostExecute.
     */
    class LoadParamsTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            SoundPlayer.playRequestSound();
            TradeProgressDialog.showWithTip(getContext(), ProgressStep.NETWORK, "正在IC卡参数下载，请稍后");
            TradeProgressDialog.startCountdown();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            return loadParamsInBackground(params);
        }

        protected Boolean loadParamsInBackground(final String... params) {

            try {
                // Dialog updates from this background thread are posted to the UI thread.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TradeProgressDialog.showWithTip(getContext(), ProgressStep.NETWORK, "下载IC卡终端参数");
                        TradeProgressDialog.startCountdown();
                    }
                });

                int iccCArdCount = 0;
                // Fetches AID batches until one has a mode other than 0x32, passing the running
                // record count as the offset. A first batch of 5 records with mode 0x32 and a
                // second of 3 with another mode send offsets 0 and 5, leaving iccCArdCount at 8.
                while (iccardParam == null || iccardParam.getMode() == 0x32) {
                    response = getRequestHandler().sendBatchRequest(iccCArdCount, false);
                    Log.i(TAG, response != null ? response.getResponseCode() : "" + "");
                    // Any response code other than "00" ends the download with false, which leads
                    // to onFailure.
                    if (!"00".equals(response.getResponseCode())) return false;
                    if (!installICCardParams(iccCArdCount, response.getReservedPrivate62())) return false;
                    // Advancing by this batch's size makes the next request continue after the
                    // records already installed.
                    iccCArdCount += iccardParam.getRecords().size();
                }

                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TradeProgressDialog.showWithTip(getContext(), ProgressStep.NETWORK, "");

                    }
                });

                // The closing request carries the final count with the flag true; its code must
                // also be "00" before the public key phase starts.
                response = getRequestHandler().sendBatchRequest(iccCArdCount, true);
                Log.i(TAG, response != null ? response.getResponseCode() : "" + "");
                if (!"00".equals(response.getResponseCode())) return false;
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TradeProgressDialog.showWithTip(getContext(), ProgressStep.NETWORK, "下载IC卡公钥参数");
                        TradeProgressDialog.startCountdown();
                    }
                });
                int count = 0;
                // Public keys are batched the same way, with sendBatchQuery and their own running
                // count.
                while (icRidParam == null || icRidParam.getMode() == 0x32) {
                    response = getRequestHandler().sendBatchQuery(count, false);            //公钥参数
                    Log.i(TAG, "下载IC卡公钥参数响应码：" + (response != null ? response.getResponseCode() : ""));
                    if (!"00".equals(response.getResponseCode())) return false;
                    if (!installICRIDParams(count, response.getReservedPrivate62())) return false;
                    count += icRidParam.getRecords().size();
                }

                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TradeProgressDialog.showWithTip(getContext(), ProgressStep.NETWORK, "结束下载IC卡公钥参数");
                    }
                });
                // Closes the public key phase; the IC-loaded flag is set only after this reply is
                // "00".
                response = getRequestHandler().sendBatchQuery(count, true);            //公钥参数
                Log.i(TAG, "结束下载IC卡公钥参数响应码：" + (response != null ? response.getResponseCode() : ""));
                if (!"00".equals(response.getResponseCode())) return false;
                App.getInstance().getDeviceParams().setIcParamLoaded(true);

                return true;


            } catch (Exception e) {
                // Any exception, including parse errors and exceptions thrown inside the install
                // methods, ends up here, and the task returns false.
                e.printStackTrace();

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            finishParamsLoad(isSuccess);
        }

        /**
         * Runs on the UI thread; the initialized flag is cleared whatever the outcome, and on
         * failure the failure text is shown before the listener is told.
         */
        protected void finishParamsLoad(Boolean result) {
            super.onPostExecute(result);
            App.getInstance().setInitialized(false);
            if (result) {
                if (transHandlerListener != null)
                    transHandlerListener.onSuccess();

            } else {
                transFails("IC参数下载失败");
                if (transHandlerListener != null)
                    transHandlerListener.onFailure();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateProgress(values);
        }

        /**
         * Only passes the values to the base class; nothing else is shown here.
         */
        protected void updateProgress(final String... values) {
            super.onProgressUpdate(values);

        }
    }


    /**
     * 安装IC卡参数
     *
     * @param startIndex 已下载的参数数量
     * @param data
     * @throws Exception
     */

    public boolean installICCardParams(int startIndex, byte[] data) throws Exception {
        // Parses the batch into iccardParam, then for each record asks the host for its details
        // with sendBatchData and installs the reply's field 62 as an AID. It returns false at the
        // first non-"00" reply or failed install, and true if every record succeeds, including
        // when the list is empty.
        boolean isSuccess = false;

        System.out.println("" + Dump.getHexDump(data));
        // Storing the batch in the field lets the caller read its mode and record count after this
        // returns.
        iccardParam = new CapsSingleParams(data);
        List<byte[]> signalParams = iccardParam.getRecords();
        int count = 0;
        for (byte[] signalParam : signalParams) {
            String stepName = String.format(Locale.CHINESE, "", (count + 1 + startIndex));
            TradeProgressDialog.showWithTip(getContext(), ProgressStep.NETWORK, stepName);
            response = getRequestHandler().sendBatchData(signalParam);
            Log.i(TAG, "" + (++count) + "" + (response != null ? response.getResponseCode() : ""));
            if ("00".equals(response.getResponseCode())) {
                if (!installAIDParam(response.getReservedPrivate62()))
                    return isSuccess;
            } else {
                return isSuccess;
            }
        }
        isSuccess = true;
        return isSuccess;
    }

    /**
     * 安装IC卡公钥
     *
     * @param startIndex 已下载的公钥数量
     * @param data
     * @throws Exception
     */

    public boolean installICRIDParams(int startIndex, byte[] data) throws Exception {
        // Works like installICCardParams but for public keys: each record is sent with
        // sendUploadData, and the reply's field 62 is installed as a CA public key.
        boolean isSuccess = false;

        System.out.println("IC卡公钥参数：" + Dump.getHexDump(data));
        icRidParam = new CapsDoubleParams(data);
        List<byte[]> signalParams = icRidParam.getRecords();
        int count = 0;
        for (byte[] signalParam : signalParams) {
            // Packet numbers continue across batches: the second record (count 1) of a batch at
            // offset 5 is shown as packet 7.
            String stepName = String.format(Locale.CHINESE, "更新下载公钥参数，第%d包", (count + 1 + startIndex));
            TradeProgressDialog.showWithTip(getContext(), ProgressStep.NETWORK, stepName);
            response = getRequestHandler().sendUploadData(signalParam);
            Log.i(TAG, "下载公钥参数" + (++count) + "" + (response != null ? response.getResponseCode() : ""));
            if ("00".equals(response.getResponseCode())) {
                if (!installRIDParam(response.getReservedPrivate62()))
                    return isSuccess;
            } else {
                return isSuccess;
            }
        }
        isSuccess = true;
        return isSuccess;
    }

}
