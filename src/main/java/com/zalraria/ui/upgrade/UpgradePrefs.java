/*
 * Names the shared-preferences file and keys for upgrade bookkeeping; UpgradeDialogView writes the
 * update date and version.
 */
package com.zalraria.ui.upgrade;

public class UpgradePrefs {

    public final static String PREFS_NAME = "epay_upgrade_setting";
    public final static String KEY_UPDATE_DATE = "updatedate";
    public final static String KEY_APK_VERSION = "apkversion";
    public final static String KEY_APK_VERSION_CODE = "apkvercode";
    public final static String KEY_CHECK_DATE = "checkdate";

}
