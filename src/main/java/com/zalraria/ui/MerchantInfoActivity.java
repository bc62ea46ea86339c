/*
 * Displays the logged-in user's merchant details, read once in setupViews from getCurrentUser:
 * number, name, masked identity and settlement card, phone, branch, fee and withdrawal amount,
 * plus sections that depend on status. Without a logged-in user the activity closes before
 * touching the views. Two buttons each run a background task that calls
 * AccountHelper.fetchMerchantInfo and, from its callback, opens either the merchant binding step
 * or the account change screen.
 */
package com.zalraria.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.model.MerchantInfo;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.SafeParser;
import com.zalraria.utils.StringUtils;

public class MerchantInfoActivity  extends BaseActivity {

    @ViewInject(R.id.text_merchant_no)
    TextView merchantNoText;
    @ViewInject(R.id.text_user_name)
    TextView userNameText;
    @ViewInject(R.id.text_identity_no)
    TextView identityNoText;
    @ViewInject(R.id.text_tel)
    TextView telText;
    @ViewInject(R.id.text_acc_name)
    TextView accNameText;
    @ViewInject(R.id.text_acc_no)
    TextView accNoText;
    @ViewInject(R.id.text_branch)
    TextView branchText;
    @ViewInject(R.id.text_fee)
    TextView feeText;
    @ViewInject(R.id.text_d0_amt)
    TextView d0AmtText;
    @ViewInject(R.id.text_change_acc_no)
    TextView changeAccNoText;

    @ViewInject(R.id.layout_refuse)
    LinearLayout refuseLayout;
    @ViewInject(R.id.text_refuse_info)
    TextView refuseInfoText;

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view){
        finish();
    }

    @OnClick(R.id.btn_reg_merc)
    public void onRegMercButtonClick(View view){
        // The raw AsyncTask's doInBackground casts its arguments to String[] and delegates to
        // runTask; the empty String[] passed to executeTask is that argument.
        executeTask(new AsyncTask(){
            protected Boolean runTask(String... params) {
                AccountHelper.fetchMerchantInfo(MerchantInfoActivity.this, new AccountHelper.MerchantInfoCallback() {
                    @Override
                    public void onMerchantInfo(boolean result, MerchantInfo merchantInfo) {
                        // The callback ignores result and merchantInfo and opens the binding
                        // screen whenever it is called; finish is posted to the UI thread because
                        // this code does not fix which thread the callback runs on.
                        launchActivity(BindMerchantInfoStep1Activity.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                });
                return true;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return runTask((String[]) params);
            }
        }, new String[0]);
    }

    @OnClick(R.id.btn_change_acc_no)
    public void onChangeAccNoButtonClick(View view){
        executeTask(new AsyncTask(){
            protected Boolean runTask(String... params) {
                AccountHelper.fetchMerchantInfo(MerchantInfoActivity.this, new AccountHelper.MerchantInfoCallback() {
                    @Override
                    public void onMerchantInfo(boolean result, MerchantInfo merchantInfo) {
                        // Unlike the registration button, this leaves the current screen open
                        // behind the account change page.
                        launchActivity(ChangeAccountInfoActivity.class);
                    }
                });
                return true;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return runTask((String[]) params);
            }
        }, new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_info);
        ViewUtils.inject(this);
        setupViews();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Returning right after finish keeps getCurrentUser from being read when no user is logged
        // in.
        if(!hasLoggedInUser()) {
            finish();
            return;
        }

        UserInfo userInfo=getCurrentUser();

        merchantNoText.setText(userInfo.getMerchantNo());
        userNameText.setText(userInfo.getMerchantName());
        accNameText.setText(userInfo.getMerchantName());
        // Identity and card numbers are shown only in masked form, through StringUtils.
        identityNoText.setText(StringUtils.maskCardAsText(userInfo.getIdentityNo()));
        telText.setText(userInfo.getTel());
        accNameText.setText(userInfo.getSettleAccName());
        accNoText.setText(StringUtils.maskCardNumber(userInfo.getSettleCardNo()));
        branchText.setText(userInfo.getSettleBranch());

        // Commission type "2" prints the raw commission as a capped amount in yuan. Any other
        // type, including null, parses the commission as a float and shows two decimals plus a
        // percent sign, so "0.6" becomes "0.60%".
        if(userInfo.getCommissionType()!=null && userInfo.getCommissionType().equals("2"))
            feeText.setText("封顶"+userInfo.getCommission()+"元");
        else {
            float commFee = SafeParser.parseFloat(userInfo.getCommission());
            feeText.setText(String.format("%.2f", commFee)+"%");
        }

        // Which configured offline withdrawal maximum is shown depends on isSupportT0.
        if(userInfo.isSupportT0()){
            d0AmtText.setText(AppConfig.getInstance().getOfflineWithdrawMaxAmountIncrease() + "元");
        }else
            d0AmtText.setText(AppConfig.getInstance().getOfflineWithdrawMaxAmount() + "元");

        String status=userInfo.getMerchantStatus();
        // Status "1" or "2" shows the refusal reason, "4" shows the change-account option, and
        // other values hide both; status must be non-null because equals is called on it.
        if(status.equals("1") || status.equals("2")) {
            refuseLayout.setVisibility(View.VISIBLE);
            refuseInfoText.setText(userInfo.getMerchantRefuseInfo());
        }else
            refuseLayout.setVisibility(View.GONE);

        if(status.equals("4")){
            changeAccNoText.setVisibility(View.VISIBLE);
        }else
            changeAccNoText.setVisibility(View.GONE);
    }
}
