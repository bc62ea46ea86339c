// Stand-in for ShareSDK's OnekeyShare: hands the title, text and link to Android's own share chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private ShareListener listener;
	private String title;
	private String titleUrl;
	private String text;

	/** The chooser always looks like the platform's. */
	public void setTheme(OnekeyShareTheme theme) {
	}

	/** There is no sign-on to skip here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setShareListener(ShareListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The site name is not part of a plain text share. */
	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/** Opens the share chooser; the listener hears success when it opened, failure otherwise. */
	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text != null ? text : titleUrl);
		try {
			context.startActivity(Intent.createChooser(send, title));
		} catch (RuntimeException e) {
			if (listener != null) {
				listener.info(e.toString());
				listener.failure();
			}
			return;
		}
		if (listener != null) {
			listener.success();
		}
	}
}
