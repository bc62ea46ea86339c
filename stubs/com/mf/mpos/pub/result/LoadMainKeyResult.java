// Stand-in for the MoreFun mPOS SDK's LoadMainKeyResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

public class LoadMainKeyResult extends CommResult {
	public boolean loadResult;
}
