package com.zalraria.model;

public class ApkInfo {
	private String apkVersion;
	private String updateType;
	private int apkVersionCode;
	private String apkUrl;

	public String getApkVersion() {
		return apkVersion;
	}

	public String getUpdateType() {
		return updateType;
	}

	public int getApkVersionCode() {
		return apkVersionCode;
	}

	public String getApkUrl() {
		return apkUrl;
	}
}
