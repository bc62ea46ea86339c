// Stand-in for the MoreFun mPOS SDK's CalPinResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

public class CalPinResult extends CommResult {
	public byte[] pinBlock;
}
