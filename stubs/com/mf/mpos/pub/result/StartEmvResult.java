// Stand-in for the MoreFun mPOS SDK's StartEmvResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class StartEmvResult extends CommResult {
	public CommEnum.STARTEMVRESULT execResult;
}
