// Stand-in for the Newland ME-series reader SDK's EmvModule: the reader's EMV kernel.
package com.newland.mtype.module.common.emv;

import java.util.Set;

public interface EmvModule {
	void addAID(AIDConfig aid);

	void deleteAID(byte[] aid);

	void clearAllAID();

	void addCAPublicKey(byte[] rid, CAPublicKey key);

	void deleteCAPublicKey(byte[] rid, int index);

	void clearAllCAPublicKey(byte[] rid);

	EmvCardInfo getAccountInfo(Set<Integer> tags);

	void setOnlinePinConfig(OnlinePinConfig config);

	void setTrmnlParams(TerminalConfig config);

	EmvTransController getEmvTransController(EmvControllerListener listener);
}
