/*
 * Computes a MAC for an outgoing message through the device. The message's raw bytes are set to 8
 * zero bytes and the message is packed. The MAC is taken over the first 1000 packed bytes, or,
 * when the packed output is 1000 bytes or fewer, over all but its last 8.
 */
package com.zalraria.emv;

import com.zalraria.device2.PosDevice;
import com.zalraria.protocol.message.BytesMessage;

/**
 * 报文保护器，用于对返回到终端的报文计算mac
 * 
 *
 */
public class MessageEncryptor {

	/**
	 * 计算报文mac
	 * @param device 安全模块管理
	 * @param msg 待处理报文
	 * @return mac字节数组（报文末尾补8个字节的空白，超过1000字节时只取前1000字节计算），失败返回null
	 */
	public static byte[] encryptPayload(PosDevice device,BytesMessage msg){
		
		msg.setRawBytes(new byte[8]);
		byte[] byteData = msg.pack();
		byte[] payload;		
		byte[] mac = null;
		if(byteData.length>1000){
			payload = new byte[1000];
			System.arraycopy(byteData, 0, payload, 0, payload.length);
		}else{
			payload = new byte[byteData.length-8];
			System.arraycopy(byteData, 0, payload, 0, payload.length);
		}
		
		
		try {
			mac = device.calculateMac(payload);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
}
