// Stand-in for the MoreFun mPOS SDK's CalMacResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

public class CalMacResult extends CommResult {
	public byte[] macvalue;
}
