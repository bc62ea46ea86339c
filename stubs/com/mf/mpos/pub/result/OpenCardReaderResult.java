// Stand-in for the MoreFun mPOS SDK's OpenCardReaderResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class OpenCardReaderResult extends CommResult {
	public CommEnum.SWIPECARDTYPE cardType;
}
