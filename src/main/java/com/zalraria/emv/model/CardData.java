package com.zalraria.emv.model;

public class CardData {

	private byte[] firstPart;
	private byte[] secondPart;
	private byte[] thirdPart;
	private byte[] fourthPart;
	private byte[] fifthPart;
	private byte[] sixthPart;

	/**
	 * Only x, x1 and x2 are kept, as the first three parts. The y arguments are ignored, so the
	 * fourth to sixth parts are always null.
	 */
	public CardData(byte[] x, byte[] y, byte[] x1, byte[] y1, byte[] x2,
			byte[] y2) {
		this.firstPart = x;
		this.secondPart = x1;
		this.thirdPart = x2;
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
