/*
 * Builds the account tab: after the layout is injected, refreshView shows or hides each section
 * based on whether a user is logged in, whether the merchant is bound and approved, and two
 * AppConfig flags. Most click handlers route through openActivity to a target screen. The
 * user-info and D+0 clicks first query AccountHelper and then choose where to go. onResult, the
 * ResultCallback entry point, re-runs refreshView on the UI thread. refreshView also creates the
 * ShareHelper that the share click uses.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.ShareHelper;

/**
 * refreshView, the user-info click and the D+0 click cast getActivity() to BaseActivity to read
 * the current user, so the fragment has to be attached to a BaseActivity.
 */
public class UserFragment extends Fragment implements ResultCallback {

    @ViewInject(R.id.layout_user_info)
    RelativeLayout userInfoLayout;

    @ViewInject(R.id.layout_user_trade_info)
    LinearLayout tradeInfoLayout;

    @ViewInject(R.id.text_user_name)
    TextView userNameText;
    @ViewInject(R.id.text_tel)
    TextView telText;

    @ViewInject(R.id.layout_wallet)
    RelativeLayout walletLayout;
    @ViewInject(R.id.text_wallet)
    TextView walletText;
    @ViewInject(R.id.view_wallet_line)
    View walletLine;

    @ViewInject(R.id.btn_back)
    ImageButton backButton;

    @ViewInject(R.id.layout_trans_detail)
    RelativeLayout transDetailLayout;

    @ViewInject(R.id.view_trans_detail_line)
    View transDetailLine;

    @ViewInject(R.id.layout_account_security)
    RelativeLayout accountSecurityLayout;
    @ViewInject(R.id.layout_dev_manage)
    RelativeLayout devManageLayout;
    @ViewInject(R.id.layout_select_dev)
    RelativeLayout selectDevLayout;
    @ViewInject(R.id.layout_dev)
    LinearLayout devLayout;


    @ViewInject(R.id.layout_share_parent)
    LinearLayout shareParentLayout;

    @ViewInject(R.id.layout_share)
    RelativeLayout shareLayout;

    @ViewInject(R.id.layout_open_t0)
    RelativeLayout openT0Layout;

    ProgressDialog progressDialog;

    /**
     * Created by refreshView and replaced on each refresh. It stays null until a refresh has
     * reached its last step.
     */
    ShareHelper accountHelper = null;

    ResultCallback listener = null;

    public UserFragment() {
        super();
    }

    /**
     * When the system recreates a fragment it uses the no-argument constructor, so in that case
     * listener stays null.
     */
    public UserFragment(ResultCallback listener) {
        super();

        this.listener = listener;
    }


    @OnClick(R.id.layout_user_contact)
    private void onContactClick(View v) {
        openActivity(ContactActivity.class);
    }

    @OnClick(R.id.layout_user_info)
    private void onUserInfoClick(View v) {
        // Picks one of three targets. With no user it opens login. With a bound merchant it opens
        // merchant info. Otherwise bindMerchant asks the server for the merchant status.
        UserInfo userInfo = ((BaseActivity) getActivity()).getCurrentUser();
        if (userInfo == null) {
            openActivity(LoginActivity.class);
        } else {
            if (userInfo.getBindStatus())
                openActivity(MerchantInfoActivity.class);
            else
                bindMerchant(v);
        }
    }

    @OnClick(R.id.layout_wallet)
    private void onWalletClick(View v) {
        openActivity(WalletActivity.class);
    }

    @OnClick(R.id.layout_account_security)
    private void onAccountSecurityClick(View v) {
        openActivity(AccountSecurityActivity.class);
    }

    @OnClick(R.id.layout_dev_manage)
    private void onDeviceListClick(View v) {
        openActivity(DeviceListActivity.class);
    }

    @OnClick(R.id.layout_select_dev)
    private void onDeviceSelectClick(View v) {
        openActivity(DeviceSelectActivity.class);
    }

    @OnClick(R.id.layout_other)
    private void onOtherClick(View v) {
        openActivity(OtherActivity.class);
    }

    @OnClick(R.id.layout_trans_detail)
    private void onTransDetailClick(View v) {
        openActivity(TransDetailActivity.class);
    }

    @OnClick(R.id.layout_share)
    private void onHelperClick(View v) {
        accountHelper.showShareDialog();
    }

    private void bindMerchant(View v) {
        // The callback chooses the screen. A merchant that is not approved starts the first
        // binding step, and an approved one goes to merchant info.
        AccountHelper.checkMerchantStatus((BaseActivity) getActivity(), new AccountHelper.MerchantStatusCallback() {
            @Override
            public void onMerchantStatus(boolean isApproved, String status) {
                if (!isApproved) {
                    //未认证
                    openActivity(BindMerchantInfoStep1Activity.class);
                } else {
                    openActivity(MerchantInfoActivity.class);
                }
            }
        });
    }

    /**
     * Sets visibility in one of three states: logged out, logged in but unbound, or logged in and
     * bound. Everything runs inside a try that swallows exceptions. A failure partway through
     * leaves visibility half applied and skips creating the ShareHelper.
     */
    protected void refreshView() {
        try {
            final BaseActivity activity = (BaseActivity) getActivity();
            // The back button is hidden in every state.
            backButton.setVisibility(View.GONE);
            UserInfo userInfo = activity.getCurrentUser();
            if (userInfo != null) {
                // A logged-in user starts with every section visible. The checks below can only
                // hide sections, so they must run after this.
                openT0Layout.setVisibility(View.VISIBLE);
                devLayout.setVisibility(View.VISIBLE);
                walletLayout.setVisibility(View.VISIBLE);
                walletLine.setVisibility(View.VISIBLE);
                transDetailLayout.setVisibility(View.VISIBLE);
                transDetailLine.setVisibility(View.VISIBLE);
                shareParentLayout.setVisibility(View.VISIBLE);

                accountSecurityLayout.setVisibility(View.VISIBLE);
                tradeInfoLayout.setVisibility(View.VISIBLE);

                // For a bound merchant, the name gets a suffix picked by status. "1" or "2" adds
                // the rejected suffix, "0" or "3" the in-review suffix, and "5" the deregistered
                // suffix. For example, status "3" appends the in-review text, while "4" leaves the
                // name as it is.
                if (userInfo.getBindStatus()) {
                    String userName = userInfo.getMerchantName();
                    // The status is read from AccountHelper's user, not from the activity's
                    // userInfo above. A null status is treated like any unknown value.
                    String merchantStatus = AccountHelper.getUserInfo().getMerchantStatus();
                    if ("1".equals(merchantStatus) || "2".equals(merchantStatus))
                        userName += "（审核拒绝）";
                    else if ("0".equals(merchantStatus) || "3".equals(merchantStatus))
                        userName += "（审核中）";
                    else if ("5".equals(merchantStatus)) //已注销
                        userName += "（已注销）";

                    userNameText.setText(userName);

                    // Even while the name is shown, an unapproved merchant loses the device,
                    // wallet, transaction-detail, share and D+0 sections.
                    if (AccountHelper.isMerchantApproved() == false) {
                        devLayout.setVisibility(View.GONE);
                        walletLayout.setVisibility(View.GONE);
                        walletLine.setVisibility(View.GONE);
                        transDetailLayout.setVisibility(View.GONE);
                        transDetailLine.setVisibility(View.GONE);
                        shareParentLayout.setVisibility(View.GONE);
                        openT0Layout.setVisibility(View.GONE);
                    }

                    // Without online pay the wallet row and its divider are hidden, even for an
                    // approved merchant.
                    if (!AppConfig.getInstance().isHavOnlinePay()){
                        walletLayout.setVisibility(View.GONE);
                        walletLine.setVisibility(View.GONE);
                    }
                } else {
                    // An unbound user keeps account security and trade info visible but loses
                    // every money-related section. The name text becomes a prompt to verify
                    // identity.
                    openT0Layout.setVisibility(View.GONE);
                    devLayout.setVisibility(View.GONE);
                    walletLayout.setVisibility(View.GONE);
                    walletLine.setVisibility(View.GONE);
                    transDetailLayout.setVisibility(View.GONE);
                    transDetailLine.setVisibility(View.GONE);
                    shareParentLayout.setVisibility(View.GONE);

                    userNameText.setText("请实名认证");
                }

                // Runs after both branches, so a non-master app never shows the share section,
                // whatever the merchant state.
                if (!AppConfig.getInstance().isMasterApp()) {
                    shareParentLayout.setVisibility(View.GONE);
                }

                telText.setText(userInfo.getTel());
            } else {
                // A logged-out user also loses account security and trade info, and the name and
                // phone fields get placeholders.
                openT0Layout.setVisibility(View.GONE);
                devLayout.setVisibility(View.GONE);
                walletLayout.setVisibility(View.GONE);
                walletLine.setVisibility(View.GONE);
                transDetailLayout.setVisibility(View.GONE);
                transDetailLine.setVisibility(View.GONE);
                shareParentLayout.setVisibility(View.GONE);

                accountSecurityLayout.setVisibility(View.GONE);
                tradeInfoLayout.setVisibility(View.GONE);

                userNameText.setText("未登录");
                telText.setText("-");
            }
            accountHelper = new ShareHelper(activity);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        // onResult may arrive off the main thread, so the refresh is posted to the UI thread. If
        // the fragment is detached, getActivity() is null and the refresh is skipped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });
        }
    }

    @OnClick(R.id.layout_open_t0)
    public void onOpenT0Click(View v) {
        final BaseActivity activity = (BaseActivity) getActivity();
        // Re-fetches the bind status before acting, then branches on the refreshed D+0 status on
        // the UI thread. "0" shows a not-eligible toast and "2" an in-review toast. "1" or "3"
        // opens OpenT0Activity, and any other value shows an approved toast. A failed refresh
        // shows a network-error toast.
        AccountHelper.refreshBindStatus(activity, new AccountHelper.BindStatusCallback() {
            @Override
            public void onBindStatus(boolean ret) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret) {
                            if (activity.getCurrentUser().getMerchantT0Status().equals("0")) {
                                Toast.makeText(activity, "您尚未满足D+0提额条件", Toast.LENGTH_SHORT).show();
                            }
                            else if (activity.getCurrentUser().getMerchantT0Status().equals("2")) {
                                Toast.makeText(activity, "您的D+0提额正在审核中", Toast.LENGTH_SHORT).show();
                            }
                            else if (activity.getCurrentUser().getMerchantT0Status().equals("1") || activity.getCurrentUser().getMerchantT0Status().equals("3")) {
                                openActivity(OpenT0Activity.class);
                            }
                            else {
                                Toast.makeText(activity, "您的D+0提额己审核通过", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(activity, "获取商户D+0提额状态失败，请检测网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    public void openActivity(Class<?> cls) {
        openActivityWithExtras(cls, null);
    }

    /**
     * Null extras add nothing to the intent. The fragment must be attached, since the intent is
     * built and started from getActivity().
     */
    public void openActivityWithExtras(Class<?> cls, Bundle extras) {
        Activity activity = getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (extras != null)
            intent.putExtras(extras);

        activity.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user, container, false);
        // Injection fills the annotated fields and binds the @OnClick handlers. It must happen
        // before refreshView, which reads those fields.
        ViewUtils.inject(this, rootView);

        refreshView();

        return rootView;
    }

    @Override
    public void onResume() {
        // Nothing is refreshed here. The view updates only in onCreateView and through onResult.
        super.onResume();

    }


}
