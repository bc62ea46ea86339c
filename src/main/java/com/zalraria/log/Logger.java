/*
 * Sends messages to the Android log at info, debug, error or warn level, but only while the shared
 * static enabled flag is true. Otherwise each call writes nothing and returns -1.
 */
package com.zalraria.log;

import android.util.Log;

public class Logger {

	private static final int NO_LOG = -1;
	/**
	 * Public and mutable, so any caller can switch logging on or off for the whole process.
	 */
	public static boolean enabled = false;
	public static int info(String tag, String msg){
		// A null message becomes an empty string before it reaches Log.
		msg = msg == null ? "" : msg;
		return enabled ? Log.i(tag, msg) : NO_LOG;
	}
	
	public static int debug(String tag, String msg){
		msg = msg == null ? "" : msg;
		return enabled ? Log.d(tag, msg) : NO_LOG;
	}
	
	public static int error(String tag, String msg){
		msg = msg == null ? "" : msg;
		return enabled ? Log.e(tag, msg) : NO_LOG;
	}
	
	public static int warn(String tag, String msg){
		msg = msg == null ? "" : msg;
		return enabled ? Log.w(tag, msg) : NO_LOG;
	}
}
