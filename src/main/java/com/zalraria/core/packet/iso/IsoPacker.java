/*
 * Packs and parses frame bodies made of an ISO header followed by raw data held in a
 * ProcessorImpl, with no inner length or check byte. Requests and responses are built the same
 * way.
 */
package com.zalraria.core.packet.iso;

import com.zalraria.core.b.b.Processor;
import com.zalraria.core.b.b.a.ProcessorImpl;
import com.zalraria.core.packet.MessagePacker;
import com.zalraria.core.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IsoPacker extends MessagePacker {

	private static final int MAX_LENGTH=2048;
	@Override
	protected int getMaxLength() {
		return MAX_LENGTH;
	}

	/**
	 * The size the ISO header parser reports is where the data slice starts.
	 */
	protected void parseBody(ProcessorImpl msg, byte[] body) {
		int headLength = 0;

		// 读取ISO头部
		int parsedLength = msg.getIsoHeader().parse(body, headLength);

		headLength += parsedLength;
		msg.setData(ByteUtils.slice(body, headLength, body.length));

	}

	protected byte[] packIso(ProcessorImpl msg) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			// The header bytes must precede the data, matching the order parseBody reads them in.
			os.write(msg.getIsoHeader().pack());
			os.write(msg.getData());// 完成组包
		} catch (IOException e) {
			throw new RuntimeException("封包－ISO报文时出错", e);
		}
		return os.toByteArray();
	}

@Override
public Processor newRequest() {
	return createMessage();
}

@Override
protected void unpackBody(Processor msg, byte[] body) {
	parseBody((ProcessorImpl)msg, body);
}
@Override
protected byte[] packBody(Processor msg) {
	return packIso((ProcessorImpl) msg);
}
@Override
public Processor newResponse() {
	return createEmptyMessage();
}

 
	/**
	 * Each new message gets the packer's current logger, so configure on the packer must be called
	 * before messages are created for it to reach them.
	 */
	public ProcessorImpl createMessage() {
		ProcessorImpl msg = new ProcessorImpl();
		msg.configure(logger);
		return msg;
	}
	
	public ProcessorImpl createEmptyMessage() {
		ProcessorImpl msg = new ProcessorImpl();
		msg.configure(logger);
		return msg;
	}

 
	
}
