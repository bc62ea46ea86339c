/*
 * Two string flag constants: "1" for on and "0" for off.
 */
package com.zalraria.core.b;

public class TransCodes {
	public static final String FLAG_ON = "1";

	public static final String FLAG_OFF = "0";
}
