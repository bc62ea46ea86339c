// Stand-in for the MoreFun mPOS SDK's result classes (M60 readers): the communication result every answer carries.
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class CommResult {
	public CommEnum.COMMRET commResult;
}
