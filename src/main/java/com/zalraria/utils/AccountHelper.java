/*
 * Wraps the app's account requests to the web server: login, refreshing bind and merchant status,
 * and fetching merchant info, T0 status, share content and wallet data. Each request method
 * follows the same path: show a progress dialog on the UI thread, post a command map with
 * AppInfoPost on a background thread, dismiss the dialog, parse the JSON "success"/"data" reply
 * and report through a callback interface. Parsed results are cached on the App singleton, so
 * later reads through getUserInfo, isBound and isMerchantApproved see the latest refresh. All
 * methods share one static progress dialog.
 */
package com.zalraria.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.log.PlatformConfig;
import com.zalraria.model.MerchantInfo;
import com.zalraria.model.ShareContent;
import com.zalraria.model.UserInfo;
import com.zalraria.model.Wallet;
import com.zalraria.ui.App;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountHelper {

	/**
	 * Shared by every request method; whichever method ran last owns it, and each method dismisses
	 * it only through this field.
	 */
	static ProgressDialog progressDialog;
	
	
	public static interface BindStatusCallback {
		public void onBindStatus(boolean isSuccess); 
	}
	
	public static interface MerchantStatusCallback {
		public void onMerchantStatus(boolean isBound, String merchantStatus);
	}
	
	public static interface MerchantInfoCallback {
		public void onMerchantInfo(boolean isSuccess, MerchantInfo merchantInfo);
	}
	
	public static interface T0StatusCallback {
		public void onT0Status(boolean isSuccess, String status, String message);
	}
	
	public static interface ShareContentCallback {
		public void onShareContent(boolean isSuccess, ShareContent shareContent);
	}
	
	public static interface WalletCallback {
		public void onWallet(boolean isSuccess, Wallet wallet);
	}
	
	/**
	 * Returns null when the App singleton does not exist yet; the methods below call getUserInfo()
	 * without a null check, so they need a logged-in App.
	 */
	public static UserInfo getUserInfo() {
		if (App.getInstance() != null) {
			return App.getInstance().getUserInfo();
		}
		return null;
	}
	
	/**
	 * Skips the network only when the cached user is already bound with merchant status "4";
	 * otherwise it refreshes first. The callback then reads the cached UserInfo whatever the
	 * refresh result, so a failed refresh reports the old cached values.
	 */
	public static void checkMerchantStatus(final Activity activity, final MerchantStatusCallback callback) {
		if (isMerchantApproved() == false) {
			refreshBindStatus(activity, new BindStatusCallback() {

				@Override
				public void onBindStatus(boolean isSuccess) {
					// When not bound, the merchant status is reported as an empty string rather
					// than the cached value.
					if (!AccountHelper.getUserInfo().getBindStatus()) {
						if (callback != null)
							callback.onMerchantStatus(AccountHelper.getUserInfo().getBindStatus(), "");
					} else {
						String merchantStatus = AccountHelper.getUserInfo().getMerchantStatus();
						if (callback != null)
							callback.onMerchantStatus(true, merchantStatus);
					}
				}
			});
		} else {
			if (callback != null)
				callback.onMerchantStatus(true, AccountHelper.getUserInfo().getMerchantStatus());
		}
	}
	
	/**
	 * The callback runs on the background thread, not the UI thread, so callers must post any view
	 * changes themselves.
	 */
	public static void refreshBindStatus(final Activity activity, final BindStatusCallback callback) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The dialog is created asynchronously on the UI thread, so the dismiss posted
				// later can in principle run before it exists; the null check there covers that
				// case.
				progressDialog = ProgressDialog.show(activity, "", "正在获取状态，请稍后...");
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("cmd", "getUserStatus");

				// The phone number comes from the cached UserInfo, so login must have stored one
				// first.
				parameters.put("tel", getUserInfo().getTel());
				String responseText = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, parameters);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							if (progressDialog != null)
								progressDialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
				// A null or empty reply is treated as a network failure and reported as false
				// without parsing.
				if (responseText == null || responseText.equals("")) {
					if (callback != null)
						callback.onBindStatus(false);
					return;
				}
				try {
					JSONObject responseJson = new JSONObject(responseText);
					boolean isSuccess = responseJson.getBoolean("success");
					if (isSuccess) {
						JSONObject dataJson = responseJson.getJSONObject("data");
						UserInfo userInfo = parseUserInfo(dataJson);

						// The cache is replaced before the fragments are refreshed so they read
						// the new UserInfo; this also needs the main activity to be set on App.
						App.getInstance().setUserInfo(userInfo);
						App.getInstance().getMainActivity().refreshFragments();
						if (callback != null)
							callback.onBindStatus(true);
						return;
					}
					// A reply with "success" false reports failure and leaves the cached UserInfo
					// unchanged, as does any JSON error below.
					if (callback != null)
						callback.onBindStatus(false);
				} catch (Exception e) {
					if (callback != null)
						callback.onBindStatus(false);
				}
			}
		}).start();
	}
	
	/**
	 * Fills a MerchantInfo from the reply, caches it on App and hands it to the callback on the
	 * background thread; any failure yields (false, null).
	 */
	public static void fetchMerchantInfo(final BaseActivity activity, final MerchantInfoCallback mic) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressDialog = ProgressDialog.show(activity, "", "正在获取商户信息，请稍后...");
			}
		});
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("cmd", "getMerchantInfo");
					parameters.put("merchantNo", getUserInfo().getMerchantNo());
					String resposeText = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, parameters);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if (progressDialog != null)
									progressDialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
					if (resposeText == null || resposeText.equals("")) {
						if (mic != null) {
							mic.onMerchantInfo(false, null);
						}
						return;
					}
					try {
						JSONObject responseJson = new JSONObject(resposeText);
						boolean isSuccess = responseJson.getBoolean("success");
						String message = responseJson.getString("message");
						if (isSuccess) {
							JSONObject dataJson = responseJson.getJSONObject("data");
							MerchantInfo merchantInfo = new MerchantInfo();
							merchantInfo.merchantName = JsonUtils.getString(dataJson, "merchantName");
							merchantInfo.organId = JsonUtils.getString(dataJson, "organId");
							// Both userName and accName are read from the same "accName" key.
							merchantInfo.userName = JsonUtils.getString(dataJson, "accName");
							merchantInfo.IdNo = JsonUtils.getString(dataJson, "identityNo");
							// Bank, city and bank city are read with JsonUtils.getCode rather than
							// getString, so these fields hold codes.
							merchantInfo.bankCode = JsonUtils.getCode(dataJson, "bankName");
							merchantInfo.accNo = JsonUtils.getString(dataJson,"accNo");
				            merchantInfo.accName = JsonUtils.getString(dataJson, "accName");
				            merchantInfo.address = JsonUtils.getString(dataJson,"address");
				            merchantInfo.cityCode = JsonUtils.getCode(dataJson, "city");
				            merchantInfo.tel = JsonUtils.getString(dataJson, "tel");
				            merchantInfo.bankCityCode = JsonUtils.getCode(dataJson, "bankCity");
				            merchantInfo.bankBranchCode = JsonUtils.getString(dataJson, "branchCode");
				            merchantInfo.bankBranch = JsonUtils.getString(dataJson, "branchName");
				            merchantInfo.creditCardNo = JsonUtils.getString(dataJson, "creditCardNo");
				            merchantInfo.creditCardReservedTel = JsonUtils.getString(dataJson, "creditCardReservedTel");
							App.getInstance().setMerchantInfo(merchantInfo);
							if (mic != null) {
								mic.onMerchantInfo(true, merchantInfo);
							}
						} else {
							if (mic != null) {
								mic.onMerchantInfo(false, null);
							}
						}
					} catch (Exception e) {
						if (mic != null) {
							mic.onMerchantInfo(false, null);
						}
					}
				}
			}).start();
		} catch (Exception e) {
			if (mic != null)
				mic.onMerchantInfo(false, null);
		}
	}
	
	/**
	 * Queries the separate T0 server and passes the reply's status and message straight to the
	 * callback; on any failure both strings are null.
	 */
	public static void fetchT0Status(final BaseActivity activity, final T0StatusCallback callback) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressDialog = ProgressDialog.show(activity, "", "正在获取状态，请稍后...");
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("cmd", "getMerchantT0Status");

				// The T0 server expects the merchant number under the key "merchantId".
				parameters.put("merchantId", getUserInfo().getMerchantNo());
				String responseText = AppInfoPost.postWithAppInfo(ServerConfig.T0_URL, parameters);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							if (progressDialog != null)
								progressDialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
				if (responseText == null || responseText.equals("")) {
					if (callback != null)
						callback.onT0Status(false, null, null);
					return;
				}
				try {
					JSONObject responseJson = new JSONObject(responseText);
					boolean isSuccess = responseJson.getBoolean("success");
					if (isSuccess) {
						JSONObject dataJson = responseJson.getJSONObject("data");
						String t0Status = JsonUtils.getString(dataJson, "status");
						String t0RefuseInfo = JsonUtils.getString(dataJson, "message");
						if (callback != null)
							callback.onT0Status(true, t0Status, t0RefuseInfo);
					} else {
						if (callback != null)
							callback.onT0Status(false, null, null);
					}
				} catch (Exception e) {
					if (callback != null)
						callback.onT0Status(false, null, null);
				}
			}
		}).start();
	}
	
	/**
	 * Runs without a progress dialog; a successful reply is cached on App as well as passed to the
	 * callback.
	 */
	public static void fetchShareContent(final BaseActivity activity, final ShareContentCallback callback) {
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("cmd", "getShareContent");
					String resposeText = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, parameters);
					if (resposeText == null || resposeText.equals("")) {
						if (callback != null) {
							callback.onShareContent(false, null);
						}
						return;
					}
					try {
						JSONObject responseJson = new JSONObject(resposeText);
						boolean isSuccess = responseJson.getBoolean("success");
						String message = responseJson.getString("message");
						if (isSuccess) {
							JSONObject dataJson = responseJson.getJSONObject("data");
							ShareContent shareContent = new ShareContent();
							shareContent.setTitle(JsonUtils.getString(dataJson, "title"));
							shareContent.setContent(JsonUtils.getString(dataJson, "content"));
							shareContent.setImageUrl(JsonUtils.getString(dataJson, "imageUrl"));
							App.getInstance().setShareContent(shareContent);
							if (callback != null) {
								callback.onShareContent(true, shareContent);
							}
						} else {
							if (callback != null) {
								callback.onShareContent(false, null);
							}
						}
					} catch (Exception e) {
						if (callback != null) {
							callback.onShareContent(false, null);
						}
					}
				}
			}).start();
		} catch (Exception e) {
			if (callback != null) {
				callback.onShareContent(false, null);
			}
		}
	}
	
	/**
	 * Unlike the other methods, shows the dialog directly on the calling thread (so it must be
	 * called from the UI thread) and delivers every result on the UI thread.
	 */
	public static void fetchWallet(final BaseActivity activity, final WalletCallback callback) {
		try {
			// Dismisses any dialog left by an earlier request before replacing the shared
			// reference, so it is not orphaned on screen.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(activity, "", "正在获取钱包信息...");
		} catch (Exception ex) {
		}
		// The task runs through the activity's executeTask; doInBackground only forwards to
		// loadWallet.
		activity.executeTask(new AsyncTask() {

			// Each outcome dismisses the dialog and calls the callback exactly once on the UI
			// thread: success returns true, a "success" false reply returns false, and an empty
			// reply or any exception falls through to the final failure block.
			protected Boolean loadWallet(String... args) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("cmd", "getWallet");
				map.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
				try {
					String resultText = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, map);
					if (resultText != null && !resultText.equals("")) {
						JSONObject resultJson = new JSONObject(resultText);
						boolean isSuccess = resultJson.getBoolean("success");
						String message = resultJson.getString("message");
						if (isSuccess) {
							JSONObject dataJson = resultJson.getJSONObject("data");
							// The whole "data" object is mapped onto Wallet by JsonUtils.fromJson
							// instead of field by field.
							final Wallet wallet = JsonUtils.fromJson(dataJson, Wallet.class);
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
									} catch (Exception e) {
									}
									callback.onWallet(true, wallet);
								}
							});
							return true;
						}
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								} catch (Exception e) {
								}
								callback.onWallet(false, null);
							}
						});
						return false;
					}
				} catch (Exception e) {
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						} catch (Exception e) {
						}
						callback.onWallet(false, null);
					}
				});
				return false;
			}

			@Override
			protected Object doInBackground(Object[] objects) {
				return loadWallet((String[]) objects);
			}

		});
	}
	
	/**
	 * With isEncrypted false the raw password is encrypted together with the phone number; with
	 * true it is sent as is, which fits the stored last-login password, since that is saved
	 * already encrypted. The callback runs on the background thread.
	 */
	public static void login(final BaseActivity activity, final String tel, final String password, final boolean isEncrypted, final LoginCallback loginCallback) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					progressDialog = ProgressDialog.show(activity, "", "正在登录，请稍后...");
				} catch (Exception ex) {
				}
			}
		});

		new Thread(new Runnable() {

			@Override
			public void run() {
				String loginDes = null;
				if (!isEncrypted) {
					loginDes = StringUtils.tripleEncrypt(tel, password);
				} else {
					loginDes = password;
				}
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("cmd", "login");
				parameters.put("tel", tel);
				parameters.put("clientId", AppConfig.getInstance().getClientId());
				parameters.put("password", loginDes);
				String responseText = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, parameters);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						} catch (Exception ex) {
						}
					}
				});
				if (responseText == null || responseText.equals("")) {
					// Unlike the other methods, the login callback is called without a null check.
					loginCallback.onLogin(false, "登录失败，请检测网络状态!");
					return;
				}
				try {
					JSONObject responseJson = new JSONObject(responseText);
					boolean isSuccess = responseJson.getBoolean("success");
					if (isSuccess) {
						JSONObject dataJson = responseJson.getJSONObject("data");
						UserInfo userInfo = parseUserInfo(dataJson);
						// Logging in as a different user than last time clears the saved lock
						// pattern and its flag; on a first login (no last user) the pattern is
						// kept.
						if (AppConfig.getInstance().getLastLoginUser() != null && !AppConfig.getInstance().getLastLoginUser().equals(tel)) {
							AppConfig.getInstance().setLockPatternFlag(false);
							AppConfig.getInstance().setLockPattern(null);
						}
						AppConfig.getInstance().setLastLoginUser(tel);
						AppConfig.getInstance().setLastLoginPassword(loginDes);
						// The config is saved before the new UserInfo is cached, so the stored
						// credentials are on disk once the success callback fires.
						AppConfig.saveConfig(activity);

						App.getInstance().setUserInfo(userInfo);
						loginCallback.onLogin(true, "登录成功");
					} else {
						String loginErrorInfo = responseJson.getString("message");
						loginCallback.onLogin(false, loginErrorInfo);
					}
				} catch (Exception ex) {
					loginCallback.onLogin(false, "登录失败，返回的信息有误!");
				}

			}
		}).start();

	}
	/**
	 * Builds a UserInfo from the "data" object shared by the login and status replies, and as a
	 * side effect sets PlatformConfig.platform to the user's phone number.
	 */
	private static UserInfo parseUserInfo(JSONObject dataJson) {
		UserInfo userInfo = new UserInfo();
		userInfo.setMerchantName(JsonUtils.getString(dataJson, "merchantName"));
		userInfo.setMerchantNo(JsonUtils.getString(dataJson, "merchantId"));
		userInfo.setBindingStatus(JsonUtils.getString(dataJson, "status"));
		userInfo.setMerchantStatus(JsonUtils.getString(dataJson, "merchantStatus"));
		userInfo.setTel(JsonUtils.getString(dataJson, "tel"));
		userInfo.setSettleCardNo(JsonUtils.getString(dataJson, "accNo"));
		userInfo.setSettleAccName(JsonUtils.getString(dataJson, "accName"));
		userInfo.setSettleBranch(JsonUtils.getString(dataJson, "branchName"));
		userInfo.setMerchantRefuseInfo(JsonUtils.getString(dataJson, "refuseReason"));
		userInfo.setIdentityNo(JsonUtils.getString(dataJson, "identityNo"));
		userInfo.setParentOrganId(JsonUtils.getString(dataJson, "parentOrganId"));
		userInfo.setRegOrganId(JsonUtils.getString(dataJson, "regOrganId"));
		userInfo.setT0RefuseReason(JsonUtils.getString(dataJson, "t0RefuseReason"));
		userInfo.setCommissionType(JsonUtils.getString(dataJson, "commissionType"));
		userInfo.setCommission(JsonUtils.getString(dataJson, "commission"));
		userInfo.setCommission(JsonUtils.getString(dataJson, "commission"));
		String s = JsonUtils.getString(dataJson, "isOpenQuickPay");
		// Quick pay counts as open for any value except null or "0", so "1" and "2" both give
		// true.
		userInfo.setOpenQuickPay(s != null && !s.equals("0"));
		
		PlatformConfig.platform = userInfo.getTel(); 
		
		try {
			String hasPayPassword = JsonUtils.getString(dataJson, "isSetPayPwd");
			// Unlike quick pay, a payment password counts as set only for exactly "1"; "2" gives
			// false.
			userInfo.setSetPayPwd(hasPayPassword != null && hasPayPassword.equals("1"));
		} catch (Exception e) {
		}
		
		try {
			userInfo.setOlPayType(JsonUtils.getString(dataJson, "olPayType"));
		} catch (Exception e) {
			// If reading "olPayType" throws, the pay type defaults to "0".
			userInfo.setOlPayType("0");
		}
		
		
		try {
			userInfo.setMerchantT0Status(JsonUtils.getString(dataJson, "merchantT0Status"));
		} catch (Exception e) {
		}
		
		return userInfo;
	}
	public static interface LoginCallback {
		public void onLogin(boolean isSuccess, String message);
	}

	public static boolean isBound() {
		return AccountHelper.getUserInfo().getBindStatus();
	}

	/**
	 * Approved means bound and merchant status equal to "4"; a null status gives false.
	 */
	public static boolean isMerchantApproved() {
		String merchantStatus = AccountHelper.getUserInfo().getMerchantStatus();
		return (AccountHelper.isBound() && (merchantStatus != null && merchantStatus.equals("4")));
	}
}
