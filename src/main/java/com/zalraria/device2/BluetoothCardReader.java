package com.zalraria.device2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dynamicode.p26.mzf.lib.bluetooth4.DcBleDevice;
import com.dynamicode.p26.mzf.lib.inter.BlueStateListener;
import com.dynamicode.p26.mzf.lib.model.BlueManager;
import com.dynamicode.p26.mzf.lib.util.DCCharUtils;
import com.dynamicode.p26.mzf.lib.util.DCPackageOrder;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.util.ISOUtils;
import com.zalraria.constants.AppConstants;
import com.zalraria.device.DeviceType;
import com.zalraria.device.PacketData;
import com.zalraria.listener.EmvHandler;
import com.zalraria.listener.ProcessListener;

import java.math.BigDecimal;
import java.util.Map;

public class BluetoothCardReader implements PosDevice {

    BlueManager bluetoothManager;
    ProcessListener uiCallback;
    EmvHandler emvCallback;
    Context context;
    BlueStateListener stateListener = new BlueStateListener() {
        @Override
        public void scanDeviceState(int i, DcBleDevice dcBleDevice) {
        }

        @Override
        public void conDeviceState(int i, DcBleDevice dcBleDevice) {
            if (i == 0) {
                uiCallback.onError(new Exception("断开设备"));
            } else if (i == 1) {
                uiCallback.onComplete();
            } else {
                uiCallback.onFinish(false, new Exception("断开设备"));
            }
        }

        @Override
        public void deviceNoConnect() {
        }
    };

    @Override
    public void loadAidConfig(AIDConfig config) {
    }

    @Override
    public void readCard(Handler handler, final String phoneNum, String forword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = bluetoothManager.startCSwiper('\u0003', 60);
                if (result != null) {
                    handler.sendEmptyMessage(14);
                    String code = result.get("0000");
                    if (code != null && code.equals("0000")) {
                        String track = result.get("01");
                        if (track.charAt(0) == '\u0002') {
                            pinKeyIndex = 0;
                            readCardNumber(2, handler);
                        } else if (track.charAt(0) == '\u0001') {
                            pinKeyIndex = 1;
                            readCardNumber(1, handler);
                        }
                    } else if (code != null && code.equals("0002")) {
                        handler.sendEmptyMessage(26);
                    } else {
                        handler.sendEmptyMessage(28);//导卡失败
                    }
                } else {
                    handler.sendEmptyMessage(28);//导卡失败
                }
            }
        }).start();
    }

    int retryCount = 0;// 重试次数累计，序列号与MAC共用
    int pinKeyIndex = 0;

    private void readCardNumber(int type, Handler handler) {
        try {
            if (type == 2) {
                handler.sendEmptyMessage(39);// EMV刷卡
                return;
            }
            Map<String, String> readCardNumberResultMap = bluetoothManager.getCardNumber();
            if (readCardNumberResultMap != null) {
                String returnCode = readCardNumberResultMap.get("0000");
                if (returnCode != null && returnCode.equals("0000")) {
                    sendCardInfo(readCardNumberResultMap, handler);
                } else if (returnCode != null && returnCode.equals("0002")) {
                    handler.sendEmptyMessage(26);
                } else {
                    handler.sendEmptyMessage(28);//导卡失败
                }
            } else {
                handler.sendEmptyMessage(28);//导卡失败
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(28);//导卡失败
        }
    }

    @Override
    public void loadMainKey2(byte[] masterKey, byte[] checkValue) {
        bluetoothManager.loadMainKey(1, masterKey, checkValue);
    }

    @Override
    public String getSerialNumber() {
        String sdcardIdWithVersion = null;
        try {
            Map<String, String> deviceInfo = bluetoothManager.getDeviceInfo();
            sdcardIdWithVersion = getTagValue(deviceInfo, "06", true);
        } catch (Exception e) {
        }
        if (sdcardIdWithVersion == null) {
            retryCount++;
            if (retryCount < AppConstants.retryLimit) {
                sdcardIdWithVersion = getSerialNumber();
            } else {
                retryCount = 0;
            }
        }
        return sdcardIdWithVersion;
    }

    @Override
    public boolean isConnected() {
        return bluetoothManager == null ? false : bluetoothManager.isConnected();
    }

    @Override
    public byte[] calculateMac(byte[] data) {
        boolean flag = false;
        byte[] mac = null;
        try {
            Map<String, String> calcMacResultMap = bluetoothManager.calcMac(1,
                    data, flag);
            String code = calcMacResultMap.get("0000");
            if (code != null && code.equals("0000")) {
                mac = calcMacResultMap.get("01").getBytes();

            } else {
                mac = null;
            }
        } catch (Exception e) {
        }

        if (mac == null) {
            retryCount++;
            if (retryCount < AppConstants.retryLimit) {
                mac = calculateMac(data);
            } else {
                retryCount = 0;
            }
        } else {
            retryCount = 0;
        }

        return mac;
    }

    @Override
    public void setCardOption(byte[] option, int maxTimeOut) {
    }

    @Override
    public void connect(Map<String, String> params) {
        if (!isConnected()) {
            try {
                while (bluetoothManager == null) {
                    Thread.sleep(100);
                }
                String blueToothAddress = params.get("blueToothAddress");
                bluetoothManager.startConnect(blueToothAddress);
            } catch (Exception e) {
                uiCallback.onError(e);
            }
        }
    }

    @Override
    public void disconnect(boolean notify) {
        synchronized (bluetoothManager) {
            if (uiCallback != null) {
                uiCallback.onFinish(notify, null);
            }
            bluetoothManager.disconnectDevice();
        }
    }

    @Override
    public void startEmv(EmvHandler handler, int kernel, int emv_flow, BigDecimal amount,
                         boolean ignoreTransType) {
        emvCallback = handler;
        try {
            int type = 0;
            if (kernel == 0)
                type = 2;
            else if (kernel == 2)
                type = 3;
            else if (kernel == 31)
                type = 4;

            String amt = amount == null ? "0" : amount.toString();
            Map<String, String> startEmvResultMap = bluetoothManager.dealPBOCStandTrans(type, amt);

            String code = startEmvResultMap.get("0000");
            if (code != null && code.equals("0000")) {
                PacketData packetData = new PacketData();

                String serialNumber = getTagValue(startEmvResultMap, "5A", false);//卡片卡号
                packetData.setSerialNo(serialNumber.replace("F", ""));

                String transCode = getTagValue(startEmvResultMap, "5F34", false);//卡片序列号
                packetData.setTransCode(transCode);

                String seqNoTemp = getTagValue(startEmvResultMap, "57", false);//磁条信息
                String seqNo = seqNoTemp.replace("D", "=");
                seqNo = ISOUtils.unPadRight(seqNo, 'F');
                packetData.setSeqNo(seqNo);

                packetData.setMerchantNo(getTagValue(startEmvResultMap, "5F24", false));//卡片有效期

                String macStr = getTagValue(startEmvResultMap, "55", false);
                packetData.setMac(ISOUtils.hex2byte(macStr));

                handler.onRequestOnline(packetData);
            } else {
                handler.onFallback();
            }
        } catch (Exception e) {
            handler.onError(e);
        }
    }

    @Override
    public void calculatePin(String cardno, String pin, Handler handler) {
        try {
            String pinBlock = DCPackageOrder.getPinBlockNoPan(pin);
            byte[] bolockBytes = DCCharUtils.hexString2ByteArray(pinBlock);
            Map<String, String> pinBlockResultMap = bluetoothManager.getPinBlock(bolockBytes, pinKeyIndex);

            String result = getTagValue(pinBlockResultMap, "01", true);
            byte[] bs = ISOUtils.hex2byte(result);
            Message msg=handler.obtainMessage(29);
            msg.obj=bs;
            msg.sendToTarget();//拿到pinblock

        } catch (Exception e) {
            handler.sendEmptyMessage(49);
        }
    }

    @Override
    public void finishOnline(String field55, byte[] field5F5B) {
        if (emvCallback != null) {
            try {
                String str = field55;
                Map<String, String> dealResultMap = bluetoothManager.dealPBOCStandTrans_Two(
                        DCCharUtils.StringToByteArray(str), field5F5B);

                if (dealResultMap != null) {
                    String code = dealResultMap.get("0000");
                    if (code != null && code.equals("0000")) {
                        emvCallback.onEmvFinished(true, null);
                        return;
                    }
                }
            } catch (Exception e) {
            }

            try {
                emvCallback.onEmvFinished(false, null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void loadWorkKey(byte[] workKey) {
        boolean r = bluetoothManager.loadWorkKey(1, workKey, null);
        if (!r) {
            throw new DeviceRTException(1009, "工作密钥写入失败");
        }
    }

    @Override
    public void loadCaKey(byte[] rid, CAPublicKey capk) {

    }

    @Override
    public void cancelCommand() {
        bluetoothManager.cancleTrans();
    }

    @Override
    public void reset() {
    }

    @Override
    public byte[] processData(int code, byte[] data) {
        return null;
    }

    @Override
    public void sendData(byte[] encrypted) {

    }

    @Override
    public void receiveData(byte[] emvData) {
    }

    @Override
    public void release() {
    }

    @Override
    public DeviceType getDeviceModel() {
        return DeviceType.P27;
    }

    public BluetoothCardReader(Activity activity, ProcessListener callback) {
        context = activity;
        uiCallback = callback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bluetoothManager = BlueManager.creatBlueManager(activity, stateListener);
            }
        });
    }

    public void sendCardInfo(Map<String, String> cardInfoMap, Handler handler) {
        try {
            String returnCode = cardInfoMap.get("0000");
            if (returnCode != null && returnCode.equals("0000")) {
                PacketData packetData = new PacketData();
                packetData.setSerialNo(getTagValue(cardInfoMap, "05", false).replace("F", ""));//卡号

                String seqNo = getTagValue(cardInfoMap, "0A", false);
                seqNo = seqNo.replace("D", "=").replace("F", "");
                packetData.setSeqNo(seqNo);//磁道加密数据

                packetData.setMerchantNo(getTagValue(cardInfoMap, "06", false));//卡片有效期

                Message msg = handler.obtainMessage(25);//刷卡成功
                msg.obj = packetData;
                msg.sendToTarget();
            } else {
                handler.sendEmptyMessage(28);//导卡失败
            }

        } catch (Exception e) {
            handler.sendEmptyMessage(28);//导卡失败
        }
    }

    public String getTagValue(Map<String, String> map, String tag, boolean flag) {
        String str = null;
        if (flag) {
            if (map != null) {
                String code = map.get("0000");
                if (code != null && code.equals("0000")) {
                    str = map.get(tag);
                }
            }
        } else {
            str = map.get(tag);
        }

        return str;
    }
}
