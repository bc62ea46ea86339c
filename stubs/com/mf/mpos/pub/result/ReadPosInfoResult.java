// Stand-in for the MoreFun mPOS SDK's ReadPosInfoResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

public class ReadPosInfoResult extends CommResult {
	public String sn;
}
