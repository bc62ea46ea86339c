/*
 * Response-side counterpart of MacMessage whose header is a PospResponseHeader owned by the
 * instance. Since it is not a MacMessage, MacPacker neither checks nor appends a check byte for
 * it.
 */
package com.zalraria.core.message.wrapper;

import com.zalraria.core.b.a.HeaderBase;
import com.zalraria.core.b.a.b.PospResponseHeader;
import com.zalraria.core.b.b.a.ProcessorImpl;

import org.apache.log4j.Logger;

public class PlainMessage extends MessageBase{
	private PospResponseHeader  frame=new PospResponseHeader();
	
	
	@Override
	public HeaderBase getHeader() {
		return getFrame();
	}
	Logger logger = Logger.getLogger(ProcessorImpl.class);
	
	@Override
	public void configure(Logger logger) {
		this.logger=logger;
	}
	 
	public PospResponseHeader getFrame() {
		return this.frame;
	}
}
