// Stand-in for the Dynamicode P26/P27 SDK's BlueManager: a simulated Bluetooth reader whose card and serial number
// come from com.zalraria.sim.SimReader. Answers are maps keyed by tag; "0000" holds the result code
// ("0000" done, "0002" timeout, "0001" failed). Connection states reach the listener from a worker thread.
package com.dynamicode.p26.mzf.lib.model;

import android.content.Context;

import com.dynamicode.p26.mzf.lib.bluetooth4.DcBleDevice;
import com.dynamicode.p26.mzf.lib.inter.BlueStateListener;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.sim.SimReader;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class BlueManager {
	private static final SimReader.Keys keys = new SimReader.Keys();
	private final BlueStateListener listener;
	private volatile String address;
	private String cardPan;

	private BlueManager(BlueStateListener listener) {
		this.listener = listener;
	}

	public static BlueManager creatBlueManager(Context context, BlueStateListener listener) {
		return new BlueManager(listener);
	}

	public void startConnect(final String address) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = address != null && !address.isEmpty();
				BlueManager.this.address = ok ? address : null;
				listener.conDeviceState(ok ? 1 : 0, new DcBleDevice(address));
			}
		}).start();
	}

	public boolean isConnected() {
		return address != null;
	}

	public void disconnectDevice() {
		final String was = address;
		address = null;
		if (was != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					listener.conDeviceState(2, new DcBleDevice(was));
				}
			}).start();
		}
	}

	private Map<String, String> result(String code) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("0000", isConnected() ? code : "0001");
		return m;
	}

	public Map<String, String> getDeviceInfo() {
		Map<String, String> m = result("0000");
		m.put("06", SimReader.serial());
		return m;
	}

	/** Waits for a card; "01" starts with \u0001 for a swiped stripe, \u0002 for an inserted chip. */
	public Map<String, String> startCSwiper(char mode, int timeout) {
		if (!isConnected()) return null;
		if (SimReader.cardType().equals("none")) return result("0002");
		cardPan = SimReader.pan();
		Map<String, String> m = result("0000");
		m.put("01", SimReader.chip() ? "\u0002" : "\u0001");
		return m;
	}

	public Map<String, String> getCardNumber() {
		Map<String, String> m = result("0000");
		m.put("05", SimReader.panF());
		m.put("0A", SimReader.track2D());
		m.put("06", SimReader.expiry());
		return m;
	}

	/** type 2 sale, 3 void, 4 balance; amount in yuan. */
	public Map<String, String> dealPBOCStandTrans(int type, String amount) {
		if (!SimReader.chip()) return result("0001");
		Map<String, String> m = result("0000");
		m.put("5A", SimReader.panF());
		m.put("5F34", SimReader.seq());
		m.put("57", SimReader.track2D());
		m.put("5F24", SimReader.expiryDate());
		m.put("55", SimReader.iccData(new BigDecimal(amount).movePointRight(2).longValue(), type == 4 ? "31" : type == 3 ? "20" : "00"));
		return m;
	}

	/** Second GENERATE AC: the chip accepts what the host approved ("00"). */
	public Map<String, String> dealPBOCStandTrans_Two(byte[] responseCode, byte[] issuerData) {
		return result("00".equals(new String(responseCode)) ? "0000" : "0001");
	}

	/** PIN field XOR the PAN field of the card just read, under the PIN key. */
	public Map<String, String> getPinBlock(byte[] pinField, int index) {
		Map<String, String> m = result("0000");
		m.put("01", ByteUtils.bytesToHex(keys.encrypt(2, ByteUtils.xor(pinField, SimReader.panField(cardPan)))));
		return m;
	}

	public Map<String, String> calcMac(int index, byte[] data, boolean flag) {
		Map<String, String> m = result("0000");
		m.put("01", new String(keys.mac(data)));
		return m;
	}

	public void loadMainKey(int index, byte[] key, byte[] key2) {
		if (isConnected()) keys.loadMain(key);
	}

	public boolean loadWorkKey(int index, byte[] data, byte[] checkValues) {
		return isConnected() && keys.loadWorkKeys(data);
	}

	/** Nothing waits inside the simulated reader, so there is nothing to cancel. */
	public void cancleTrans() {
	}
}
