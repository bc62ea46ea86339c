// Stand-in for the MoreFun mPOS SDK's LoadWorkKeyResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

public class LoadWorkKeyResult extends CommResult {
	public boolean loadResult;
}
