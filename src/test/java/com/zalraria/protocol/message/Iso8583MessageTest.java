/*
 * Round-trip tests for the 8583 message classes: a request built through setters is packed to
 * bytes and read back through Iso8583Response.unpackFrom, and each field must equal what was set.
 * One test drives MessageEncryptor.encryptPayload through a proxied PosDevice to check which bytes
 * the MAC covers and where the MAC lands. Another checks amounts of several lengths and
 * variable-length fields.
 */
package com.zalraria.protocol.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalraria.device2.PosDevice;
import com.zalraria.emv.MessageEncryptor;
import com.zalraria.protocol.message.Iso8583Message.Iso8583Request;
import com.zalraria.protocol.message.Iso8583Message.Iso8583Response;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

public class Iso8583MessageTest {
	/**
	 * Field numbers handed to the 0200 request; 64 comes last, and the MAC test expects the value
	 * given to setRawBytes to fill the final 8 bytes of the packed message.
	 */
	private static final int[] SALE_FIELDS = { 2, 3, 4, 11, 12, 13, 14, 15, 22, 23, 25, 26, 32, 35, 36, 37,
			38, 39, 41, 42, 44, 49, 52, 53, 55, 60, 62, 63, 64 };

	private static Iso8583Request sale(String amount) {
		Iso8583Request req = new Iso8583Request("0200", SALE_FIELDS);
		req.setPan("6222021234567890123");
		req.setProcessingCode("000000");
		req.setAmount(amount);
		req.setTraceNumber("000123");
		req.setExpiryDate("2512");
		req.setPosEntryMode("051");
		req.setCardSequenceNumber("001");
		req.setPosConditionCode(0);
		req.setTrack2("6222021234567890123=25122201234567890");
		req.setTerminalId("12345678");
		req.setMerchantId("123456789012345");
		req.setPinBlock(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		req.setIcCardData(new byte[] { (byte) 0x9F, 0x26, 0x08, 0, 0, 0, 0, 0, 0, 0, 0 });
		req.setReservedPrivate60("22000001000501000");
		req.setRawBytes(new byte[] { 9, 8, 7, 6, 5, 4, 3, 2 });
		return req;
	}

	private static Iso8583Response unpack(byte[] packed) {
		Iso8583Response resp = new Iso8583Response();
		resp.unpackFrom(packed);
		return resp;
	}

	@Test
	public void saleRequestPacksAndUnpacksToSameFields() {
		Iso8583Request req = sale("000000001234");
		Iso8583Response resp = unpack(req.pack());
		assertEquals("0200", resp.getMti());
		assertEquals(req.getPan(), resp.getPan());
		assertEquals(req.getProcessingCode(), resp.getProcessingCode());
		assertEquals(req.getAmount(), resp.getAmount());
		assertEquals(req.getTraceNumber(), resp.getTraceNumber());
		assertEquals(req.getExpiryDate(), resp.getExpiryDate());
		assertEquals(req.getPosEntryMode(), resp.getPosEntryMode());
		assertEquals(req.getCardSequenceNumber(), resp.getCardSequenceNumber());
		assertEquals(req.getPosConditionCode(), resp.getPosConditionCode());
		assertEquals(req.getPinLength(), resp.getPinLength());
		assertEquals(req.getTrack2(), resp.getTrack2());
		assertEquals(req.getTerminalId(), resp.getTerminalId());
		assertEquals(req.getMerchantId(), resp.getMerchantId());
		assertEquals(req.getCurrencyCode(), resp.getCurrencyCode());
		assertEquals(req.getSecurityControl(), resp.getSecurityControl());
		assertEquals(req.getReservedPrivate60(), resp.getReservedPrivate60());
		assertArrayEquals(req.getPinBlock(), resp.getPinBlock());
		assertArrayEquals(req.getIcCardData(), resp.getIcCardData());
		assertArrayEquals(req.getRawBytes(), resp.getRawBytes());
		assertEquals(null, resp.getRetrievalRef());
	}

	/**
	 * The proxied device answers any call by keeping its first argument as the MAC input and
	 * returning the fixed 8 bytes, so the test sees exactly what encryptPayload asks the device to
	 * MAC.
	 */
	@Test
	public void macInputIsPackedMessageLessLast8Bytes() {
		final byte[][] macInput = new byte[1][];
		final byte[] mac = { 1, 1, 2, 3, 5, 8, 13, 21 };
		PosDevice device = (PosDevice) Proxy.newProxyInstance(PosDevice.class.getClassLoader(),
				new Class<?>[] { PosDevice.class }, (proxy, method, args) -> {
					macInput[0] = (byte[]) args[0];
					return mac;
				});
		Iso8583Request req = sale("1234");
		// encryptPayload runs while sale's placeholder 8 bytes are still set; the check below
		// holds because the MAC input stops 8 bytes short of the end, so only the placeholder's
		// length shapes the covered bytes, not its content.
		req.setRawBytes(MessageEncryptor.encryptPayload(device, req));
		byte[] sent = req.pack();
		assertArrayEquals(Arrays.copyOf(sent, sent.length - 8), macInput[0]);
		assertArrayEquals(mac, Arrays.copyOfRange(sent, sent.length - 8, sent.length));
	}

	@Test
	public void amountAndVariableLengthFieldsKeepTheirValues() {
		// Parsing both sides as long lets leading zeros differ, e.g. 1 against 000000000001;
		// 999999999999 fills twelve digits.
		for (String cents : new String[] { "1", "1234", "999999999999" }) {
			assertEquals(Long.parseLong(cents), Long.parseLong(unpack(sale(cents).pack()).getAmount()));
		}
		Iso8583Request req = new Iso8583Request("0810", new int[] { 2, 35, 39, 54, 60, 62, 63 });
		// 300 bytes is more than one length byte can count (255), and byte i holds i mod 256, so a
		// cut or reordering shows.
		byte[] keys = new byte[300];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = (byte) i;
		}
		req.setPan("6222021234567890");
		req.setTrack2("622202123456789=2512");
		req.setResponseCode("00");
		req.setAdditionalAmounts("1002156C000000012345");
		req.setReservedPrivate60("00000001003");
		req.setReservedPrivate62(keys);
		// Chinese text must survive, so pack and unpack must agree on the character encoding.
		req.setReservedPrivate63("01 操作员");
		Iso8583Response resp = unpack(req.pack());
		assertEquals("0810", resp.getMti());
		assertEquals("6222021234567890", resp.getPan());
		assertEquals("622202123456789=2512", resp.getTrack2());
		assertEquals("00", resp.getResponseCode());
		assertEquals("1002156C000000012345", resp.getAdditionalAmounts());
		assertEquals("00000001003", resp.getReservedPrivate60());
		assertArrayEquals(keys, resp.getReservedPrivate62());
		assertEquals("01 操作员", resp.getReservedPrivate63());
		// Field 4 is not in this request's list, so the amount reads back null.
		assertEquals(null, resp.getAmount());
	}
}
