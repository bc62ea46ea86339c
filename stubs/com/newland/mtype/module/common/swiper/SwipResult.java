// Stand-in for the Newland ME-series reader SDK's SwipResult: a swiped card's tracks.
package com.newland.mtype.module.common.swiper;

public class SwipResult {
	private final SwipResultType rsltType;
	private final Account account;
	private final String validDate;
	private final byte[] firstTrackData;
	private final byte[] secondTrackData;
	private final byte[] thirdTrackData;

	public SwipResult(SwipResultType rsltType, String acctNo, String validDate, byte[] first, byte[] second, byte[] third) {
		this.rsltType = rsltType;
		this.account = new Account(acctNo);
		this.validDate = validDate;
		this.firstTrackData = first;
		this.secondTrackData = second;
		this.thirdTrackData = third;
	}

	public SwipResultType getRsltType() {
		return rsltType;
	}

	public Account getAccount() {
		return account;
	}

	public String getValidDate() {
		return validDate;
	}

	public byte[] getFirstTrackData() {
		return firstTrackData;
	}

	public byte[] getSecondTrackData() {
		return secondTrackData;
	}

	public byte[] getThirdTrackData() {
		return thirdTrackData;
	}

	public static class Account {
		private final String acctNo;

		Account(String acctNo) {
			this.acctNo = acctNo;
		}

		public String getAcctNo() {
			return acctNo;
		}
	}
}
