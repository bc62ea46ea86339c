/*
 * Packs and parses a frame body laid out as a POSP header, a two-byte length, the body bytes and,
 * for MacMessage only, a one-byte XOR check. Requests are MacMessage and responses PlainMessage,
 * so only requests carry the check byte. MessagePacker supplies the outer length prefix and TPDU.
 * unpackBody and packBody cast the raw Processor to MessageBase and route here.
 */
package com.zalraria.core.packet.checked;

import com.zalraria.core.b.a.b.PospHeader;
import com.zalraria.core.b.b.Processor;
import com.zalraria.core.message.wrapper.MacMessage;
import com.zalraria.core.message.wrapper.MessageBase;
import com.zalraria.core.message.wrapper.PlainMessage;
import com.zalraria.core.packet.MessagePacker;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.core.util.ByteUtils.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MacPacker extends MessagePacker{
	private static final int MAX_LENGTH = 2048;
	private static final int HEADER_SIZE = 2;
	private static final int MAC_SIZE = 1;
	private static final int LENGTH_SIZE = 2;

	protected void parseBody(MessageBase<? extends PospHeader> msg, byte[] body) {

		// The check runs over the whole body, trailing check byte included, before the header is
		// parsed.
		if (isMacMessage(msg) && !verifyLrc(body, 0, body.length)) {
			throw new RuntimeException("校验码错误!");
		}
		logger.debug("接收的报文:" + HexUtils.toHexString(body, 0, body.length));
		// 报文消息体

		int headLength = msg.getHeader().parse(body, 0);
 
		// The header's reported size is the offset of the inner length field, and bytes after the
		// declared length, such as the check byte, are not copied into the body.
		setBody(msg, body, 0 + headLength);

	}

	private void setBody(MessageBase<? extends PospHeader> msg, byte[] body, int offset) {
		if (offset < 0 || offset + LENGTH_SIZE > body.length) {
			throw new RuntimeException("报文体长度不完整,偏移量:" + offset + ",实际长度:" + body.length);
		}
		int length = ByteUtils.readLength(body, true, offset);
		if (length < 0 || offset + LENGTH_SIZE + length > body.length) {
			throw new RuntimeException("报文体长度超出报文长度:" + length + ",实际长度:" + body.length);
		}
		msg.setBody(ByteUtils.slice(body, offset + LENGTH_SIZE, length));
	}

	/**
	 * XORs every byte but the last and compares the result with the last byte; for bytes 01 02 03,
	 * 01^02 = 03 matches, so it returns true.
	 */
	private boolean verifyLrc(byte[] body, int offset, int length) {

		if (length < MAC_SIZE || offset < 0 || offset + length > body.length) {
			return false;
		}
		byte[] mac = new byte[MAC_SIZE];
		System.arraycopy(body, offset + length - MAC_SIZE, mac, 0, mac.length); // 最后一个字节标记是校验码
		logger.debug("请求的校验值:" + HexUtils.toHexString(mac));
		// temp keeps a zero in its last slot, which leaves the XOR unchanged.
		byte[] temp = new byte[length];
		System.arraycopy(body, offset, temp, 0, length - 1);
		byte[] real = new byte[MAC_SIZE];
		for (int i = 0; i < temp.length; i++) {
			real[0] ^= temp[i];
		}
		logger.debug("计算的校验值:" + HexUtils.toHexString(real));
		for (int i = 0; i < real.length; i++) {
			if (real[i] != mac[i]) {
				return false;
			}
		}
		return true;
	}

	private boolean isMacMessage(MessageBase<?> msg) {
		return (msg instanceof MacMessage);
	}

	/**
	 * For bytes 12 34 this yields 26, the value verifyLrc expects to find as the last byte.
	 */
	private byte[] computeLrc(byte[] temp) {
		// 计算校验码
		byte[] result = new byte[MAC_SIZE];
		byte[] xor = ByteUtils.slice(temp, 0, temp.length);
		for (int i = 0; i < xor.length; i++) {
			result[0] = (byte) (result[0] ^ xor[i]);
		}
		return result;
	}

	protected byte[] packMac(MessageBase<? extends PospHeader> msg) {

		// reset runs before the header is packed; in MessageBase it does nothing.
		msg.reset();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			logger.debug("开始封包－报文头:" + msg.getHeader());
			os.write(msg.getHeader().pack());
			os.write(ByteUtils.encodeLength(msg.getBody().length, true));
			os.write(msg.getBody());
			byte[] temp = os.toByteArray();

			// The check byte is computed over the header, length and body, then appended after
			// them.
			if (isMacMessage(msg)) {
				byte[] result = computeLrc(temp);
				logger.debug("写入校验码:[" + HexUtils.toHexString(result) + "]");
				os.write(result);// 完成组包
				temp = os.toByteArray();
			}
			temp = os.toByteArray();
			logger.info("完成封包:[" + HexUtils.toHexString(temp) + "]");
			return os.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("封包" + msg.getClass().getSimpleName() + "时出错!", e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

	}
	public MessageBase<?> newMacMessage() {
		return new MacMessage();
	}
	public MessageBase<?> newPlainMessage() {
		return new PlainMessage();
	}
@Override
public Processor newRequest() {
	return newMacMessage();
}

/**
 * Receives the frame with the TPDU and any LRI block already skipped.
 */
@Override
protected void unpackBody(Processor msg, byte[] body) {
	parseBody((MessageBase<? extends PospHeader>)msg, body);
}
@Override
protected byte[] packBody(Processor msg) {
	return packMac((MessageBase<? extends PospHeader>) msg);
}
@Override
public Processor newResponse() {
	 return newPlainMessage();
}

@Override
protected int getMaxLength() {
	return MAX_LENGTH;
}

 

}
