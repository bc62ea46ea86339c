package com.zalraria.core.b.a;

import com.zalraria.logging.LoggerConfigurer;

/**
 * A fixed-length header. parse returns the number of bytes it consumed, or a negative value on
 * error.
 */
public interface Header extends LoggerConfigurer {

	/**
	 * 返回Header长度
	 * 
	 * @return
	 */
	public int getLength();

	/**
	 * Header拆包
	 * 
	 * @param buf
	 * @param offset
	 *            字节数组缓冲区偏移
	 * @return 返回解析的字段长度<0表示解析错误
	 */
	public int parse(byte[] buf, int offset);

	/**
	 * Header封包
	 * 
	 * @return
	 */
	public byte[] pack();
}
