// Stand-in for the MoreFun mPOS SDK's ReadMagcardResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

public class ReadMagcardResult extends CommResult {
	public String sPan;
	public String sTrack2;
	public String sExpData;
}
