/*
 * Reversibly encodes a password as uppercase hex. encrypt splits the ISO-8859-1 bytes into 8-byte
 * blocks padded with spaces, passes each block through a ByteCodec built from the static key, and
 * writes two hex digits for each resulting byte. decrypt takes the hex 16 characters at a time,
 * turns each pair back into a byte, decodes through a codec made from the same key, and strips
 * trailing spaces.
 */
package com.zalraria.core.crypto;

import com.zalraria.core.util.ByteCodec;
import com.zalraria.core.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.log4j.Logger;

class DesPasswordCipher implements PasswordStrategy{
	private Logger log = Logger.getLogger(DesPasswordCipher.class);
	
	private static String key = "CHANGEME";
	private static int blockBytes = 8;
	public static final char[] BASE32_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
			'F', 'G', 'H', 'J', 'K', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'V', 'W', 'X', 'Y', 'Z' };
	public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private void appendHex(ByteCodec codec,byte[] block,StringBuilder output){
		for (byte order : codec.encrypt(block)) {
			// The high nibble comes first, masked with 0xf so that the sign extension of a
			// negative byte cannot index past the table; byte 0xA7 gives 'A' then '7'.
			output.append(HEX_DIGITS[(order >> 4) & 0xf]);
			output.append(HEX_DIGITS[order & 0xf]);
		}
	}
	
	private void decodeHex(ByteCodec codec,char[] chs,StringBuilder output){
		ByteArrayOutputStream bb = new ByteArrayOutputStream();
		int firstOrder = -1;
		for (int i = 0; i < chs.length; i++) {
			if (firstOrder == -1) {
				firstOrder = ByteUtils.indexOf(HEX_DIGITS, chs[i]);
				if (firstOrder == -1) {
					throw new RuntimeException("unknown hex char:" + chs[i]);
				}
			} else {
				// The second character of a pair supplies the low nibble; for 'A','7' this is (10
				// << 4) ^ 7 = 167, written as byte 0xA7.
				bb.write((firstOrder << 4) ^ ByteUtils.indexOf(HEX_DIGITS, chs[i]));
				firstOrder = -1;
			}
		}

		// ISO-8859-1 maps each decrypted byte to exactly one char, mirroring the charset that
		// encrypt used.
		output.append(new String(codec.decrypt(bb.toByteArray()), StandardCharsets.ISO_8859_1));
	}
	
	public static final void demo(String[] args) {
		DesPasswordCipher ps = new DesPasswordCipher();
		String cipher = ps.encrypt("1234567890");
		System.out.println(cipher);
		System.out.println(ps.decrypt(cipher));
	}
	
	@Override
	public String getName() {
		return "DES";
	}
	
	@Override
	public String encrypt(String plain){
		try {
			byte[] clear = plain.getBytes("ISO8859-1");
			byte[] block;
			StringBuilder output = new StringBuilder(clear.length*2);	
			ByteCodec codec = new ByteCodec(key.getBytes());
			int pos = 0;
			// every block is space-padded to 8 bytes; decrypt trims the padding
			while(pos < clear.length) {
				// This is the number of bytes to copy from this position: a 10-byte input copies 8
				// at position 0 and 2 at position 8, leaving 6 spaces of padding.
				int clearOffset = pos + blockBytes < clear.length ? blockBytes : clear.length - pos;
				block = new byte[blockBytes];
				Arrays.fill(block, (byte)0x20);
				System.arraycopy(clear, pos, block, 0,clearOffset);
				appendHex(codec,block,output);
				pos += block.length;
			}
			return output.toString();
		} catch (UnsupportedEncodingException e) {
			log.error("failed to decode password!", e);
			throw new RuntimeException("unexpected exception!", e);
		}		
	}
	
	
	@Override
	public String decrypt(String cipher) {	
		// Each block is read as 16 hex chars; an empty input passes this check and yields an empty
		// string.
		if(cipher.length()%16 != 0){
			throw new RuntimeException("encrypt msg should be multipled by 16!");
		}
		StringBuilder output = new StringBuilder();	
		ByteCodec codec = new ByteCodec(key.getBytes());

		for(int i=0;i<cipher.length();i+=16){
			String hexChars = cipher.substring(i, i+16);
			decodeHex(codec,hexChars.toCharArray(),output); 
		}

		// Removes the block padding; any spaces the plain text itself ended with are removed too.
		return output.toString().replaceAll(" +\\z", "");
	}
		

}
