/*
 * Request-side message that supplies a PospRequestHeader, created once per instance, as the header
 * the packers parse into and pack from. It keeps a logger that configure can replace.
 */
package com.zalraria.core.message.wrapper;

import com.zalraria.core.b.a.HeaderBase;
import com.zalraria.core.b.a.b.PospRequestHeader;
import com.zalraria.core.b.b.a.ProcessorImpl;

import org.apache.log4j.Logger;

public class MacMessage extends MessageBase{
	private PospRequestHeader  frame=new PospRequestHeader();
	
	
	@Override
	public HeaderBase getHeader() {
		return getFrame();
	}
	Logger logger = Logger.getLogger(ProcessorImpl.class);
	
	@Override
	public void configure(Logger logger) {
		this.logger=logger;
	}
	
	public PospRequestHeader getFrame() {
		return this.frame;
	}
}
