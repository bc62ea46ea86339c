/*
 * Adapts a Bluetooth card terminal, reached through the static Controler API, to the PosDevice and
 * CardSwipeDriver contracts. Key loading, MAC and serial-number calls run synchronously and fail
 * by exception or a null result. PIN calculation, PIN entry and card reading report through
 * Handler messages with numeric codes, the last two from new threads. An EMV sale runs in two
 * steps: startEmv() stores the EmvHandler and requests online authorisation, then finishOnline()
 * passes the host reply to the terminal, ends the EMV session and reports the outcome.
 * calculateMac() and getSerialNumber() share retryCount for their retries.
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
import com.mf.mpos.pub.result.InputPinResult;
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
import com.zalraria.constants.AppConstants;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.device.DeviceType;
import com.zalraria.device.PacketData;
import com.zalraria.listener.EmvHandler;
import com.zalraria.listener.ProcessListener;

import java.math.BigDecimal;
import java.util.Map;

public class MposDevice2 implements PosDevice,CardSwipeDriver,ResultCallback{
	ProcessListener connectCallback;
	Activity activity;
	EmvHandler emvCallback;
	
	public MposDevice2(Activity activity,ProcessListener connectCallback){
		this.activity=activity;
		this.connectCallback=connectCallback;
	}
	
	@Override
	public void reset() {}

	@Override
	public void onFinished() {}

	/** 加载主密钥 */
	@Override
	public void loadMainKey2(byte[] mainKey2, byte[] workKeyMacAndPIN) {
		byte[] pintKey = ByteUtils.subBytes(mainKey2,0,8);//提取密钥工作密钥密文前8个字节
		byte[] expandpintKey = ByteUtils.subBytes(mainKey2,8,8);//提取密钥工作密钥密文后8个字节
		byte[] capinkeyCK = ByteUtils.subBytes(workKeyMacAndPIN,0,4);//提取密钥校验值前4个字节
		
		// The two 8-byte halves are loaded as a plaintext double-length key at index 0, checked
		// against 4 bytes of workKeyMacAndPIN; a communication error and a false loadResult both
		// throw DeviceRTException 1010.
		LoadMainKeyResult  result = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.PLAINTEXT, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE , pintKey, expandpintKey, capinkeyCK) ;
		if(result.commResult.equals(CommEnum.COMMRET.NOERROR)){
			boolean bLoaded = result.loadResult ;
			if(!bLoaded){
				throw new DeviceRTException(1010, "主密钥写入失败");
			}
		}
		else
		{
			throw new DeviceRTException(1010, "主密钥写入失败");
		}
	}
	

		
		@Override
	public byte[] processData(int mode,byte[] data){

			return null;
		}
	@Override
	public boolean isConnected() {
		// Asks the Controler each time; this class keeps no connection state of its own.
		boolean isConned=Controler.posConnected();
		return isConned;
	}
	
	int retries=0;
	
	/**
	 * Shared by calculateMac() and getSerialNumber(), so a failure in one raises the count the
	 * other starts from.
	 */
	int retryCount=0;
	
	@Override
	public byte[] calculateMac(byte[] data) {		
		byte[] mac=null;
		 CalMacResult result=null;
		 try{
			// An exception here leaves mac null, so it counts as a failure just like a non-NOERROR
			// result.
			result=Controler.CalMac(CommEnum.MACALG.UCB, data, data.length);
			 if(result.commResult.equals(CommEnum.COMMRET.NOERROR)){
					mac=result.macvalue;
				}
		 }catch(Exception ex){ 
			 
		 }
		// The counter rises on every failed call and resets on success. Starting from 0, a
		// failing MAC is tried at most three times (count 1, 2, 3); the counter is then reset and
		// null is returned.
		if(mac==null){
			retryCount++;
			if(retryCount<AppConstants.retryLimit){
				mac=calculateMac(data);
			}else{
				retryCount=0;
			}
		}else{
			retryCount=0;
		}
		return mac;
	}

	@Override
	public String getSerialNumber() {
		String sn=null;
		
		try{
			ReadPosInfoResult  result=Controler.ReadPosInfo();
			if(result.commResult.equals(CommEnum.COMMRET.NOERROR)){
		         sn=result.sn;
		      }else if(result.commResult.equals(CommEnum.COMMRET.TIMEOUT)){
		    	  retryCount++;
		    	  if(retryCount<AppConstants.retryLimit){
		    		  sn=getSerialNumber();
		    	  }else{
		    		  retryCount=0;
		    	  }
		      }
		}catch(Exception e){}
	return sn;
  }

	@Override
	public void loadWorkKey(byte[] workKeyAndChecks) {
		
		 
        // The buffer needs at least 40 bytes: a 16-byte PIN key, a 4-byte PIN check value, an
        // 8-byte MAC key, 8 skipped bytes and a 4-byte MAC check value. Shorter input makes
        // System.arraycopy throw.
        byte[] pinKey = new byte[16];
        byte[] macKey = new byte[8];
        byte[] pinKeyCV = new byte[4];
        byte[] macKeyCV = new byte[4];
 
        int curPos = 0;
        System.arraycopy(workKeyAndChecks, curPos, pinKey, 0, pinKey.length);
        curPos += pinKey.length;

        System.arraycopy(workKeyAndChecks, curPos, pinKeyCV, 0, pinKeyCV.length);
        curPos += pinKeyCV.length;

        System.arraycopy(workKeyAndChecks, curPos, macKey, 0, macKey.length);
        curPos += macKey.length + 8;

        System.arraycopy(workKeyAndChecks, curPos, macKeyCV, 0, macKeyCV.length);
        curPos += macKeyCV.length;
        
       

        String pinkeycv = ByteUtils.bytesToHex(pinKeyCV);
        String mackeycv = ByteUtils.bytesToHex(macKeyCV);
        System.out.println("pinkeycv:"+pinkeycv);
        System.out.println("mackeycv:"+mackeycv);
        // The split parts are only printed; the terminal receives the whole buffer and its full
        // length, and a communication error or a false loadResult throws DeviceRTException 1009.
        LoadWorkKeyResult result=Controler.LoadWorkKey(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLE, workKeyAndChecks, workKeyAndChecks.length);
       if(result.commResult.equals(CommEnum.COMMRET.NOERROR)){
    		boolean loadResult=result.loadResult;
    		if(!loadResult)throw new DeviceRTException(1009, "工作密钥写入失败");

    	}else{
		   throw new DeviceRTException(1009, "工作密钥写入失败");

    	}
   }
	@Override
	public void sendData(byte[] data) {
	}
	@Override
	public void receiveData(byte[] data) {
	}
	@Override
	public void cancel() { }
	public boolean isTruthy(String value){
		boolean result=false;
		try{
			// Only null, "0" and "false" give false; any other string, such as "FALSE" or "no",
			// gives true.
			if(value==null||value.equals("0")||value.equals("false")){
				result=false;	
			}else{
				result=true;
			}
		}catch(Exception ex){}
		return result;
	}
	


	@Override
	public void disconnect(boolean disconnect) {
		try{
			// The callback hears of the disconnect before the link closes, and an exception from
			// either step is dropped.
			if(connectCallback!=null){
				connectCallback.onFinish(disconnect, null);
			}
			Controler.disconnectPos();
		}
		catch (Exception e) {}
	}

	@Override
	public void connect(Map<String,String> param) {
		// When already connected, no callback fires at all.
		if(!isConnected()){
			try{					
				Controler.Init(activity, CommEnum.CONNECTMODE.BLUETOOTH);
				boolean isOpened=Controler.connectPos(param.get("blueToothAddress")).bConnected;
				
				if(isOpened){
					connectCallback.onComplete();
					return ;
				}
				connectCallback.onError(new Exception("连接失败"));
			}catch(Exception ex){
				connectCallback.onError(ex);
			}
		}
	}
	@Override
	public void cancelCommand() {
		Controler.CancelComm();
	}

	@Override
	public DeviceType getDeviceModel() {
		return DeviceType.P27;
	}

	@Override
	public void onResult(String tag) {
	}

	@Override
	public void setCardOption(byte[] icCards,int cardType) {

	}
	
	/** 计算pin密文 */
	@Override
	public void calculatePin(String cardNo, String password, Handler handler) {
		try{
			// Message 29 carries the pin block on success; a non-NOERROR result or any exception
			// sends the empty message 49. password.getBytes() uses the platform default charset.
			CalPinResult result=Controler.CalPin(password.getBytes(), cardNo);
			if(!result.commResult.equals(CommEnum.COMMRET.NOERROR)){
				handler.sendEmptyMessage(49);
			}else{
				Message msg= handler.obtainMessage(29);
				msg.obj=result.pinBlock;
				msg.sendToTarget();
			}
		}catch(Exception ex){
			handler.sendEmptyMessage(49);
		}
	}

	@Override
	public void startEmv(EmvHandler emv,int isPass,int pan, BigDecimal amount, boolean isNeedPin) {
		emvCallback=emv;
		// Only the integer part of the amount is sent, because longValue() drops the fraction:
		// 12.50 becomes 12, and a null amount sends 0.
		long bal = amount != null?amount.longValue():0;
		long consume = 0;
		try{
			CommEnum.TRANSTYPE transType=CommEnum.TRANSTYPE.FUNC_SALE;
			// isPass 0 gives a sale, 2 a void sale and 0x1f a balance enquiry; any other value
			// keeps the sale default.
			if(isPass==0){
				transType=CommEnum.TRANSTYPE.FUNC_SALE;
			}else if(isPass==2){
				transType=CommEnum.TRANSTYPE.FUNC_VOID_SALE;//撤销交易
			}else if(isPass==0x1f){
				transType=CommEnum.TRANSTYPE.FUNC_BALANCE;
			}
			StartEmvResult result=Controler.StartEmv(bal,consume, transType,
                    CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);
			// The link is checked after StartEmv; a lost link throws into the catch below, which
			// ends the EMV session and passes the exception to onError.
			if(!isConnected()){
				throw new DeviceOutofLineException("device not connect!");
			}
			// A communication failure asks the handler for fallback without calling EndEmv, while
			// a REJECT or FAIL result reports onError.
			if(!result.commResult.equals(CommEnum.COMMRET.NOERROR)){
				emv.onFallback();
				return ;				
			}
			if(result.execResult.equals(CommEnum.STARTEMVRESULT.REJECT)||result.execResult.equals(CommEnum.STARTEMVRESULT.FAIL)){
				emv.onError(new Exception("IC卡执行流程出错:"+result.execResult.name()));
				return ;	
			}
		    
			GetEmvDataResult res=Controler.GetEmvData(transType, true);
		    if(!res.commResult.equals(CommEnum.COMMRET.NOERROR)){
		    	emv.onError(new Exception("获取EMV数据错误"));
		    	Controler.EndEmv();
		    }else{
		    	// The setter names don't match the values: serialNo gets the PAN, transCode the
		    	// PAN sequence number, seqNo track 2, merchantNo the expiry date, mac the TLV
		    	// data. In PAN and track 2, 'D' becomes '=' and 'F' padding is removed.
		    	PacketData pd=new PacketData();
		    	pd.setSerialNo(res.pan.replace("D", "=").replace("F",""));
		    	pd.setTransCode(res.pansn);
		    	pd.setSeqNo(res.track2.replace("D", "=").replace("F",""));
		    	pd.setMerchantNo(res.expiredate);
		    	pd.setMac(res.tlvData);
		    	emv.onRequestOnline(pd);
		    }
		}catch(Exception ex){
			try{
				Controler.EndEmv();
			}catch(Exception e3){}
			emv.onError(ex);
		}
	}
	@Override
	public void finishOnline(String responseCode, byte[] respData) throws Exception {
		
		// Before any startEmv() the reply is ignored and the terminal is not touched.
		if(emvCallback==null)return ;
		boolean isSuccess=false;
		try{
			// A response code of "00" tells the terminal the host approved. Any exception here,
			// including one from a null respData, is swallowed and leaves isSuccess false, and
			// EndEmv runs in every case.
			EmvDealOnlineRspResult result=Controler.EmvDealOnlineRsp(responseCode.equals("00"), respData, respData.length);
			 if(result.commResult.equals(CommEnum.COMMRET.NOERROR)){
				 if(result.authResult!=null && result.authResult.equals(CommEnum.EMVDEALONLINERSP.SUCC)){
					 isSuccess = true;
				 }
			 }
		}catch(Exception ex){}finally{
			Controler.EndEmv();
		}
		// Only an exception from the failure callback is swallowed; one from the success callback
		// reaches the caller.
		if(isSuccess)emvCallback.onEmvFinished(true,null);
		else{
			try{
				emvCallback.onEmvFinished(false,null);
			}catch(Exception ex){}
		}
	}

	@Override
	public void startSwipe(final Handler cb,final String cardNo,final String keyIndex) {
		    new Thread(new Runnable(){

				@Override
				public void run() {
					try{	
						// If the terminal is not connected, or InputPin returns a communication
						// error, the thread ends without sending any message.
						if(isConnected()){
							byte i = 6;
							byte kj = 0x3c;
							InputPinResult ret = Controler.InputPin(i, kj, cardNo);
							 // Message 29 carries the pin block when the OK key ended entry; any
							 // other key sends 31, and an exception sends 30.
							 if(ret.commResult == CommEnum.COMMRET.NOERROR){
								if(ret.keyType.equals(CommEnum.POSKEYTYPE.OK)){	
									Message msg= cb.obtainMessage(29);
									msg.obj=ret.pinBlock;
									msg.sendToTarget();
								}else{
									cb.sendEmptyMessage(31);
								}
							}			
						}
					}catch(Exception ex){
						ex.printStackTrace();
						cb.sendEmptyMessage(30);
					}
					
				}}).start();
	
				

	}
	
	@Override
	public void loadAidConfig(AIDConfig aidConfig) {
		
	}

	@Override
	public void loadCaKey(byte[] rid, CAPublicKey key) {
		
	}

	@Override
	public void readCard(final Handler cb,final String cardNo,final String keyIndex) {
		new Thread(new Runnable(){

			@Override
			public void run() {
				// Card type is checked before the communication result, so TIMEOVER sends 26 and
				// USERCACEL sends 27 whatever commResult holds.
				OpenCardReaderResult ret = Controler.OpenCardReader(cardNo, 100L, 60, CommEnum.OPENCARDTYPE.COMBINED, "");
				if(ret.cardType == CommEnum.SWIPECARDTYPE.TIMEOVER){
					cb.sendEmptyMessage(26);
				}
				else if(ret.cardType == CommEnum.SWIPECARDTYPE.USERCACEL){
				    cb.sendEmptyMessage(27);
				}else if(ret.commResult.equals(CommEnum.COMMRET.NOERROR)){
					// Message 14 announces a detected card, and the reading outcome follows it.
					cb.sendEmptyMessage(14);
					if(ret.cardType == CommEnum.SWIPECARDTYPE.MAGCARD ||ret.cardType == CommEnum.SWIPECARDTYPE.FORCEIC){
						System.out.println("开始调用读卡指令");
						ReadMagcardResult result = Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED_N, CommEnum.PANMASK.NOMASK);
	   					System.out.println("读卡结束");
	   					
						// A successful read sends message 25 with a PacketData holding the PAN,
						// track 2 and expiry, built as in startEmv(); a read timeout sends 26 and
						// any other error sends 28.
						if(result.commResult.equals(CommEnum.COMMRET.NOERROR)){
							PacketData pd=new PacketData();
							pd.setSerialNo(result.sPan.replace("D", "=").replace("F",""));
							pd.setSeqNo(result.sTrack2.replace("D", "=").replace("F",""));
							pd.setMerchantNo(result.sExpData);
							Message msg2= cb.obtainMessage(25);
							msg2.obj=pd;
							msg2.sendToTarget();
						}
						else{
							if(result.commResult.equals(CommEnum.COMMRET.TIMEOUT)){
								cb.sendEmptyMessage(26);
							}
							else{
								cb.sendEmptyMessage(28);
							}
						}
					}
					else if(ret.cardType == CommEnum.SWIPECARDTYPE.ICCARD){
						cb.sendEmptyMessage(39);
	    			}
					else if(ret.cardType == CommEnum.SWIPECARDTYPE.FORCEIC){
						cb.sendEmptyMessage(28);
	    			}
					else{
						cb.sendEmptyMessage(28);
	    			}
				}
				else{
					// A failed open sends 26 on timeout and 28 on any other error.
					if(ret.commResult.equals(CommEnum.COMMRET.TIMEOUT)){
						cb.sendEmptyMessage(26);
					}
					else{
						cb.sendEmptyMessage(28);
					}
				}		
						
			}}).start();
	}

	@Override
	public void release() {
		
	}
	
	
}
