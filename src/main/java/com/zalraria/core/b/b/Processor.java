/*
 * Contract for a message handler that exposes its header and can be reset.
 */
package com.zalraria.core.b.b;

import com.zalraria.logging.LoggerConfigurer;
import com.zalraria.core.b.a.HeaderBase;

public interface Processor<T extends HeaderBase> extends LoggerConfigurer {
	/**
	 * 获取报文头
	 * 
	 * @return
	 */
	public T getHeader();

	/**
	 * 重置当前处理器
	 */
	public void reset();

}
