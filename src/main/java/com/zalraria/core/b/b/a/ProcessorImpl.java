/*
 * Groups one message's TPDU header, ISO header and raw data bytes. The ISO header starts as a
 * default IsoHeader, while the TPDU and data start as null until set. getHeader returns the ISO
 * header.
 */
package com.zalraria.core.b.b.a;

import com.zalraria.core.b.a.HeaderBase;
import com.zalraria.core.b.a.TpduHeader;
import com.zalraria.core.b.a.a.IsoHeader;
import com.zalraria.core.b.b.Processor;
import com.zalraria.core.b.b.TpduHolder;

import org.apache.log4j.Logger;

public class ProcessorImpl implements Processor, TpduHolder {
	private TpduHeader tpdu;
	private byte[] data;
	private IsoHeader isoHeader = new IsoHeader();
	Logger logger = Logger.getLogger(ProcessorImpl.class);

	@Override
	public HeaderBase getHeader() {
		return this.getIsoHeader();
	}

	public void setIsoHeader(IsoHeader header) {
		this.isoHeader = header;
	}

	@Override
	public void setTpdu(TpduHeader tpdu) {
		this.tpdu = tpdu;
	}

	/**
	 * 设置日志打印
	 * 
	 * @param logger
	 */
	@Override
	public void configure(Logger logger) {
		// Passes the logger down only to headers present at this moment. Headers set afterwards
		// through setTpdu or setIsoHeader keep their own logger until configure is called again.
		this.logger = logger;
		if (tpdu != null) {
			tpdu.configure(logger);
		}
		if (this.isoHeader != null) {
			this.isoHeader.configure(logger);
		}
	}

	/**
	 * Stores the array reference as given.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public void reset() {

	}

	@Override
	public TpduHeader getTpdu() {
		return tpdu;
	}

	public IsoHeader getIsoHeader() {
		return isoHeader;
	}

	public byte[] getData() {
		return data;
	}
}
