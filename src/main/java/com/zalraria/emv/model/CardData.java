package com.zalraria.emv.model;

public class CardData {

	private byte[] firstPart;
	private byte[] secondPart;
	private byte[] thirdPart;
	private byte[] fourthPart;
	private byte[] fifthPart;
	private byte[] sixthPart;

	/**
	 * x, x1 and x2 are kept as the first three parts, and y, y1 and y2, which pair with them, as
	 * the fourth to sixth.
	 */
	public CardData(byte[] x, byte[] y, byte[] x1, byte[] y1, byte[] x2,
			byte[] y2) {
		this.firstPart = x;
		this.secondPart = x1;
		this.thirdPart = x2;
		this.fourthPart = y;
		this.fifthPart = y1;
		this.sixthPart = y2;
	}

	public byte[] getFirstPart() {
		return firstPart;
	}

	public byte[] getSecondPart() {
		return secondPart;
	}

	public byte[] getThirdPart() {
		return thirdPart;
	}

	public byte[] getFourthPart() {
		return fourthPart;
	}

	public byte[] getFifthPart() {
		return fifthPart;
	}

	public byte[] getSixthPart() {
		return sixthPart;
	}

}
