/*
 * Holds one shared set of app settings. loadConfig fills the branding text, feature flags and
 * amount limits from string resources, then restores the user state from the "sys_config"
 * preferences. saveConfig writes back only that user state, under the same keys, so
 * resource-derived values are always re-read rather than stored. Until loadConfig runs, the field
 * defaults below apply, and isInitialized reports whether it has run. getDeviceTypes picks the
 * device choices to offer from the current organ id.
 */
package com.zalraria.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalraria.device.ConnectType;
import com.zalraria.device.DeviceType;
import com.zalraria.model.DeviceTypeBean;
import com.zalraria.model.PayType;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.StringUtils;

/**
 * 系统参数配置
 */
public class AppConfig {
	/**
	 * Both loadConfig and saveConfig open this preferences file, and each key string must match
	 * between them for a value to round-trip.
	 */
	private static final String PREFS_NAME = "sys_config";

	/**
	 * The single shared object, created on the first getInstance call; every static method reads
	 * or writes this one.
	 */
	static AppConfig			instance;
	/**
	 * Set to true at the end of loadConfig even when loading stopped early on an exception.
	 */
	private boolean				initialized	= false;

	private String				appName;
	private String				companyShortName;
	private String				companyName;
	private String				copyrights;
	private String				companyCopyright;
	private String				regLicense;
	private String				telephone;
	private String				adjustTel;

	private boolean				showIntroduce	= true;
	private boolean				havOnlinePay	= true;
	private boolean				showOemActivity	= false;

	/**
	 * Used only until loadConfig replaces it from resources; getDeviceTypes compares it to choose
	 * which device list to return.
	 */
	private String				defaultOrganId	= "88888888";

	/**
	 * These limits are defaults. loadConfig overwrites each one with Float.parseFloat of a string
	 * resource, so "5000" becomes 5000.0f.
	 */
	private float				onlinePayMinAmount			= 5f;
	private float				onlinePayMaxAmount			= 5000f;
	private float				onlineWithdrawMinAmount		= 10f;
	private float				onlineWithdrawMaxAmount		= 10000f;

	private float				offlinePayMinAmount			= 0.01f;
	private float				offlinePayMaxAmount			= 50000f;
	private float				offlineWithdrawMinAmount	= 10f;
	private float				offlineWithdrawMaxAmount	= 10000f;
	private float				offlineWithdrawMaxAmountIncrease	= 50000f;

	private float				weixinPayMinAmount			= 10f;
	private float				weixinPayMaxAmount			= 2000f;

	private float				quickPayMinAmount			= 10f;
	private float				quickPayMaxAmount			= 20000f;

	private boolean				masterApp		= true;

	/**
	 * Fields from firstRun through lastConnectDevice are restored by loadConfig and written by
	 * saveConfig, except bluetoothAddress, which only its setter and getter touch and which
	 * therefore does not survive a restart.
	 */
	private boolean				firstRun		= true;
	private String				lastLoginUser;
	private boolean				firstSetLockPattern	= true;
	private boolean				lockPatternFlag		= false;
	private String				lockPattern;
	private DeviceType			deviceType		= DeviceType.NONE;
	private String				bluetoothAddress;
	private boolean				voicePrompt		= true;
	private PayType				payType			= PayType.POS;

	private String lastLoginPassword;
	private String				clientId;
    private String lastConnectDevice;

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Builds a new array on each call; each bean pairs a display label with the DeviceType that
     * choosing it selects.
     */
    public static DeviceTypeBean[] getDeviceTypes() {

    	DeviceTypeBean[] deviceTypes = {
    			new DeviceTypeBean("ME11", DeviceType.ME11),
    			new DeviceTypeBean("ME30", DeviceType.ME30),
    			new DeviceTypeBean("M60", DeviceType.M60A1),
    			new DeviceTypeBean("M60B", DeviceType.M60B),
    			new DeviceTypeBean("P27", DeviceType.P27)
    	};

		// 机构号为20030001时使用另一组设备名称
		AppConfig config = AppConfig.getInstance();
		// The alternate list has only two entries, and they reuse M60A1 and P27, so ME11, ME30 and
		// M60B cannot be chosen under this organ id.
		if (config.getDefaultOrganId().equals("20030001")) {
			DeviceTypeBean[] deviceTypes2 = {
					new DeviceTypeBean("V-26", DeviceType.M60A1),
					new DeviceTypeBean("V-27", DeviceType.P27)
			};
			return deviceTypes2;
		}

		return deviceTypes;
    }

    private static String getStringRes(Activity activity, int resId) {
        return activity.getResources().getString(resId);
    }

    /**
     * Resources are read before preferences, and values are written straight into the shared
     * instance, so callers see partial state if they read during loading.
     */
    public static void loadConfig(Activity activity) {
        AppConfig config = getInstance();
        // Every read shares this one try. If a resource is missing or a number fails to parse, all
        // later assignments are skipped and those fields keep their earlier values, yet
        // initialized is still set to true below.
        try {
            config.appName = getStringRes(activity, R.string.app_name);
            config.companyShortName = getStringRes(activity, R.string.company_short_name);
            config.companyName = getStringRes(activity, R.string.company_name);
            config.copyrights = getStringRes(activity, R.string.copy_rights);
            config.companyCopyright = getStringRes(activity, R.string.company_copyright);
            config.regLicense = getStringRes(activity, R.string.reg_license);
            config.telephone = getStringRes(activity, R.string.tel);
            config.adjustTel = getStringRes(activity, R.string.adjust_tel);
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
            // including an empty string, gives false.
            config.showIntroduce = Boolean.parseBoolean(getStringRes(activity, R.string.show_introduce));
            config.havOnlinePay = Boolean.parseBoolean(getStringRes(activity, R.string.hav_online_pay));
            config.showOemActivity = Boolean.parseBoolean(getStringRes(activity, R.string.show_oem_activity));
            config.defaultOrganId = getStringRes(activity, R.string.default_organ_id);
            config.onlinePayMinAmount = Float.parseFloat(getStringRes(activity, R.string.online_pay_min_amount));
            config.onlinePayMaxAmount = Float.parseFloat(getStringRes(activity, R.string.online_pay_max_amount));
            config.onlineWithdrawMinAmount = Float.parseFloat(getStringRes(activity, R.string.online_withdraw_min_amount));
            config.onlineWithdrawMaxAmount = Float.parseFloat(getStringRes(activity, R.string.online_withdraw_max_amount));
            config.offlinePayMinAmount = Float.parseFloat(getStringRes(activity, R.string.offline_pay_min_amount));
            config.offlinePayMaxAmount = Float.parseFloat(getStringRes(activity, R.string.offline_pay_max_amount));
            config.offlineWithdrawMinAmount = Float.parseFloat(getStringRes(activity, R.string.offline_withdraw_min_amount));
            config.offlineWithdrawMaxAmount = Float.parseFloat(getStringRes(activity, R.string.offline_withdraw_max_amount));
            config.offlineWithdrawMaxAmountIncrease = Float.parseFloat(getStringRes(activity, R.string.offline_withdraw_max_amount_increase));
            config.weixinPayMinAmount = Float.parseFloat(getStringRes(activity, R.string.weixi_pay_min_amount));
            config.weixinPayMaxAmount = Float.parseFloat(getStringRes(activity, R.string.weixi_pay_max_amount));
            config.quickPayMinAmount = Float.parseFloat(getStringRes(activity, R.string.quick_pay_min_amount));
            config.quickPayMaxAmount = Float.parseFloat(getStringRes(activity, R.string.quick_pay_max_amount));
            config.masterApp = Boolean.parseBoolean(getStringRes(activity, R.string.is_master_app));
            // Each default applies when its key is absent. For example, a missing deviceType
            // yields -1, which DeviceType.parse maps to NONE.
            SharedPreferences appConfig = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            config.setLastConnectDevice(appConfig.getString("lastConnectDevice", null));
            config.setFirstRun(appConfig.getBoolean("isFirstRun", true));
            config.setLastLoginUser(appConfig.getString("lastLoginUser", ""));
            int deviceTypeValue = appConfig.getInt("deviceType", DeviceType.NONE.getIntValue());
            config.setDeviceType(DeviceType.parse(deviceTypeValue));
            config.setVoicePrompt(appConfig.getBoolean("isVoicePrompt", true));
            int lastSelectPayTypeValue = appConfig.getInt("lastSelectPayType", PayType.POS.getIntValue());
            config.setPayType(PayType.parse(lastSelectPayTypeValue));
            config.setLastLoginPassword(appConfig.getString("lastLoginPassword", ""));
            config.setFirstSetLockPattern(appConfig.getBoolean("isFirstSetLockPattern", true));
            config.setLockPatternFlag(appConfig.getBoolean("lockPatternFlag", false));
            config.setLockPattern(appConfig.getString("lockPattern", ""));
            // The generated UUID becomes stable only once saveConfig stores it; until then each
            // loadConfig call produces a different client id.
            config.setClientId(appConfig.getString("clientId", StringUtils.generateUuid()));
        } catch (Exception ex) {
        }
        config.initialized = true;
    }

    /**
     * Writes only the user-state fields, and commit writes them synchronously. A null string, such
     * as an unset lastConnectDevice, removes its key, so the next load falls back to that key's
     * default.
     */
    public static void saveConfig(final Context context) {
        AppConfig config = getInstance();

        SharedPreferences appConfig = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appConfig.edit();
        edit.putString("lastConnectDevice", config.getLastConnectDevice());
        edit.putBoolean("isFirstRun", config.isFirstRun());
        edit.putString("lastLoginUser", config.getLastLoginUser());
        // A null device type or pay type here throws NullPointerException; DeviceType.parse never
        // returns null, but setDeviceType and setPayType accept it.
        edit.putInt("deviceType", config.getDeviceType().getIntValue());
        edit.putBoolean("isVoicePrompt", config.isVoicePrompt());
        edit.putInt("lastSelectPayType", config.getPayType().getIntValue());
        edit.putBoolean("isFirstSetLockPattern", config.isFirstSetLockPattern());
        edit.putBoolean("lockPatternFlag", config.isLockPatternFlag());
        edit.putString("lastLoginPassword", config.getLastLoginPassword());
        edit.putString("lockPattern", config.getLockPattern());
        edit.putString("clientId", config.getClientId());
        edit.commit();
    }

	public AppConfig() {

	}

	public boolean isInitialized() {
		return initialized;
	}

	public String getLastLoginPassword() {
		return lastLoginPassword;
	}

	public float getOnlineWithdrawMinAmount() {
		return onlineWithdrawMinAmount;
	}

	public float getOnlineWithdrawMaxAmount() {
		return onlineWithdrawMaxAmount;
	}

	public float getOfflinePayMinAmount() {
		return offlinePayMinAmount;
	}

	public float getOfflinePayMaxAmount() {
		return offlinePayMaxAmount;
	}

	public float getOfflineWithdrawMinAmount() {
		return offlineWithdrawMinAmount;
	}

	public float getOfflineWithdrawMaxAmount() {
		return offlineWithdrawMaxAmount;
	}

	public float getOfflineWithdrawMaxAmountIncrease() {
		return offlineWithdrawMaxAmountIncrease;
	}

	public float getWeixinPayMinAmount() {
		return weixinPayMinAmount;
	}

	public float getWeixinPayMaxAmount() {
		return weixinPayMaxAmount;
	}

	public float getQuickPayMinAmount() {
		return quickPayMinAmount;
	}

	public float getQuickPayMaxAmount() {
		return quickPayMaxAmount;
	}

	public boolean isMasterApp() {
		return masterApp;
	}

	public String getClientId() {
		return clientId;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}


	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setFirstRun(boolean isFirstRun) {
		this.firstRun = isFirstRun;
	}

	public void setLastConnectDevice(String lastConnectDevice) {
        this.lastConnectDevice = lastConnectDevice;
    }

	public void setVoicePrompt(boolean isVoicePrompt) {
		this.voicePrompt = isVoicePrompt;
	}

	public boolean isShowIntroduce() {
		return showIntroduce;
	}

	public void setBluetoothAddress(String bluetoothAddress) {
		this.bluetoothAddress = bluetoothAddress;
	}

	public void setFirstSetLockPattern(boolean isFirstSetLockPattern) {
		this.firstSetLockPattern = isFirstSetLockPattern;
	}

	public boolean isHavOnlinePay() {
		return havOnlinePay;
	}

	public String getAppName() {
		return appName;
	}

	public void setLastLoginUser(String lastLoginUser) {
		this.lastLoginUser = lastLoginUser;
	}

	public void setLockPatternFlag(boolean isLockPatternFlag) {
		this.lockPatternFlag = isLockPatternFlag;
	}

	public String getCompanyShortName() {
		return companyShortName;
	}

	public void setLockPattern(String lockPattern) {
		this.lockPattern = lockPattern;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setLastLoginPassword(String lastLoginPassword) {
		this.lastLoginPassword = lastLoginPassword;
	}

	public String getCopyrights() {
		return copyrights;
	}

	public String getCompanyCopyright() {
		return companyCopyright;
	}

	public String getRegLicense() {
		return regLicense;
	}

	public String getTelephone() {
		return telephone;
	}

	/**
	 * Falls back to the main telephone when the adjust number is null or empty, and stores the
	 * fallback. For example, with adjustTel "" and telephone "123" it returns "123", and later
	 * calls return "123" even if telephone changes.
	 */
	public String getAdjustTel() {
		if (adjustTel == null || adjustTel.equals("")) {
			adjustTel = telephone;
		}
		return adjustTel;
	}

	public boolean isShowOemActivity() {
		return showOemActivity;
	}

	public String getDefaultOrganId() {
		return defaultOrganId;
	}

	public float getOnlinePayMinAmount() {
		return onlinePayMinAmount;
	}

	public float getOnlinePayMaxAmount() {
		return onlinePayMaxAmount;
	}

	public String getLastConnectDevice() {
        return lastConnectDevice;
    }

	public String getBluetoothAddress() {
		return bluetoothAddress;
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	public String getLastLoginUser() {
		return lastLoginUser;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * Taken from the device type, so NONE gives ConnectType.NONE; this throws if deviceType was
	 * set to null.
	 */
	public ConnectType getConnectType() {
		return deviceType.getConnectType();
	}

	public boolean isVoicePrompt() {
		return voicePrompt;
	}

	public PayType getPayType() {
		return payType;
	}

	public boolean isFirstSetLockPattern() {
		return firstSetLockPattern;
	}

	public boolean isLockPatternFlag() {
		return lockPatternFlag;
	}

	public String getLockPattern() {
		return lockPattern;
	}
}
