// Stand-in for the Newland ME-series reader SDK's OnlinePinConfig: how the kernel asks for an online PIN.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;

public class OnlinePinConfig {
	private WorkingKey workingKey;
	private PinManageType pinManageType;
	private int inputMaxLen;
	private boolean enterEnabled;
	private int timeout;
	private String displayContent;

	public void setWorkingKey(WorkingKey workingKey) {
		this.workingKey = workingKey;
	}

	public void setPinManageType(PinManageType pinManageType) {
		this.pinManageType = pinManageType;
	}

	public void setInputMaxLen(int inputMaxLen) {
		this.inputMaxLen = inputMaxLen;
	}

	public void setEnterEnabled(boolean enterEnabled) {
		this.enterEnabled = enterEnabled;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setDisplayContent(String displayContent) {
		this.displayContent = displayContent;
	}
}
