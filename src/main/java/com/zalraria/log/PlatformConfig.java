/*
 * Holds two mutable static settings: an enabled flag starting false and a platform name defaulting
 * to ANDROID.
 */
package com.zalraria.log;

public class PlatformConfig {
	public static boolean enabled = false;
	public static String platform = "ANDROID";
}
