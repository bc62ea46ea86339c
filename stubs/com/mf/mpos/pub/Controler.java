// Stand-in for the MoreFun mPOS SDK's Controler (M60A1 on the audio jack, M60B on Bluetooth): a simulated reader
// whose card, keypad PIN and serial number come from com.zalraria.sim.SimReader. Every call blocks until the reader answers.
package com.mf.mpos.pub;

import android.content.Context;

import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.CalPinResult;
import com.mf.mpos.pub.result.CommResult;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.sim.SimReader;

import java.util.Arrays;

public class Controler {
	private static final SimReader.Keys keys = new SimReader.Keys();
	private static CommEnum.CONNECTMODE mode;
	private static volatile boolean connected;
	private static String emvData;

	/**
	 * The context is not used and nothing is opened here; only the mode is kept, and connectPos
	 * reads it to decide whether a connection succeeds.
	 */
	public static void Init(Context context, CommEnum.CONNECTMODE connectMode) {
		mode = connectMode;
	}

	/** On Bluetooth the reader's address is needed; on the audio jack it is "". */
	public static ConnectPosResult connectPos(String address) {
		ConnectPosResult r = new ConnectPosResult();
		r.commResult = CommEnum.COMMRET.NOERROR;
		r.bConnected = connected = mode == CommEnum.CONNECTMODE.AUDIO || (mode != null && address != null && !address.isEmpty());
		return r;
	}

	public static boolean posConnected() {
		return connected;
	}

	public static void disconnectPos() {
		connected = false;
	}

	/** An unconnected reader never answers. */
	private static <T extends CommResult> T comm(T r) {
		r.commResult = connected ? CommEnum.COMMRET.NOERROR : CommEnum.COMMRET.TIMEOUT;
		return r;
	}

	/**
	 * encrypt, index and type are ignored; the two halves are joined and loaded only when the
	 * leading bytes of their check value equal checkValue.
	 */
	public static LoadMainKeyResult LoadMainKey(CommEnum.MAINKEYENCRYPT encrypt, CommEnum.KEYINDEX index, CommEnum.MAINKEYTYPE type,
			byte[] key1, byte[] key2, byte[] checkValue) {
		LoadMainKeyResult r = comm(new LoadMainKeyResult());
		byte[] key = ByteUtils.concat(key1, key2);
		r.loadResult = connected && Arrays.equals(Arrays.copyOf(SimReader.kcv(key), checkValue.length), checkValue);
		if (r.loadResult) keys.loadMain(key);
		return r;
	}

	public static LoadWorkKeyResult LoadWorkKey(CommEnum.KEYINDEX index, CommEnum.WORKKEYTYPE type, byte[] data, int len) {
		LoadWorkKeyResult r = comm(new LoadWorkKeyResult());
		r.loadResult = connected && keys.loadWorkKeys(Arrays.copyOf(data, len));
		return r;
	}

	public static ReadPosInfoResult ReadPosInfo() {
		ReadPosInfoResult r = comm(new ReadPosInfoResult());
		if (connected) r.sn = SimReader.serial();
		return r;
	}

	/**
	 * timeout is ignored and nothing waits: SimReader's card is presented at once, or TIMEOVER is
	 * answered straight away when there is no card.
	 */
	public static OpenCardReaderResult OpenCardReader(String text, long amount, int timeout, CommEnum.OPENCARDTYPE type, String extra) {
		OpenCardReaderResult r = comm(new OpenCardReaderResult());
		if (connected) {
			String card = SimReader.cardType();
			r.cardType = card.equals("none") ? CommEnum.SWIPECARDTYPE.TIMEOVER
					: card.equals("chip") ? CommEnum.SWIPECARDTYPE.ICCARD : CommEnum.SWIPECARDTYPE.MAGCARD;
		}
		return r;
	}

	public static ReadMagcardResult ReadMagcard(CommEnum.READCARDTRACK track, CommEnum.PANMASK mask) {
		ReadMagcardResult r = comm(new ReadMagcardResult());
		if (connected) {
			r.sPan = SimReader.pan();
			r.sTrack2 = SimReader.track2().replace('=', 'D');
			r.sExpData = SimReader.expiry();
		}
		return r;
	}

	/** Runs the chip's first GENERATE AC; the reader always asks to go online. amount is in cents. */
	public static StartEmvResult StartEmv(long amount, long cashback, CommEnum.TRANSTYPE type, CommEnum.ECASHPERMIT ecash,
			CommEnum.EMVEXECTYPE exec, CommEnum.FORCEONLINE online) {
		StartEmvResult r = comm(new StartEmvResult());
		emvData = connected && SimReader.chip() ? SimReader.iccData(amount,
				type == CommEnum.TRANSTYPE.FUNC_BALANCE ? "31" : type == CommEnum.TRANSTYPE.FUNC_VOID_SALE ? "20" : "00") : null;
		r.execResult = emvData != null ? CommEnum.STARTEMVRESULT.ONLINE : CommEnum.STARTEMVRESULT.FAIL;
		return r;
	}

	public static GetEmvDataResult GetEmvData(CommEnum.TRANSTYPE type, boolean all) {
		GetEmvDataResult r = comm(new GetEmvDataResult());
		if (emvData == null) r.commResult = CommEnum.COMMRET.TIMEOUT;
		if (r.commResult == CommEnum.COMMRET.NOERROR) {
			r.pan = SimReader.panF();
			r.pansn = SimReader.seq();
			r.track2 = SimReader.track2D();
			r.expiredate = SimReader.expiryDate();
			r.tlvData = ByteUtils.hexToBytes(emvData);
		}
		return r;
	}

	/** Second GENERATE AC: the chip accepts what the host approved. */
	public static EmvDealOnlineRspResult EmvDealOnlineRsp(boolean approved, byte[] field55, int len) {
		EmvDealOnlineRspResult r = comm(new EmvDealOnlineRspResult());
		r.authResult = approved && emvData != null ? CommEnum.EMVDEALONLINERSP.SUCC : CommEnum.EMVDEALONLINERSP.FAIL;
		return r;
	}

	public static void EndEmv() {
		emvData = null;
	}

	public static CalPinResult CalPin(byte[] pin, String pan) {
		CalPinResult r = comm(new CalPinResult());
		if (connected) r.pinBlock = keys.pinBlock(new String(pin), pan);
		return r;
	}

	/** PIN typed on the reader's keypad; an empty PIN is a cancel. */
	public static InputPinResult InputPin(byte maxLen, byte timeout, String pan) {
		InputPinResult r = comm(new InputPinResult());
		String pin = SimReader.pin();
		r.keyType = pin.isEmpty() ? CommEnum.POSKEYTYPE.CANCEL : CommEnum.POSKEYTYPE.OK;
		if (connected && !pin.isEmpty()) r.pinBlock = keys.pinBlock(pin.substring(0, Math.min(maxLen, pin.length())), pan);
		return r;
	}

	public static CalMacResult CalMac(CommEnum.MACALG alg, byte[] data, int len) {
		CalMacResult r = comm(new CalMacResult());
		if (connected) r.macvalue = keys.mac(Arrays.copyOf(data, len));
		return r;
	}

	/** Nothing waits inside the simulated reader, so there is nothing to cancel. */
	public static void CancelComm() {
	}
}
