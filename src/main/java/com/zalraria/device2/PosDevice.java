/*
 * Declares the operations a card-terminal driver offers: connecting, reading cards, running EMV,
 * calculating PIN and MAC, loading keys and parameters, querying serial and model, and raw data
 * exchange. Results come back as return values, as Handler messages from readCard and
 * calculatePin, or through the EmvHandler given to startEmv. The default methods at the end map
 * the names that transactions and screens use onto these operations.
 */
package com.zalraria.device2;

import android.os.Handler;

import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.zalraria.device.DeviceType;
import com.zalraria.listener.EmvHandler;

import java.math.BigDecimal;
import java.util.Map;

public interface PosDevice {
	
	
	/**连接设备*/
	public void connect(Map<String,String> paramMap);
	
	public void release();
	
	/**重置设备*/
	public void reset();
	
	/**断开连接*/
	public void disconnect(boolean success);
	
	/**读取卡*/
	public void readCard(Handler callback, String mode,String timeout);
	
	/**加载终端参数*/
	public void loadAidConfig(AIDConfig cfg);
	
	/**启动EMV*/
	public void startEmv(EmvHandler callback, int mode,int ecall,BigDecimal amount,boolean cardCheckMode);
	

	/**使用指定密钥计算PIN-BLOCK*/
	public void calculatePin(String cardNo, String pin, Handler callback);

	/**结束EMV*/
	public void finishOnline(String responseCode, byte[] field55) throws Exception;
	
	/**取得POS机SN编号*/
	public String getSerialNumber() ;

	/**计算mac*/
	public byte[] calculateMac(byte[] input);
	
	/**加载工作密钥*/
	void loadWorkKey(byte[] keyData);
	
	/**推送主密钥*/
	public void loadMainKey2(byte[] key1,byte[] key2);

	/**加载CA公钥*/
	public void loadCaKey(byte[] data, CAPublicKey key);

	/**设置读卡选项*/
	public void setCardOption(byte[] data, int mode);
	
	/**取消当前操作*/
	public void cancelCommand();

	/**取得型号*/
	public DeviceType getDeviceModel();

	public void sendData(byte[] packetBuffer);
	
	public void receiveData(byte[] receiveBuffer);

	public byte[] processData(int mac_generate, byte[] mac_input);

	/**是否已连接*/
	public boolean isConnected();

	/** Names the transactions and screens call. */
	default void addAid(AIDConfig cfg) { loadAidConfig(cfg); }

	/**
	 * rid is passed as loadCaKey's data argument.
	 */
	default void addCaPublicKey(byte[] rid, CAPublicKey key) { loadCaKey(rid, key); }

	/**
	 * key and checkValue become loadMainKey2's key1 and key2.
	 */
	default void loadMainKey(byte[] key, byte[] checkValue) { loadMainKey2(key, checkValue); }

	/**
	 * transName fills readCard's mode and prompt fills its timeout argument.
	 */
	default void openCardReader(Handler callback, String transName, String prompt) { readCard(callback, transName, prompt); }

	default void encryptPin(String cardNo, String pin, Handler callback) { calculatePin(cardNo, pin, callback); }

	/**
	 * isActive and setActive are not a getter and setter pair: setActive(success) disconnects and
	 * passes success to the listener.
	 */
	default boolean isActive() { return isConnected(); }

	default void setActive(boolean success) { disconnect(success); }
}
