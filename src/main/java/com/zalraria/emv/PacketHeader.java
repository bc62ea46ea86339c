/*
 * Splits the first 20 bytes of data into five fixed-width text fields: 2 bytes of label, 2 of
 * version, 3 of serial number, 1 of flag and 12 of terminal id, with the terminal id trimmed.
 * Reading goes through a static cursor that is reset on each construction.
 */
package com.zalraria.emv;

public class PacketHeader {

	private String label;
	private String version;
	private String serialNo;
	private String flag;
	private String terminalId;
	private static int offset = 0;

	private byte[] data;

	public PacketHeader(byte[] data) {
		this.data = data;
		offset = 0;
		this.label = readField(2);
		this.version = readField(2);
		this.serialNo = readField(3);
		this.flag = readField(1);
		// Reading ends at offset 20; data shorter than that makes arraycopy throw
		// IndexOutOfBoundsException.
		this.terminalId = readField(12).trim();
	}

	private String readField(int len) {
		byte[] ret = new byte[len];
		System.arraycopy(data, offset, ret, 0, len);
		offset += len;
		// Bytes are decoded with the platform default charset.
		return new String(ret);
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * Replaces the stored bytes without parsing them again, so the fields keep the values the
	 * constructor read.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public byte[] getData() {
		return data;
	}

}
