/*
 * Shared parse and pack flow for fixed-length headers. parse checks that enough bytes remain and
 * copies exactly getLength() bytes from the offset. It then hands them to the subclass's
 * decodeHeader. pack returns whatever encodeHeader builds and logs it as hex. The protected
 * helpers give subclasses ISO-8859-1 string conversion, fourteen-digit yyyyMMddHHmmss dates and
 * space padding through one static padder. Every failure in these helpers is rethrown as an
 * unchecked RuntimeException.
 */
package com.zalraria.core.b.a;

import com.zalraria.core.c.Padding;
import com.zalraria.core.c.SpacePadding;
import com.zalraria.core.exception.FieldException;
import com.zalraria.core.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public abstract class HeaderBase implements Header {
	private static final char PAD_CHAR = ' ';
	private static final Padding padder = new SpacePadding(PAD_CHAR);
	private Logger log = Logger.getLogger(HeaderBase.class);

	/**
	 * Header拆包
	 * 
	 * @param buf
	 * @return 返回解析的字段长度
	 */
	@Override
	public int parse(byte[] buf, int offset) {
		// Bounds check on the fixed length. For example, a 5-byte header with a 12-byte buffer at
		// offset 8 needs 13 bytes and returns -1. At offset 7 it copies bytes 7 to 11 and returns
		// 5, so the caller can advance its offset by the returned count.
		if (buf.length < getLength() + offset) {
			return -1; // 长度不足,解析错误
		}

		// 提取报文头字节
		byte[] fdbyte = new byte[getLength()];
		System.arraycopy(buf, offset, fdbyte, 0, getLength());
		log.debug("报文头内容:[" + ByteUtils.Hex.encode(fdbyte) + "]");
		decodeHeader(fdbyte);
		log.debug("报文头解包:[" + toString() + "]");
		return getLength();
	}

	/**
	 * Always throws, wrapping the field error with context.
	 */
	private void fieldExceptionHandler(FieldException e) {
		throw new RuntimeException("填充报文头字段错误!" + e.getMessage(), e);
	}

	/**
	 * 填充字段
	 * 
	 * @param str
	 * @param maxLen
	 * @return
	 */
	protected String padField(String str, int maxLen) {
		try {
			return padder.pad(str, maxLen);
		} catch (FieldException e) {
			// The handler always throws, so the null return below is never reached.
			fieldExceptionHandler(e);
		}
		return null;
	}

	/**
	 * 格式化日期
	 * 
	 * @param date
	 * @return
	 */
	protected String formatDate(Date date) {
		// A new formatter is built on each call, because SimpleDateFormat keeps mutable state and
		// is not thread-safe.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(date);
	}

	/**
	 * 字节转字符串
	 * 
	 * @param dt
	 * @param offset
	 * @param count
	 * @return
	 */
	protected String decodeString(byte[] dt, int offset, int count) {
		try {
			// ISO-8859-1 maps each byte to one char, so count bytes yield exactly count
			// characters.
			String str = new String(dt, offset, count, "ISO8859-1");
			return str;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 解析日期字符串
	 * 
	 * @param str
	 * @return
	 */
	protected Date parseDate(String str) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date d;
		try {
			d = df.parse(str);
		} catch (ParseException e) {
			throw new RuntimeException("格式化日期异常!" + str + "," + e.getMessage(), e);
		}
		return d;
	}

	protected abstract void decodeHeader(byte[] fdbyte);

	protected abstract byte[] encodeHeader();

	/**
	 * Header封包
	 * 
	 * @return
	 */
	@Override
	public byte[] pack() {
		byte[] headerByte = encodeHeader();
		// Nothing is logged when the subclass returns null.
		if (headerByte != null) {
			log.debug("报文头 封包:[" + ByteUtils.Hex.encode(headerByte) + "]");
		}
		return headerByte;
	}

	/**
	 * Replaces the logger used by parse and pack.
	 */
	@Override
	public void configure(Logger log) {
		this.log = log;
	}

	/**
	 * 字符串转字节
	 * 
	 * @param str
	 * @return
	 */
	protected byte[] encodeString(String str) {
		try {
			// Chars outside ISO-8859-1 are replaced by the platform's substitute byte, but the
			// array still has one byte per char.
			byte[] au = str.getBytes("iso8859-1");
			return au;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 解包报文头字段
	 * 
	 * @param field
	 * @return
	 * @throws FieldException
	 */
	protected String unpadField(String field) throws FieldException {
		String ret = null;
		try {
			ret = padder.unpad(field);
		} catch (FieldException e) {
			// The checked FieldException is rethrown as a RuntimeException, so callers see an
			// unchecked error despite the throws clause.
			throw new RuntimeException("解报文头字段错误!" + e.getMessage(), e);
		}
		return ret;
	}
}
