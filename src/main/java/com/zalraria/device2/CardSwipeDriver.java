/*
 * Contract for starting a card swipe, reporting through a Handler, and cancelling it.
 */
package com.zalraria.device2;

import android.os.Handler;

public interface CardSwipeDriver {

	void startSwipe(Handler handler, String amount, String timeout);

	void cancel();
}
