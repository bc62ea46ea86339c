/*
 * Holds the server endpoints, local asset pages and shared flag and code strings, plus helpers
 * that read the app version from the package manager. Every endpoint URL is formatted once, at
 * class initialization, from SERVER_IP and a port. The host must therefore be set through the
 * server.ip system property before this class is first used. The nested classes group string
 * constants by where they are used.
 */
package com.zalraria.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 服务器配置
 */
public class ServerConfig {


    /**
     * Read once when the class loads; changing the property later affects neither this value nor
     * the URLs built from it.
     */
    public static final String     SERVER_IP      = System.getProperty("server.ip", "203.0.113.10");


    public static final int        SERVER_PORT    = 8080;

    public static final int        SERVER_PORT_EPAY    = 8089;

    public static final int        RETRY_LIMIT    = 10;

    public static final String     FLAG_NO = "0";

    public static final String     FLAG_YES = "1";

    public static final String     PLACEHOLDER_PASSWORD = "11111111111111111111111111111111";

    /**
     * 免责协议
     */
    public static final String     LICENSE_URL    = "file:///android_asset/main/license.html";

    /**
     * 照相帮助
     */
    public static final String     PHOTO_HELP_URL    = "file:///android_asset/main/photo_help.html";


    /**
     * Built with SERVER_PORT, like every URL here except EPAY_APP_URL, which uses
     * SERVER_PORT_EPAY.
     */
    public static final String     SHOP_URL       = String.format("http://%s:%d/posp/shop", SERVER_IP, SERVER_PORT);

    public static final String     WEBAPP_URL     = String.format("http://%s:%d/posp/webapp", SERVER_IP, SERVER_PORT);

    public static final String     T0_URL     = String.format("http://%s:%d/posp/t0", SERVER_IP, SERVER_PORT);

    public static final String     ONLINE_PAY_URL     = String.format("http://%s:%d/posp/onlinepay", SERVER_IP, SERVER_PORT);

    public static final String     EPAY_APP_URL     = String.format("http://%s:%d/epay-app-v1", SERVER_IP, SERVER_PORT_EPAY);

    public static final String     WEIXIN_URL     = String.format("http://%s:%d/posp/weixin", SERVER_IP, SERVER_PORT);

    public static final String     QUICK_PAY_URL     = String.format("http://%s:%d/posp/quickpay", SERVER_IP, SERVER_PORT);

    /**
     * sd卡路径
     */
    public static final String     SD_CARD_PATH   = Environment.getExternalStorageDirectory().toString();

    public static String            appVersion     = "1.0.0.0";

    /**
     * Returns -1 when the package manager cannot find this app's package, so callers can tell a
     * failed lookup from a real version code.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    public static String buildVoucherUrl(String transId, String chType){
        // WEBAPP_URL becomes part of the format string itself. The random rnd value makes each
        // call return a different URL, for example transId "A1" and chType "2" give
        // WEBAPP_URL?cmd=getVoucher&transId=A1&chType=2&rnd=0.41…
        return String.format(WEBAPP_URL + "?cmd=getVoucher&transId=%s&chType=%s&rnd=%s", transId, chType, Math.random());
    }

    /**
     * 获取当前版本
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Returned only when the lookup throws NameNotFoundException; otherwise the package's
        // versionName is returned unchanged.
        String versionName = "1.0";
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    public static class StatusFlags {
        public static final String FLAG_ZERO = "0";
        public static final String FLAG_ONE = "1";
    }

    public static class CodeValues {
        public static final String CODE_0 = "0";
        public static final String CODE_1 = "1";
        public static final String CODE_2 = "2";
        public static final String CODE_3 = "3";
        public static final String CODE_4 = "4";
        public static final String CODE_5 = "5";
        public static final String CODE_6 = "6";
        public static final String CODE_7 = "7";
        public static final String CODE_8 = "8";
    }

    public static class MessageFlags {
        public static final String SHOW_RESULT_MESSAGE = "isShowResultMessage";
        public static final String SHOW_SUCCESS_MESSAGE = "isShowSuccessMessage";
        public static final String SHOW_FAIL_MESSAGE = "isShowFailMessage";
    }

    public static class TradeParamKeys {
        public static final String MERCHANT_INFO_KEY = "merchantInfo";
        public static final String TRADE_INFO_KEY = "tradeInfo";
        public static final String CARD_NO_KEY = "cardNo";
        public static final String AMOUNT_KEY = "amount";
    }
}
