// Stand-in for the share outcome callback OnekeyShare reports to (as utils/ShareHelper implements it).
package cn.sharesdk.onekeyshare;

public interface ShareListener {
	void info(String s);

	void cancel();

	void failure();

	void success();
}
