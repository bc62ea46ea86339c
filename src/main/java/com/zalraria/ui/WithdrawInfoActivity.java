/*
 * Shows the outcome of a withdrawal that WithdrawActivity submitted. onCreate takes the static
 * WithdrawActivity.withdrawInfo; when it is null the screen finishes with RESULT_CANCELED without
 * building any views, and otherwise it injects the views and fills them from the record. The back
 * button returns RESULT_OK, and WithdrawActivity then finishes itself for request code 1001.
 */
package com.zalraria.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.model.WithdrawInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.StringUtils;

import java.util.Date;

public class WithdrawInfoActivity extends BaseActivity {

    @ViewInject(R.id.text_total_price)
    TextView totalPriceText;
    @ViewInject(R.id.text_batch_no)
    TextView batchNoText;
    @ViewInject(R.id.text_acc_name)
    TextView accNameText;
    @ViewInject(R.id.text_card_no)
    TextView cardNoText;
    @ViewInject(R.id.text_branch)
    TextView branchText;
    @ViewInject(R.id.text_withdraw_date)
    TextView dateText;
    @ViewInject(R.id.text_tip)
    TextView tipText;
    @ViewInject(R.id.text_trans_result)
    TextView resultText;
    @ViewInject(R.id.img_trans_status)
    ImageView statusImage;

    WithdrawInfo withdrawInfo = null;

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (!hasLoggedInUser()) {
            finish();
        }
        // The amount string is shown with a leading minus, so "12.5" is displayed as "-12.5".
        totalPriceText.setText("-" + withdrawInfo.amount);
        batchNoText.setText(withdrawInfo.batchNo);
        accNameText.setText(withdrawInfo.accName);
        cardNoText.setText(withdrawInfo.cardNo);
        branchText.setText(withdrawInfo.branch);
        // The date shown is the moment this screen is built, formatted on the device, not a time
        // taken from the server response.
        dateText.setText(StringUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        tipText.setText(withdrawInfo.tip);
        // The success flag chooses both the result text and the status icon.
        if (withdrawInfo.isSuccess) {
            resultText.setText("提现成功");
            statusImage.setImageResource(R.drawable.icon_order_success);
        } else {
            resultText.setText("提现失败");
            statusImage.setImageResource(R.drawable.icon_order_error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record is read before setContentView, so a null record finishes the screen without
        // inflating the layout.
        withdrawInfo = WithdrawActivity.withdrawInfo;
        if (withdrawInfo == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setContentView(R.layout.activity_withdraw_info);
            ViewUtils.inject(this);
            setupViews();
        }
    }
}
