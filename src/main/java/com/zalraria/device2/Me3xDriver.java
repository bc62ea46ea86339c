/*
 * Drives a card terminal over the audio port through one DeviceManager shared by all instances of
 * the class. The constructor sets up that manager with a close listener, and connect() stores the
 * resulting device in the inherited device field. disconnect() clears that field, and
 * isConnected() only checks it. The volatile userDisconnect flag is written by connect() and
 * disconnect() and read by the listener, so the callback learns whether the caller asked for the
 * close.
 */
package com.zalraria.device2;

import android.content.Context;
import android.os.Handler;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.audioport.AudioPortV100ConnParams;
import com.zalraria.device.DeviceType;
import com.zalraria.listener.ProcessListener;

import java.util.Map;

public class Me3xDriver extends MeSeriesDeviceDriver{
	private static final String driverName="com.newland.me.ME3xDriver";
	private volatile boolean userDisconnect=false;
	/**
	 * Static, so every instance shares one manager and its connection state, and each constructor
	 * call runs init on it again.
	 */
	private static DeviceManager deviceManager = ConnUtils.getDeviceManager();
	private  ProcessListener callback;
	private  Context context2;
	private  DeviceConnParams connParams;
	
	public Me3xDriver(Context context,final ProcessListener callback) {
		this.context2=context;
		this.callback=callback;	
		connParams=new AudioPortV100ConnParams();
				deviceManager.init(this.context2, driverName,
						connParams , new DeviceEventListener() {
	
							@Override
							public void onEvent(DeviceEvent event, Handler handler) {
								// Every event is cast to ConnectionCloseEvent, and the callback
								// gets the current userDisconnect value together with the event's
								// exception.
								onConnectionClosed((ConnectionCloseEvent)event, handler);
							}
	
							@Override
							public Handler getUIHandler() {
								return null;
							}
	
							public void onConnectionClosed(ConnectionCloseEvent event, Handler handler) {
								callback.onFinish(userDisconnect, event.getException());
							}
						});
	}
	
	private void initPrinter() {
		((Printer) device.getStandardModule(ModuleType.COMMON_PRINTER)).init();
	}

	@Override
	public void verifyWorkingKey(WorkingKeyType keyType, byte[] key,byte[] check) {		
		PinInput pinInput=(PinInput) device
				.getStandardModule(ModuleType.COMMON_PININPUT);
		// Only the first 8 hex digits of the returned check value are compared, so a match is
		// possible only when check is 4 bytes long; any mismatch throws DeviceRTException 1009.
		String s_check= ISOUtils.hexString(check);
		switch (keyType) {
		case MAC:
			// Each key type uses the same first index with its own second index: 3 here, 2 for PIN
			// and 4 for data.
			byte[] macCheckValue=pinInput.loadWorkingKeyAndVerify(WorkingKeyType.MAC, 1, 3, key, check);
			String m_mac= ISOUtils.hexString(macCheckValue).substring(0,8);
			if(!m_mac.equals(s_check)){
				throw new DeviceRTException(1009, "工作密钥写入失败");
			}
			break;
		case PININPUT:		
			byte[] pinCheckValue=pinInput.loadWorkingKeyAndVerify(WorkingKeyType.PININPUT, 1, 2,
					key, check);
			String m_pin= ISOUtils.hexString(pinCheckValue).substring(0,8);
			if(!m_pin.equals(s_check)){
				throw new DeviceRTException(1009, "工作密钥写入失败");
			}
			System.out.println("pin-checkvalue："+Dump.getHexDump(pinCheckValue));
			break;
		case DATAENCRYPT:
			byte[] dataCheckValue=pinInput.loadWorkingKeyAndVerify(
					WorkingKeyType.DATAENCRYPT, 1, 4, key, check);
			String m_data= ISOUtils.hexString(dataCheckValue).substring(0,8);
			if(!m_data.equals(s_check)){
				throw new DeviceRTException(1009, "工作密钥写入失败");
			}
			System.out.println("pin-checkvalue："+Dump.getHexDump(dataCheckValue));
			break;
		default:
			throw new DeviceRTException(1009, "unknown key type!"+keyType);
		}

	}

	@Override
	public void connect(Map<String,String> param) {
		
			// A call made while the manager is still CONNECTING returns without any callback.
			if(deviceManager.getDeviceConnState() !=
				DeviceManager.DeviceConnState.CONNECTING) {
				synchronized(driverName) {
					try {
						// Reset before connecting, so a close event in this session counts as not
						// requested by the caller unless disconnect() sets it.
						userDisconnect=false;
						deviceManager.connect();
						deviceManager.getDevice().setBundle(connParams);
						device=deviceManager.getDevice();
						callback.onComplete();	
					}catch(Exception ex){
						 callback.onError(ex);
					}
				}
			}	
	}

	@Override
	public void disconnect(boolean disconnect) {
		synchronized(driverName){
			 // onFinish fires before the link closes, and userDisconnect is set before
			 // deviceManager.disconnect(), so any close event the manager raises reports the same
			 // flag.
			 if(callback!=null)callback.onFinish(disconnect, null);
				userDisconnect=disconnect;
				deviceManager.disconnect();
				device=null;
		}
	}

	@Override
	public boolean isConnected() {
		synchronized(driverName){
			return device!=null;
		}
	}

	@Override
	public DeviceType getDeviceModel() {
		return DeviceType.ME11;
	}
}
