/*
 * Common holder for the TPDU header and the body bytes. MessagePacker.skipHeader stores the TPDU
 * and prependHeader reads it. MacPacker fills the body on parse and writes it on pack.
 */
package com.zalraria.core.message.wrapper;

import com.zalraria.core.b.a.TpduHeader;
import com.zalraria.core.b.a.b.PospHeader;
import com.zalraria.core.b.b.Processor;
import com.zalraria.core.b.b.TpduHolder;

public abstract class MessageBase<H extends PospHeader> implements Processor<H>,TpduHolder {
	private TpduHeader header;
	private byte[] body;

	@Override
	public void reset() {
	}

	@Override
	public void setTpdu(TpduHeader header) {
		this.header = header;
	}

	@Override
	public TpduHeader getTpdu() {
		return header;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
}
