// Stand-in for the Newland ME-series reader SDK's TLVPackage: BER-TLV data objects in order; string values are hex.
package com.newland.mtype.tlv;

import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TLVPackage {
	private final List<Integer> tags = new ArrayList<Integer>();
	private final List<byte[]> values = new ArrayList<byte[]>();

	/** A null value adds nothing. */
	public void append(int tag, byte[] value) {
		if (value != null) {
			tags.add(tag);
			values.add(value);
		}
	}

	public void append(int tag, String hex) {
		append(tag, hex == null ? null : ISOUtils.hex2byte(hex));
	}

	public byte[] getValue(int tag) {
		int i = tags.indexOf(tag);
		return i < 0 ? null : values.get(i);
	}

	public byte[] pack() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < tags.size(); i++) {
			int tag = tags.get(i);
			for (int shift = 24; shift >= 0; shift -= 8) {
				if ((tag >>> shift) != 0 || shift == 0) out.write(tag >>> shift);
			}
			byte[] v = values.get(i);
			if (v.length > 255) out.write(new byte[] { (byte) 0x82, (byte) (v.length >> 8), (byte) v.length }, 0, 3);
			else if (v.length > 127) out.write(new byte[] { (byte) 0x81, (byte) v.length }, 0, 2);
			else out.write(v.length);
			out.write(v, 0, v.length);
		}
		return out.toByteArray();
	}

	/** Adds the top-level data objects of data. */
	public void unpack(byte[] data) {
		int p = 0;
		while (p < data.length) {
			int tag = data[p++] & 0xff;
			if ((tag & 0x1f) == 0x1f) {
				do {
					tag = (tag << 8) | (data[p] & 0xff);
				} while ((data[p++] & 0x80) != 0);
			}
			int len = data[p++] & 0xff;
			if (len > 0x80) {
				int n = len & 0x7f;
				len = 0;
				while (n-- > 0) len = (len << 8) | (data[p++] & 0xff);
			}
			byte[] v = new byte[len];
			System.arraycopy(data, p, v, 0, len);
			p += len;
			append(tag, v);
		}
	}
}
