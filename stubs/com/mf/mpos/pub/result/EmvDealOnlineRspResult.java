// Stand-in for the MoreFun mPOS SDK's EmvDealOnlineRspResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class EmvDealOnlineRspResult extends CommResult {
	public CommEnum.EMVDEALONLINERSP authResult;
}
