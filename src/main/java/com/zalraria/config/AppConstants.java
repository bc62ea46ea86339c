package com.zalraria.config;

/**
 * 系统常量
 */
public class AppConstants {
	/**
	 * 密钥
	 */
	public static final String	APP_KEY			= "PLACEHOLDERKEY16";

}
