/*
 * Drives a terminal over Bluetooth through a driver class that the constructor loads by name and
 * creates by reflection. connect() builds Bluetooth parameters from the caller's map and keeps the
 * returned device in the inherited device field. disconnect() destroys and clears that device, and
 * isConnected() checks it; all three lock on the same static string. A volatile flag tells the
 * close listener whether the caller asked for the disconnect.
 */
package com.zalraria.device2;

import android.content.Context;
import android.os.Handler;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.zalraria.device.DeviceType;
import com.zalraria.listener.ProcessListener;

import java.util.Map;

public class MeSeriesDriver extends MeSeriesDeviceDriver{

	private static final String driverName="com.newland.me.MESeriesDriver";
	private volatile boolean userDisconnect=false;
	private  ProcessListener callback;
	private  Context context3;
	
	public MeSeriesDriver(Context context,ProcessListener callback) {
		this.context3=context;
		this.callback=callback;	
		Class<?> clz;
		// A missing class becomes DeviceRTException 1000, and any failure creating the instance
		// becomes 1001 with the cause attached.
		try {
			clz = Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			throw new DeviceRTException(1000,driverName+" not found!");
		}
		try {
			driver=(DeviceDriver) clz.newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(1001,"failed to init driver:"+clz.getName(), e);
		}
	}
	public static PosDevice create(Context context,ProcessListener callback){
		PosDevice device= new MeSeriesDriver(context,callback);
		return device;
	}

	private void initPrinter() {
		((Printer) device.getStandardModule(ModuleType.COMMON_PRINTER)).init();
	}

	@Override
	public void connect(Map<String,String> param) {

		// Each call opens a new connection; an existing device is destroyed first.
		synchronized(driverName) {
			// The address comes from the "blueToothAddress" entry; this line runs before the try,
			// so an exception here reaches the caller instead of onError.
			BlueToothV100ConnParams bluetoothParams = new BlueToothV100ConnParams(
					param.get("blueToothAddress"));
			try {
				if(device!=null){
					device.destroy();
					device=null;
				}
				userDisconnect=false;
				device=driver.connect(context3, bluetoothParams,
						new DeviceEventListener() {

							@Override
							public void onEvent(DeviceEvent event, Handler handler) {
								onConnectionClosed((ConnectionCloseEvent)event, handler);
							}

							@Override
							public Handler getUIHandler() {
								return null;
							}

							// Reports the flag last set by connect() or disconnect() together with
							// the close event's exception.
							public void onConnectionClosed(ConnectionCloseEvent event, Handler handler) {
								callback.onFinish(userDisconnect, event.getException());
							}
						});
				callback.onComplete();
			}catch(Exception ex){
				callback.onError(ex);
			}
		}
		
	}
	
	@Override
	public void disconnect(boolean disconnect) {
		synchronized(driverName){
			// With no device the call does nothing, so a repeated disconnect sends no second
			// onFinish.
			if(device!=null){
				if(callback!=null)callback.onFinish(disconnect, null);
				userDisconnect=disconnect;
				device.destroy();
				device=null;
			}	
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
		return DeviceType.ME30;
	}
}
