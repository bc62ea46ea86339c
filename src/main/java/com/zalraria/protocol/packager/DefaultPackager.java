/*
 * Encodes and decodes ISO 8583 messages from a per-field format table built once in a static
 * block. pack walks the field numbers in MessageFields, encodes each by its format, sets its
 * bitmap bit and appends any length prefix and data, then prepends the MTI and the bitmap. unpack
 * reverses this, reading fields 2 to 64 in bitmap order, and requires that the message is used up
 * exactly. Both directions reject any field number missing from the table.
 */
package com.zalraria.protocol.packager;

import com.zalraria.core.c.SpacePadding;
import com.zalraria.core.exception.FieldException;
import com.zalraria.core.iso.MessageFields;
import com.zalraria.core.iso.Packager;
import com.zalraria.core.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * ISO 8583 in the China UnionPay POS layout: MTI (BCD), 8-byte bitmap, then fields 2-64 in
 * ascending order. n/z fields are BCD (fixed ones right-aligned with leading zeros, variable ones
 * left-aligned), an/ans text is GBK (fixed ones space-padded on the right), b is raw bytes. LLVAR
 * and LLLVAR lengths are BCD (1 and 2 bytes) and count digits, characters or bytes. No header.
 */
public class DefaultPackager implements Packager {
	private static final Charset TEXT = Charset.forName("GBK");
	/**
	 * Group 1 is the type letters, group 2 the dots (empty for a fixed length) and group 3 the
	 * length. For example, "z...104" gives z, "..." and 104.
	 */
	private static final Pattern SPEC = Pattern.compile("([a-z]+)(\\.*)(\\d+)");
	/** Type, then ".." for LLVAR or "..." for LLLVAR, then the (maximum) length. */
	private static final String[] FORMATS = new String[65];
	static {
		String[] table = { "2 n..19", "3 n6", "4 n12", "11 n6", "12 n6", "13 n4", "14 n4", "15 n4",
				"22 n3", "23 n3", "25 n2", "26 n2", "32 n..11", "33 n..11", "35 z..37", "36 z...104",
				"37 an12", "38 an6", "39 an2", "41 ans8", "42 ans15", "48 n...322", "49 an3", "52 b8",
				"53 n16", "54 an...20", "55 b...255", "60 n...17", "61 n...29", "62 b...512",
				"63 ans...163", "64 b8" };
		// Each row splits on its single space into a field number and a format. Numbers not listed
		// stay null, so format rejects them.
		for (String row : table) {
			String[] parts = row.split(" ");
			FORMATS[Integer.parseInt(parts[0])] = parts[1];
		}
	}

	private final SpacePadding padding = new SpacePadding(' ');
	private Logger logger = Logger.getLogger(DefaultPackager.class);

	@Override
	public MessageFields createFields() {
		return new MessageFields();
	}

	@Override
	public void configure(Logger logger) {
		this.logger = logger;
	}

	@Override
	public byte[] pack(MessageFields fields) throws FieldException {
		String mti = fields.getMti();
		// A 4-digit MTI packs into exactly the 2 BCD bytes that unpack reads back.
		if (mti.length() != 4) {
			throw new FieldException("MTI not set");
		}
		byte[] bitmap = new byte[8];
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int n : fields.getFieldNumbers()) {
			Matcher f = format(n);
			String type = f.group(1);
			int max = Integer.parseInt(f.group(3));
			boolean fixed = f.group(2).isEmpty();
			byte[] data;
			int len;
			if (type.equals("b")) {
				data = fields.getBytes(n);
				len = data.length;
			} else {
				String s = fields.getString(n);
				if (type.equals("n") || type.equals("z")) {
					if (fixed) {
						// Fixed n/z values are zero-padded on the left to full length; for
						// example, field 4 holding "100" becomes "000000000100". Variable values
						// keep their own length.
						s = ByteUtils.leftPad(s, max, '0');
					}
					if (!s.matches(type.equals("n") ? "\\d*" : "[\\d=]*")) {
						throw new FieldException("field " + n + " is not " + type + ": " + s);
					}
					len = s.length();
					// Fixed values with an odd digit count get their pad nibble on the left,
					// variable ones on the right. Field 22 (n3) "021" becomes 0x00 0x21, and field
					// 2 "1234567" becomes 0x12 0x34 0x56 0x70.
					data = bcd(s, fixed);
				} else {
					// len counts encoded GBK bytes, not characters, so a two-byte character counts
					// twice against the maximum.
					data = (fixed ? padding.pad(s, max) : s).getBytes(TEXT);
					len = data.length;
				}
			}
			// Fixed fields must match their length exactly; variable fields only must not exceed
			// the maximum.
			if (fixed ? len != max : len > max) {
				throw new FieldException("field " + n + " length " + len + " does not fit " + f.group());
			}
			// Field n sets bit n-1 of the bitmap, most significant bit first. Field 2 sets 0x40 in
			// byte 0, and field 64 sets 0x01 in byte 7.
			bitmap[(n - 1) / 8] |= 0x80 >> ((n - 1) % 8);
			if (!fixed) {
				// The length prefix is the decimal length as 2 BCD digits for LLVAR (one byte) or
				// 4 digits for LLLVAR (two bytes). A length of 150 in field 55 becomes 0x01 0x50.
				byte[] prefix = bcd(ByteUtils.leftPad(String.valueOf(len), f.group(2).length() == 2 ? 2 : 4, '0'), true);
				body.write(prefix, 0, prefix.length);
			}
			body.write(data, 0, data.length);
		}
		byte[] packed = ByteUtils.concat(ByteUtils.concat(bcd(mti, true), bitmap), body.toByteArray());
		logger.debug("ISO8583 packed: MTI " + mti + ", " + packed.length + " bytes");
		return packed;
	}

	@Override
	public void unpack(MessageFields fields, byte[] data, int offset, int length) throws FieldException {
		fields.clear();
		int end = offset + length;
		// The first 10 bytes must hold the 2-byte BCD MTI and the 8-byte bitmap.
		int pos = need(offset, 10, end, "header");
		fields.setMti(unbcd(data, pos, 4, true));
		byte[] bitmap = Arrays.copyOfRange(data, pos + 2, pos + 10);
		pos += 10;
		if ((bitmap[0] & 0x80) != 0) {
			throw new FieldException("secondary bitmap not supported");
		}
		for (int n = 2; n <= 64; n++) {
			if ((bitmap[(n - 1) / 8] & (0x80 >> ((n - 1) % 8))) == 0) {
				continue;
			}
			Matcher f = format(n);
			String type = f.group(1);
			int len = Integer.parseInt(f.group(3));
			boolean fixed = f.group(2).isEmpty();
			if (!fixed) {
				int prefix = f.group(2).length() == 2 ? 1 : 2;
				String digits = unbcd(data, need(pos, prefix, end, "field " + n), prefix * 2, true);
				// The prefix must be all decimal digits and within the format's maximum; nibbles
				// such as D fail here.
				if (!digits.matches("\\d+") || Integer.parseInt(digits) > len) {
					throw new FieldException("field " + n + " bad length " + digits);
				}
				len = Integer.parseInt(digits);
				pos += prefix;
			}
			boolean bcd = type.equals("n") || type.equals("z");
			// BCD takes half a byte per digit, rounded up, so 19 digits take 10 bytes; other types
			// take len bytes.
			int size = bcd ? (len + 1) / 2 : len;
			need(pos, size, end, "field " + n);
			if (type.equals("b")) {
				fields.setField(n, Arrays.copyOfRange(data, pos, pos + size));
			} else if (bcd) {
				// Fixed values drop their left pad nibble and variable values their right one,
				// mirroring pack.
				String s = unbcd(data, pos, len, fixed);
				if (!s.matches(type.equals("n") ? "\\d*" : "[\\d=]*")) {
					throw new FieldException("field " + n + " is not " + type + ": " + s);
				}
				fields.setField(n, s);
			} else {
				String s = new String(data, pos, size, TEXT);
				// Only fixed text fields lose their padding; variable ones keep any trailing
				// spaces.
				fields.setField(n, fixed ? padding.unpad(s) : s);
			}
			pos += size;
		}
		// Leftover bytes after the last field make the whole message invalid instead of being
		// ignored.
		if (pos != end) {
			throw new FieldException((end - pos) + " bytes left after field data");
		}
	}

	private static Matcher format(int n) throws FieldException {
		if (n < 2 || n >= FORMATS.length || FORMATS[n] == null) {
			throw new FieldException("no format for field " + n);
		}
		Matcher m = SPEC.matcher(FORMATS[n]);
		// matches() has to run before group() can be read.
		m.matches();
		return m;
	}

	private static int need(int pos, int size, int end, String what) throws FieldException {
		if (pos + size > end) {
			throw new FieldException(what + " runs past the end of the message");
		}
		return pos;
	}

	/** Digits (and '=' as D) to BCD; an odd count gets a 0 nibble on the left or the right. */
	private static byte[] bcd(String digits, boolean padLeft) {
		if (digits.length() % 2 != 0) {
			digits = padLeft ? "0" + digits : digits + "0";
		}
		return ByteUtils.hexToBytes(digits.replace('=', 'D'));
	}

	private static String unbcd(byte[] data, int pos, int digits, boolean padLeft) {
		// Reads (digits+1)/2 bytes as hex. For 7 digits with padLeft false, 4 bytes give 8 hex
		// characters and the last one is cut.
		String hex = ByteUtils.bytesToHex(data, pos, (digits + 1) / 2);
		if (digits % 2 != 0) {
			hex = padLeft ? hex.substring(1) : hex.substring(0, digits);
		}
		return hex.replace('D', '=');
	}
}
