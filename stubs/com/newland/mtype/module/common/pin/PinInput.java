// Stand-in for the Newland ME-series reader SDK's PinInput: the reader's key store and PIN pad.
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.DeviceEventListener;
import java.util.concurrent.TimeUnit;

public interface PinInput {
	/** Loads the main key enciphered under the reader's key-encrypting key; returns its check value. */
	byte[] loadMainKey(KekUsingType type, int index, byte[] key);

	/** Loads a work key enciphered under the main key; returns its check value. */
	byte[] loadWorkingKey(WorkingKeyType type, int mainIndex, int index, byte[] key);

	byte[] loadWorkingKeyAndVerify(WorkingKeyType type, int mainIndex, int index, byte[] key, byte[] checkValue);

	byte[] encrypt(WorkingKey key, EncryptType type, byte[] data, byte[] iv);

	byte[] decrypt(WorkingKey key, EncryptType type, byte[] data, byte[] iv);

	byte[] calcMac(MacAlgorithm algorithm, WorkingKey key, byte[] data);

	/** PIN typed on the keypad; the PinInputEvent reaches the listener. */
	void startStandardPinInput(WorkingKey key, PinManageType manageType, AccountInputType accountType, String account, int maxLen,
			byte[] pinPadding, boolean enterEnabled, String prompt, int timeout, TimeUnit unit, DeviceEventListener listener);

	PinInputEvent startPinInputWithoutKeyboard(WorkingKey key, PinManageType manageType, AccountInputType accountType, String account,
			byte[] pin, int keyIndex, byte[] disabledKeys, byte[] enabledKeys);

	void cancelPinInput();
}
