/*
 * Frames messages with a two-byte length prefix and leaves the inner layout to subclasses.
 * parseFrame checks the prefix against getMaxLength and waits for the full frame. It then skips a
 * TPDU and an optional LRI block via skipHeader and hands the rest to unpackBody. packFrame runs
 * the reverse order: packBody, then the TPDU from prependHeader, then the length prefix. The
 * logger is shared with subclasses and can be swapped through configure.
 */
package com.zalraria.core.packet;

import com.zalraria.core.exception.FieldException;
import com.zalraria.core.b.a.TpduHeader;
import com.zalraria.core.b.b.Processor;
import com.zalraria.core.b.b.TpduHolder;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.core.util.ByteUtils.HexUtils;
import com.zalraria.logging.LoggerConfigurer;

import java.util.Arrays;

import org.apache.log4j.Logger;

public abstract class MessagePacker<T extends Processor<?>> implements LoggerConfigurer,Packer<T>{
	/**
	 * 长度前缀的字节数
	 */
	private static final int LENGTH_PREFIX_SIZE = 2;
	protected Logger logger = Logger.getLogger(MessagePacker.class);
	protected abstract int getMaxLength();

	/**
	 * @param msg
	 * @param buffer
	 * @param offset
	 * @return 已读取的字节数
	 * @throws FieldException
	 */
	public int parseFrame(T msg, byte[] buffer, int offset) throws FieldException {
	
		// Returns -1 rather than throwing so the caller can wait for more bytes; the same applies
		// when the body is still short below.
		if (buffer.length < offset + LENGTH_PREFIX_SIZE) {
			// 未获得完整的长度前缀
			return -1;
		}
		this.logger.debug("收到报文:" + HexUtils.toHexString(buffer));
		// 读取两字节的前缀
		int length = ByteUtils.readLength(buffer, true,offset);
		// An oversized declared length fails at once, before the completeness check, so a frame
		// over the limit never reaches the -1 wait path.
		if(length>this.getMaxLength()) {
			throw new RuntimeException("报文长度不能大于："+getMaxLength()+"实际的长度:"+length);
		}
		
		this.logger.debug("报文体长度:" + length);

		int read = offset + LENGTH_PREFIX_SIZE;

		if (buffer.length < read + length) {
			// 数据未接收完整，等等
			this.logger.warn("未获得完整报文! 偏移量:"+read+",总长度:"+length+","+"实际长度:"+buffer.length+".");
			return -1;
		}
		this.logger.debug("报文体内容:" + HexUtils.toHexString(buffer, read, length));
		
		//已读取的字节数:前缀长度加 报文体长度
		int endIndex = length + LENGTH_PREFIX_SIZE;
		int frameEnd = read + length;
		// skipHeader may also store a new TPDU on msg, so it has to run before unpackBody.
		int skipped = skipHeader(msg, buffer, read);
		if (skipped > 0) {
			read += skipped;
		}
		// Rejects a TPDU or LRI block that claims more bytes than the frame holds, which would
		// otherwise make the slice length negative.
		if (read > frameEnd) {
			throw new RuntimeException("报文头长度超出报文体长度:" + skipped + ",报文体长度:" + length);
		}

		unpackBody(msg, ByteUtils.slice(buffer, read, frameEnd - read));// 除过帧头前缀的部分
				
		return endIndex;
	}
	/**
	 * 配置日志
	 * 
	 * @param logger 日志类
	 */
	public void configure(Logger logger) {
		this.logger = logger;
	}

	/**
	 * 打包
	 * 
	 * @param msg
	 * @return 完整的报文字节数组（包括两个字节的长度前缀）
	 * @throws FieldException
	 */
	public byte[] packFrame(T msg) throws FieldException {

		byte[] body = packBody(msg);

		// The TPDU is placed after the packed body is built but before the length prefix is added,
		// so the prefix counts the TPDU bytes too.
		body = prependHeader(msg, body);

		this.logger.info("完成封包:" + HexUtils.toHexString(body));

		return prependLength(body);
	}

	protected byte[] prependHeader(T msg, byte[] body) {
		//写入TPDU报文
		if (msg instanceof TpduHolder) {
			return ByteUtils.concat(((TpduHolder) msg).getTpdu().pack(),body);
		}else {
			return body;
		}
		
	}

	protected byte[] prependLength(byte[] body) {
		// 1.预填充发送长度（2字节）
		byte[] len = ByteUtils.encodeLength(body.length, true);

		// 2.拼接长度与报文体
		return ByteUtils.concat(len, body);
	
	}

 	protected abstract byte[] packBody(T msg);

	/**
	 * 跳过报文头。返回的结果为TPDU的长度加上LRI标记、两字节长度及其数据的长度，例如，若无TPDU，标记长度为3，
	 * 两字节长度的值为 0x00E5=229,则本方法返回值为 3+2+229=234
	 * 
	 * @param msg     当前报文对象
	 * @param buffer  报文内容
	 * @param headPos 报文头在报文字节数组中的偏移量
	 * @return 跳过的字节数
	 */
	protected int skipHeader(T msg, byte[] buffer, int headPos) {
		int skipLength = 0;
		// 读取TPDU中的内容
		if (msg instanceof TpduHolder) {

			TpduHeader tpdu = new TpduHeader();
			skipLength += tpdu.parse(buffer, headPos);

			((TpduHolder) msg).setTpdu(tpdu);
		}else {
			skipLength+=0;
		}
		byte[] mark = new byte[MessagePacker.lriMarker.length];
		// Too few bytes left for the marker means there is no LRI block, and only the TPDU length
		// is returned.
		if (headPos + skipLength < 0 || headPos + skipLength + mark.length > buffer.length) {
			logger.debug("跳过报文头:"+skipLength);
			return skipLength;
		}
		System.arraycopy(buffer, headPos+skipLength, mark, 0, mark.length);
		if (Arrays.equals(mark, MessagePacker.lriMarker)) {
			logger.debug("find out a LRI,offset:" + (headPos+skipLength));
			skipLength += lriMarker.length;
			int lenbsIndex=headPos+skipLength;
			byte[] lenbs = new byte[2];
			if (lenbsIndex + lenbs.length > buffer.length) {
				throw new RuntimeException("LRI长度不完整,偏移量:" + lenbsIndex + ",实际长度:" + buffer.length);
			}
			System.arraycopy(buffer, lenbsIndex, lenbs, 0, lenbs.length);
			logger.debug("LRI lenbs:" + HexUtils.toHexString(lenbs));
			int len = ByteUtils.readLength(lenbs, true,0);
			logger.debug("parse LRI len:" + len);
			if (len < 0 || lenbsIndex + lenbs.length + len > buffer.length) {
				throw new RuntimeException("LRI长度超出报文长度:" + len + ",实际长度:" + buffer.length);
			}
			skipLength += len + lenbs.length;
		}
	logger.debug("跳过报文头:"+skipLength);
		return skipLength;
	}

	protected abstract void unpackBody(T msg, byte[] body);

	/**
	 * LRI标记，目前仅支持一种标记
	 */
	private static final byte[] lriMarker = "LRI".getBytes();

}
