// Stand-in for the MoreFun mPOS SDK's ConnectPosResult (M60 readers): what Controler answers.
package com.mf.mpos.pub.result;

public class ConnectPosResult extends CommResult {
	public boolean bConnected;
}
