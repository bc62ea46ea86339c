// Stand-in for the MoreFun mPOS SDK's GetEmvDataResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

public class GetEmvDataResult extends CommResult {
	public String pan;
	public String pansn;
	public String track2;
	public String expiredate;
	public byte[] tlvData;
}
