package com.zalraria.core.packet;

import com.zalraria.core.exception.FieldException;
import com.zalraria.core.b.b.Processor;

public interface Packer <T extends Processor<?>>{

	

	/**
	 * @param msg
	 * @param buffer
	 * @param offset
	 * @return the number of bytes read, or -1 if the frame is incomplete
	 */
	public int parseFrame(T msg, byte[] buffer, int offset) throws FieldException;

	/**
	 * 发送报文
	 * @param msg
	 * @return
	 */
	public byte[] packFrame(T msg) throws FieldException;
	
	/**
	 * 请求报文类型
	 */
	public T newRequest();
	
	/**
	 * 返回报文类型
	 */
	public T newResponse();

}
