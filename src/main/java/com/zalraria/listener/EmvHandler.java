package com.zalraria.listener;

import com.zalraria.device.PacketData;

/**
 * 安卓客户端emv交易过程中的后续交易处理(统一接口)
 * 
 *
 */
public interface EmvHandler {
	
	/**
	 * 执行失败时调用
	 * @param e
	 */
	public void onError(Exception e);
	
	/**
	 * 交易完成时调用
	 * @param isForceStop
	 * @param packetData
	 * @throws Exception
	 */
	public void onEmvFinished(boolean isForceStop, PacketData packetData)throws Exception;

	/**
	 * 联机时发生调用
	 * @param packetData
	 * @throws Exception
	 */
	public void onRequestOnline(PacketData packetData)throws Exception;

	/**
	 * 回退交易时调用
	 * @throws Exception
	 */
	public void onFallback()throws Exception;

}
