/*
 * Drives a card terminal through the static Controler API in audio connection mode, as one
 * implementation of PosDevice. Card reading runs on its own thread and reports through integer
 * Handler messages, and PIN results arrive the same way. An IC transaction runs startEmv, which
 * passes card data to EmvHandler.onRequestOnline. finishOnline then ends the EMV session and calls
 * onEmvFinished once the host replies, and it relies on the handler that startEmv stored.
 * calculateMac and getSerialNumber retry through one shared counter.
 */
package com.zalraria.device2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.CalPinResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.device.DeviceType;
import com.zalraria.device.PacketData;
import com.zalraria.constants.AppConstants;
import com.zalraria.listener.EmvHandler;
import com.zalraria.listener.ProcessListener;

import java.math.BigDecimal;
import java.util.Map;

public class MposDevice implements PosDevice {

	/**
	 * Used only by connect, to initialize Controler.
	 */
	Activity activity;
	/**
	 * Receives connect's outcome and disconnect's onFinish.
	 */
	ProcessListener connectCallback;
	/**
	 * Set by startEmv and read by finishOnline, so finishOnline does nothing on an instance where
	 * startEmv never ran.
	 */
	EmvHandler transCallback;
	
	int pendingCount = 0;

	/**
	 * Shared by calculateMac and getSerialNumber. Each raises it on failure and resets it at the
	 * limit, so failures in one count against the other's retries.
	 */
	int retryCount = 0;
	
	public MposDevice(Activity activity,ProcessListener connectCallback){
		this.activity = activity;
		this.connectCallback = connectCallback;
	}
	
	@Override
	public void loadMainKey2(final byte[] key1, final byte[] key2) {
		// key1 is cut by subBytes at offsets 0 and 8 into the main key and the PIN main key, and
		// key2 supplies the check value.
		byte[] mk=ByteUtils.subBytes(key1, 0, 8);
		byte[] pinmk=ByteUtils.subBytes(key1, 8, 8);
		byte[] mkcv=ByteUtils.subBytes(key2, 0, 4);		
		
		// The key is loaded as plaintext and double length into slot 0. A comm error or a false
		// loadResult throws DeviceRTException 1010 to the caller.
		LoadMainKeyResult lmkret = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.PLAINTEXT, CommEnum.KEYINDEX.INDEX0,CommEnum.MAINKEYTYPE.DOUBLE, mk, pinmk, mkcv);
		if (!lmkret.commResult.equals(CommEnum.COMMRET.NOERROR) || lmkret.loadResult!=true){
			throw new DeviceRTException(1010,"主密钥写入失败");
		}
	}

	@Override
	public void loadAidConfig(AIDConfig cfg) {
	}

	/**结束EMV*/
	@Override
	public void finishOnline(String responseCode, byte[] field55) {	
		// temp records whether EndEmv still has to run. It is cleared once EndEmv has been called
		// inside the try.
		boolean temp = true;
		try {
			// With no stored handler it returns before touching the device, so no EndEmv call and
			// no callback.
			if(transCallback==null)
				return;
			// Only "00" counts as approved, so "05" or "" passes false to the device. A null
			// responseCode, or a null field55 on the next line, throws into the catch.
			boolean isSuccess = responseCode.equals("00") ? true : false;
			EmvDealOnlineRspResult rspresult =Controler.EmvDealOnlineRsp(isSuccess, field55,field55.length);		
			// Success needs no comm error, a non-null authResult and SUCC. Anything else ends EMV
			// and falls through to report failure.
			if (rspresult.commResult.equals(CommEnum.COMMRET.NOERROR) && rspresult.authResult!=null && rspresult.authResult.equals(CommEnum.EMVDEALONLINERSP.SUCC)) {
				Controler.EndEmv();
				temp = false;
				transCallback.onEmvFinished(true,null);
				return;
			}else{
				Controler.EndEmv();
				temp = false;
			}	
		} catch (Exception e) {
			// Any exception sets temp, including one thrown by onEmvFinished(true). EndEmv then
			// runs again below and the failure callback follows.
			temp = true;
		}
		if(temp){
			Controler.EndEmv();
		}
		// Exceptions from the failure callback are swallowed so a failing listener does not
		// propagate out.
		try {
			transCallback.onEmvFinished(false,null);
		} catch (Exception e) {
					
		}
	}

	/**启动EMV*/
	@Override
	public void startEmv(EmvHandler callback, int ecmode, int ecall, BigDecimal amount, boolean cardCheckMode) {
		// Stored before any device call so finishOnline can report to the same handler.
		this.transCallback = callback;
		long money = 0;
		try {
			CommEnum.TRANSTYPE funcname = CommEnum.TRANSTYPE.FUNC_SALE;
			// ecmode picks the transaction type: 0 is sale, 2 is void sale, 31 is balance, and any
			// other value stays a sale.
			if (ecmode == 0)
				funcname = CommEnum.TRANSTYPE.FUNC_SALE;
			else if (ecmode == 2)
				funcname = CommEnum.TRANSTYPE.FUNC_VOID_SALE;
			else if (ecmode == 31)
				funcname = CommEnum.TRANSTYPE.FUNC_BALANCE;
			// longValue drops the fraction, so 12.99 becomes 12. A null amount sends 0.
			if (amount != null)
				money = amount.longValue();
			long cashBackAmount = 0;
			// Cash-back is always 0, e-cash is forbidden, and the flow runs in full with online
			// forced.
			StartEmvResult startEmv = Controler.StartEmv(money, cashBackAmount,funcname, CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL,
					CommEnum.FORCEONLINE.YES);
			// The connection check comes after StartEmv. A lost link throws into the catch below,
			// which ends EMV and reports onError.
			if(!isConnected()){
				throw new DeviceOutofLineException("device not connect!");
			}
			// A comm error is reported as onFallback, not onError, and EndEmv is not called here.
			if (!startEmv.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				callback.onFallback();
			} else {
				// REJECT or FAIL reports onError with the result name, and EndEmv is not called in
				// this branch.
				if (startEmv.execResult.equals(CommEnum.STARTEMVRESULT.REJECT)|| startEmv.execResult.equals(CommEnum.STARTEMVRESULT.FAIL)) {
					String executeInfo = "IC卡执行流程出错:"+startEmv.execResult.name();
					callback.onError(new Exception(executeInfo));
				} else {
					GetEmvDataResult emvdata = Controler.GetEmvData(funcname, true);
					if (!emvdata.commResult.equals(CommEnum.COMMRET.NOERROR)) {
						callback.onError(new Exception("获取EMV数据错误"));
						Controler.EndEmv();
					}else{
						// Each PacketData field receives an unrelated device field: pan goes to
						// serialNo, pansn to transCode, track2 to seqNo, the expiry to merchantNo
						// and the TLV data to mac. In the PAN and track strings D becomes = and F
						// is dropped, so "12D34F" becomes "12=34".
						PacketData input = new PacketData();
						input.setSerialNo(emvdata.pan.replace("D", "=").replace("F", ""));
						input.setTransCode(emvdata.pansn);
						input.setSeqNo(emvdata.track2.replace("D", "=").replace("F", ""));
						input.setMerchantNo(emvdata.expiredate);
						input.setMac(emvdata.tlvData);
						// EMV is still open at this point, and only finishOnline ends it
						// afterwards.
						callback.onRequestOnline(input);
					}
				}
			}
		}catch (Exception e) {
			// EndEmv's own failure is ignored so onError is still called with the first exception.
			try{Controler.EndEmv();}catch(Exception exx){}
			callback.onError(e);
		}
	}

	
	
	/**使用指定密钥计算PIN-BLOCK*/
	@Override
	public void calculatePin(String cardNo, String pin, Handler callback) {
		try {
			// pin becomes bytes in the default charset. Success sends message 29 with pinBlock in
			// obj, while a comm error or any exception sends empty message 49.
			CalPinResult result = Controler.CalPin(pin.getBytes(),cardNo);	
			if (!result.commResult.equals(CommEnum.COMMRET.NOERROR)){
				callback.sendEmptyMessage(49);
			} else{
				Message msg = callback.obtainMessage(29);
				msg.obj = result.pinBlock;
				msg.sendToTarget();
				return;
			} 
		} catch (Exception e) {
			callback.sendEmptyMessage(49);
		}
	}

	@Override
	public void connect(Map<String, String> paramMap) {
		// When already connected it returns without calling connectCallback, so no onComplete
		// arrives.
		if(isConnected())	return;
		try {
			// Each attempt reinitializes Controler before connectPos. The result reaches
			// connectCallback as onComplete, as onError with a message, or as onError with the
			// thrown exception.
			Controler.Init(activity, CommEnum.CONNECTMODE.AUDIO);	
			if(Controler.connectPos("").bConnected){
				connectCallback.onComplete();
			}else{
				connectCallback.onError(new Exception("连接失败"));
			}									
		} catch (Exception e) {
			connectCallback.onError(e);
		}
	}

	@Override
	public void disconnect(boolean success) {
		try {
			// The listener gets onFinish before the link closes. If onFinish throws, disconnectPos
			// is skipped and the exception is swallowed.
			if(connectCallback!=null)
				connectCallback.onFinish(success, null);
			Controler.disconnectPos();
		} catch (Exception e) {
		}
	}

	@Override
	public void setCardOption(byte[] data, int mode) {
	}

	@Override
	public void loadCaKey(byte[] data, CAPublicKey key) {
	}

	@Override
	public boolean isConnected() {
		return Controler.posConnected();	
	}

	public boolean parseBoolean(String value) {
		boolean result = false;
		try {
			// Only null, "0" and "false" give false. The match is case-sensitive, so "FALSE" or
			// "no" give true.
			if (value != null && !value.equals("0") && !value.equals("false"))
				result = true;
			else
				result = false;
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public byte[] processData(int mac_generate, byte[] mac_input) {
		return null;
	}

	@Override
	public byte[] calculateMac(byte[] input) {				
		byte[] mac = null;
		try {	
			// The UCB algorithm runs over all of input. A null input throws inside the try and
			// counts as a failed calculation.
			CalMacResult ret=Controler.CalMac(CommEnum.MACALG.UCB, input, input.length);					
			if (ret.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				mac = ret.macvalue;
				//表示计算成功
			} 
		} catch (Exception e) {
		}	
		// Retries by recursion while the shared counter is below retryLimit (3). On reaching it,
		// or on success, the counter resets; after the last failure null is returned.
		if(mac==null){
			// From a counter of 0, failures raise it to 1 and 2, each starting another call. The
			// third reaches 3 and stops, so there are at most three device calls, fewer if
			// getSerialNumber left the counter above 0.
			retryCount++;
			if(retryCount<AppConstants.retryLimit){
				mac = calculateMac(input);//再试一次
			}else{//如果多次重试仍然无效，就放弃计算mac
				retryCount = 0;
			}
		}else{
			retryCount = 0;
		}
		return mac;
	}

	@Override
	public void readCard(final Handler callback, final String mode, String timeout) {
		// Runs on a new thread, and results come back only as Handler messages, never as a return
		// value or exception.
		new Thread(new Runnable() {
			@Override
			public void run() {
				OpenCardReaderResult result=Controler.OpenCardReader(mode, 100, 60, CommEnum.OPENCARDTYPE.COMBINED, "");
				// cardType is checked before commResult, so a timeout (26) or a user cancel (27)
				// wins whatever commResult says.
				if (result.cardType == CommEnum.SWIPECARDTYPE.TIMEOVER) {
					callback.sendEmptyMessage(26);
				} else if(result.cardType == CommEnum.SWIPECARDTYPE.USERCACEL) {
					callback.sendEmptyMessage(27);
				} else if (result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
					// Message 14 goes out first on every error-free open, followed by a second
					// message for the card type.
					callback.sendEmptyMessage(14);
					// Magnetic and forced-IC cards both have their tracks read unmasked. Success
					// sends message 25 with a PacketData holding the PAN, track 2 and expiry,
					// cleaned as in startEmv.
					if (result.cardType == CommEnum.SWIPECARDTYPE.MAGCARD|| result.cardType == CommEnum.SWIPECARDTYPE.FORCEIC) 
					{
						System.out.println("开始调用读卡指令");	
						ReadMagcardResult resultMagCard=Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED_N, CommEnum.PANMASK.NOMASK);
							if (resultMagCard.commResult.equals(CommEnum.COMMRET.NOERROR))
							{
									PacketData pd = new PacketData();
									pd.setSerialNo(resultMagCard.sPan.replace("D", "=").replace("F", ""));
									pd.setSeqNo(resultMagCard.sTrack2.replace("D", "=").replace("F", ""));
									pd.setMerchantNo(resultMagCard.sExpData);
									Message msg=callback.obtainMessage(25);
									msg.obj=pd;
									msg.sendToTarget();
							}
							else if (result.commResult.equals(CommEnum.COMMRET.TIMEOUT))
							{
								callback.sendEmptyMessage(26);
							}
							else {
								callback.sendEmptyMessage(28);
							}
					} else if (result.cardType == CommEnum.SWIPECARDTYPE.ICCARD) {
						// An IC card only sends message 39 and reads no data here.
						callback.sendEmptyMessage(39);
					} else {
						if (result.cardType == CommEnum.SWIPECARDTYPE.FORCEIC) {
							callback.sendEmptyMessage(28);
						} else
							callback.sendEmptyMessage(28);
						}
			   }
			else if (result.commResult.equals(CommEnum.COMMRET.TIMEOUT)) {
				// When the open was not error-free, a timeout sends 26 and any other failure sends
				// 28.
				callback.sendEmptyMessage(26);//超时
			} else {
				callback.sendEmptyMessage(28);
			}								
		}
		}).start();
	}

	@Override
	public void loadWorkKey(byte[] keyData) {
		// keyData is read as a 16-byte PIN key at 0, its 4-byte check at 16, an 8-byte MAC key at
		// 20, 8 skipped bytes, and a 4-byte MAC check at 36. Input shorter than 40 bytes throws
		// from arraycopy.
		int pos = 0;
		byte[] pinkey = new byte[16];
		byte[] mackey = new byte[8];
		byte[] pinkeycv = new byte[4];
		byte[] mackeycv = new byte[4];

		System.arraycopy(keyData, 0, pinkey, 0, pinkey.length);
		pos += pinkey.length;
		System.arraycopy(keyData, pos, pinkeycv, 0, pinkeycv.length);
		pos += pinkeycv.length;
		System.arraycopy(keyData, pos, mackey, 0, mackey.length);
		pos += mackey.length + 8;
		System.arraycopy(keyData, pos, mackeycv, 0, mackeycv.length);
		pos += mackeycv.length;

		// The extracted slices are only printed as hex, and the whole keyData buffer is what
		// reaches the device.
		String strpinkeycv = ByteUtils.bytesToHex(pinkeycv);
		String strmackeycv = ByteUtils.bytesToHex(mackeycv);
		
		System.out.println("pinkeycv:" + strpinkeycv);
		System.out.println("mackeycv:" + strmackeycv);	
		
		// The key is loaded as double length into slot 0, and a failure throws DeviceRTException
		// 1009.
		LoadWorkKeyResult lwkret=Controler.LoadWorkKey(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLE, keyData, keyData.length );
		if(!lwkret.commResult.equals(CommEnum.COMMRET.NOERROR) || lwkret.loadResult!=true){
			throw new DeviceRTException(1009,"工作密钥写入失败");
		}
	}
	
	@Override
	public void cancelCommand() {
		Controler.CancelComm();
	}

	@Override
	public void receiveData(byte[] receiveBuffer) {
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void sendData(byte[] packetBuffer) {
	}

	/**取得POS机SN编号*/
	@Override
	public String getSerialNumber() {
		String strSn = null;
		try {
			ReadPosInfoResult result = Controler.ReadPosInfo();
			// Only a timeout retries. Other comm errors and any exception return null at once.
			if(result.commResult.equals(CommEnum.COMMRET.NOERROR)){			
				 strSn = result.sn;
			}
			else if (result.commResult.equals(CommEnum.COMMRET.TIMEOUT)){
				// This uses the same counter as calculateMac, so failures left there shorten the
				// retries here.
				retryCount++;//通讯超时
				if(retryCount<AppConstants.retryLimit){
					strSn = getSerialNumber();//再试一次
				}else{
					retryCount = 0;
				}
			}
		} catch (Exception e) {
		}
		return strSn ;
	}

	@Override
	public DeviceType getDeviceModel() {
		// Always P27, whatever the device reports.
		return DeviceType.P27;
	}

	@Override
	public void release() {
		
	}

}
