// Stand-in for the MoreFun mPOS SDK's InputPinResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class InputPinResult extends CommResult {
	public CommEnum.POSKEYTYPE keyType;
	public byte[] pinBlock;
}
