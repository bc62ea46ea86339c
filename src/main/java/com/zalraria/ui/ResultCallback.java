/*
 * Contract for handing a result code and an untyped data object back to the caller.
 */
package com.zalraria.ui;

public interface ResultCallback {

	 public void onResult(int resultCode, Object data);

}
