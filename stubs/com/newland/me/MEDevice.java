// Stand-in for a Newland ME-series reader (ME11, ME30): one simulated reader serving every module the drivers ask for.
// Its card, keypad PIN and serial number come from com.zalraria.sim.SimReader; events reach listeners from a worker thread.
package com.newland.me;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.zalraria.core.util.CryptoUtil;
import com.zalraria.sim.SimReader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

class MEDevice implements Device, CardReader, Swiper, PinInput, EmvModule, EmvTransController, QPBOCModule, KeyBoard, LCD, Printer {
	/** The reader keeps its keys across connections. */
	private static final SimReader.Keys keys = new SimReader.Keys();
	private final DeviceEventListener closeListener;
	private final List<AIDConfig> aids = new ArrayList<AIDConfig>();
	private final Map<String, CAPublicKey> caKeys = new HashMap<String, CAPublicKey>();
	private OnlinePinConfig onlinePinConfig;
	private DeviceConnParams bundle;
	private volatile EmvControllerListener emvListener;
	private volatile EmvTransInfo emvInfo;

	MEDevice(DeviceEventListener closeListener) {
		this.closeListener = closeListener;
	}

	/**
	 * Each event runs on a new thread, so a listener hears it only after the call that posted it
	 * has returned.
	 */
	private static void later(Runnable r) {
		new Thread(r).start();
	}

	@SuppressWarnings("unchecked")
	private static void post(final DeviceEventListener listener, final DeviceEvent event) {
		later(() -> listener.onEvent(event, listener.getUIHandler()));
	}

	/**
	 * Each call that throws this is not performed at all by the simulated reader.
	 */
	private static UnsupportedOperationException notSimulated() {
		return new UnsupportedOperationException("not simulated");
	}

	/**
	 * Every ModuleType gets this same object, so all modules share one set of keys, AIDs and EMV
	 * state.
	 */
	@Override
	public Object getStandardModule(ModuleType type) {
		return this;
	}

	@Override
	public void destroy() {
		post(closeListener, new ConnectionCloseEvent(null));
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo(SimReader.serial());
	}

	@Override
	public void setDeviceDate(Date date) {
		throw notSimulated();
	}

	@Override
	public void setDeviceParams(TLVPackage params) {
		throw notSimulated();
	}

	@Override
	public void setBundle(DeviceConnParams params) {
		bundle = params;
	}

	/** The card of SimReader is presented at once: chip inserted, stripe swiped, or none (the event has no reader). */
	@Override
	public void openCardReader(OpenCardType[] types, long timeout, TimeUnit unit, String prompt, CardRule rule, DeviceEventListener listener) {
		boolean chip = SimReader.chip();
		boolean presented = !SimReader.cardType().equals("none") && Arrays.asList(types).contains(chip ? OpenCardType.ICCARD : OpenCardType.SWIPER);
		post(listener, new OpenCardReaderEvent(presented ? new ModuleType[] { chip ? ModuleType.COMMON_ICCARD : ModuleType.COMMON_SWIPER } : null));
	}

	/** Nothing is held open or waited for in the simulated reader. */
	@Override
	public void closeCardReader() {
	}

	@Override
	public void cancelCardRead() {
	}

	@Override
	public SwipResult readPlainResult(SwiperReadModel[] tracks) {
		return new SwipResult(SwipResultType.SUCCESS, SimReader.pan(), SimReader.expiry(), null, SimReader.track2().getBytes(), null);
	}

	@Override
	public byte[] loadMainKey(KekUsingType type, int index, byte[] key) {
		return keys.loadMain(CryptoUtil.decrypt(key, ISOUtils.hex2byte(SimReader.kek())));
	}

	@Override
	public byte[] loadWorkingKey(WorkingKeyType type, int mainIndex, int index, byte[] key) {
		return keys.loadWork(index, key);
	}

	@Override
	public byte[] loadWorkingKeyAndVerify(WorkingKeyType type, int mainIndex, int index, byte[] key, byte[] checkValue) {
		byte[] kcv = keys.loadWork(index, key);
		if (!Arrays.equals(Arrays.copyOf(kcv, checkValue.length), checkValue)) throw new DeviceRTException(1009, "check value differs");
		return kcv;
	}

	@Override
	public byte[] encrypt(WorkingKey key, EncryptType type, byte[] data, byte[] iv) {
		return keys.encrypt(key.getIndex(), data);
	}

	@Override
	public byte[] decrypt(WorkingKey key, EncryptType type, byte[] data, byte[] iv) {
		return CryptoUtil.decrypt(data, keys.key(key.getIndex()));
	}

	@Override
	public byte[] calcMac(MacAlgorithm algorithm, WorkingKey key, byte[] data) {
		return keys.mac(data);
	}

	/** The PIN of SimReader is typed on the keypad; account is the PAN padded with F. */
	@Override
	public void startStandardPinInput(WorkingKey key, PinManageType manageType, AccountInputType accountType, String account, int maxLen,
			byte[] pinPadding, boolean enterEnabled, String prompt, int timeout, TimeUnit unit, DeviceEventListener listener) {
		String pin = SimReader.pin();
		pin = pin.substring(0, Math.min(maxLen, pin.length()));
		byte[] block = pin.isEmpty() ? new byte[0] : keys.pinBlock(pin, ISOUtils.unPadRight(account, 'F'));
		post(listener, new PinInputEvent(pin.length(), block, null));
	}

	@Override
	public PinInputEvent startPinInputWithoutKeyboard(WorkingKey key, PinManageType manageType, AccountInputType accountType, String account,
			byte[] pin, int keyIndex, byte[] disabledKeys, byte[] enabledKeys) {
		throw notSimulated();
	}

	@Override
	public void cancelPinInput() {
	}

	@Override
	public void addAID(AIDConfig aid) {
		aids.add(aid);
	}

	@Override
	public void deleteAID(byte[] aid) {
		aids.removeIf(a -> Arrays.equals(a.getAid(), aid));
	}

	@Override
	public void clearAllAID() {
		aids.clear();
	}

	@Override
	public void addCAPublicKey(byte[] rid, CAPublicKey key) {
		caKeys.put(ISOUtils.hexString(rid) + "/" + key.getIndex(), key);
	}

	@Override
	public void deleteCAPublicKey(byte[] rid, int index) {
		caKeys.remove(ISOUtils.hexString(rid) + "/" + index);
	}

	@Override
	public void clearAllCAPublicKey(byte[] rid) {
		caKeys.keySet().removeIf(k -> k.startsWith(ISOUtils.hexString(rid) + "/"));
	}

	@Override
	public EmvCardInfo getAccountInfo(Set<Integer> tags) {
		throw notSimulated();
	}

	@Override
	public void setOnlinePinConfig(OnlinePinConfig config) {
		onlinePinConfig = config;
	}

	@Override
	public void setTrmnlParams(TerminalConfig config) {
		throw notSimulated();
	}

	@Override
	public EmvTransController getEmvTransController(EmvControllerListener listener) {
		emvListener = listener;
		return this;
	}

	/** A chip card asks to go online with its ARQC data; a stripe-only card falls back. */
	@Override
	public void startEmv(int transType, int flow, BigDecimal amount, boolean forceOnline) {
		final EmvControllerListener listener = emvListener;
		long cents = amount == null ? 0 : amount.movePointRight(2).longValue();
		final EmvTransInfo info = emvInfo = SimReader.chip()
				? new EmvTransInfo(ISOUtils.hex2byte(SimReader.cardTlv() + SimReader.iccData(cents, String.format("%02d", transType)))) : null;
		later(() -> {
			try {
				if (info == null) listener.onFallback(null);
				else listener.onRequestOnline(this, info);
			} catch (Exception e) {
				listener.onError(this, e);
			}
		});
	}

	/** The chip accepts what the host approved ("00"). */
	@Override
	public void secondIssuance(final SecondIssuanceRequest request) {
		final EmvControllerListener listener = emvListener;
		final EmvTransInfo info = emvInfo;
		later(() -> {
			try {
				listener.onEmvFinished(info != null && "00".equals(request.getAuthorisationResponseCode()), info);
			} catch (Exception e) {
				listener.onError(this, e);
			}
		});
	}

	@Override
	public void cancelEmv() {
		emvInfo = null;
	}

	@Override
	public EmvTransInfo startQPBOC(BigDecimal amount, long timeout, TimeUnit unit) {
		throw notSimulated();
	}

	@Override
	public void readString(DispType type, String title, String prompt, int minLen, int maxLen, int timeout, TimeUnit unit, DeviceEventListener listener) {
		throw notSimulated();
	}

	@Override
	public void readAmt(DispType type, String title, String prompt, int minLen, int maxLen, int timeout, TimeUnit unit, DeviceEventListener listener) {
		throw notSimulated();
	}

	@Override
	public void readNumber(DispType type, String title, String prompt, int minLen, int maxLen, int timeout, TimeUnit unit, DeviceEventListener listener) {
		throw notSimulated();
	}

	@Override
	public void cancelLastReading() {
	}

	/** The simulated reader has no screen to draw on. */
	@Override
	public void clearScreen() {
	}

	@Override
	public void draw(String text) {
	}

	@Override
	public void init() {
		throw notSimulated();
	}

	@Override
	public PrinterStatus getStatus() {
		throw notSimulated();
	}
}
