/*
 * Callback contract that delivers a string result and then a separate completion signal.
 */
package com.zalraria.device2;

public interface ResultCallback {
	public void onResult(String result);
	public void onFinished();
}
