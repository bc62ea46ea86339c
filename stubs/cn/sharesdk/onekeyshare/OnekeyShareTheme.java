// Stand-in for ShareSDK's OnekeyShareTheme: the look of the share sheet.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
