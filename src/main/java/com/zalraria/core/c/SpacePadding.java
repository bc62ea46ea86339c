package com.zalraria.core.c;

import com.zalraria.core.exception.FieldException;

/**
 * Pads on the right with the pad character up to the field length; unpad strips it again.
 */
public class SpacePadding implements Padding {
	private final char pad;

	public SpacePadding(char pad) {
		this.pad = pad;
	}

	@Override
	public String pad(String data, int maxLength) throws FieldException {
		if (data.length() > maxLength) {
			throw new FieldException("field longer than " + maxLength + ": " + data);
		}
		StringBuilder sb = new StringBuilder(data);
		while (sb.length() < maxLength) {
			sb.append(pad);
		}
		return sb.toString();
	}

	@Override
	public String unpad(String data) throws FieldException {
		int end = data.length();
		while (end > 0 && data.charAt(end - 1) == pad) {
			end--;
		}
		return data.substring(0, end);
	}
}
