// Stand-in for the Newland ME-series reader SDK's AIDConfig: one application (AID) the EMV kernel accepts.
package com.newland.mtype.module.common.emv;

public class AIDConfig {
	private byte[] aid;
	private byte[] appVersionNumberTerminal;
	private byte[] tacDefault;
	private byte[] tacOnLine;
	private byte[] tacDenial;
	private byte[] terminalFloorLimit;
	private byte[] ecTransLimit;
	private byte[] thresholdValueForBiasedRandomSelection;
	private int maxTargetPercentageForBiasedRandomSelection;
	private int targetPercentageForRandomSelection;
	private byte[] defaultDDOL;
	private int onLinePinCapability;
	private byte[] nciccOffLineFloorLimit;
	private byte[] nciccTransLimit;
	private byte[] nciccCVMLimit;
	private int ecCapability;
	private int appSelectIndicator;
	private int coreConfigType;

	public void setAid(byte[] aid) {
		this.aid = aid;
	}

	public byte[] getAid() {
		return aid;
	}

	public void setAppVersionNumberTerminal(byte[] appVersionNumberTerminal) {
		this.appVersionNumberTerminal = appVersionNumberTerminal;
	}

	public void setTacDefault(byte[] tacDefault) {
		this.tacDefault = tacDefault;
	}

	public void setTacOnLine(byte[] tacOnLine) {
		this.tacOnLine = tacOnLine;
	}

	public void setTacDenial(byte[] tacDenial) {
		this.tacDenial = tacDenial;
	}

	public void setTerminalFloorLimit(byte[] terminalFloorLimit) {
		this.terminalFloorLimit = terminalFloorLimit;
	}

	public void setEcTransLimit(byte[] ecTransLimit) {
		this.ecTransLimit = ecTransLimit;
	}

	public void setThresholdValueForBiasedRandomSelection(byte[] thresholdValueForBiasedRandomSelection) {
		this.thresholdValueForBiasedRandomSelection = thresholdValueForBiasedRandomSelection;
	}

	public void setMaxTargetPercentageForBiasedRandomSelection(int maxTargetPercentageForBiasedRandomSelection) {
		this.maxTargetPercentageForBiasedRandomSelection = maxTargetPercentageForBiasedRandomSelection;
	}

	public void setTargetPercentageForRandomSelection(int targetPercentageForRandomSelection) {
		this.targetPercentageForRandomSelection = targetPercentageForRandomSelection;
	}

	public void setDefaultDDOL(byte[] defaultDDOL) {
		this.defaultDDOL = defaultDDOL;
	}

	public void setOnLinePinCapability(int onLinePinCapability) {
		this.onLinePinCapability = onLinePinCapability;
	}

	public void setNciccOffLineFloorLimit(byte[] nciccOffLineFloorLimit) {
		this.nciccOffLineFloorLimit = nciccOffLineFloorLimit;
	}

	public void setNciccTransLimit(byte[] nciccTransLimit) {
		this.nciccTransLimit = nciccTransLimit;
	}

	public void setNciccCVMLimit(byte[] nciccCVMLimit) {
		this.nciccCVMLimit = nciccCVMLimit;
	}

	public void setEcCapability(int ecCapability) {
		this.ecCapability = ecCapability;
	}

	public void setAppSelectIndicator(int appSelectIndicator) {
		this.appSelectIndicator = appSelectIndicator;
	}

	public void setCoreConfigType(int coreConfigType) {
		this.coreConfigType = coreConfigType;
	}
}
