/*
 * Shows a built-in list of help questions and, within the same layout, the answer to one of them,
 * switching modes by changing the visibility of the list, group-name and question sections.
 * onCreate sets the layout, injects the annotated views and then calls setupViews, which creates
 * the adapter, fills it through loadQuestions and wires the item clicks. If the intent carries a
 * question id, the matching answer opens right away. The state field records which mode is shown,
 * and both the on-screen back button and the hardware back key go through onBackButtonClick, which
 * either finishes the activity or rebuilds the list.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.HelpAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    /**
     * Intent extra keys. The question id must equal one of the ids given in loadQuestions, such as
     * "0003", or nothing is opened.
     */
    public static final String KEY_QUESTION_ID = "keyQuestionId";
    public static final String KEY_TITLE = "keyTitle";

    @ViewInject(R.id.list_view)
    ListView questionList;
    @ViewInject(R.id.btn_back)
    ImageButton backButton;
    @ViewInject(R.id.text_title)
    TextView titleText;
    @ViewInject(R.id.text_group_name)
    TextView groupNameText;
    /**
     * Not injected; setupViews creates it before calling loadQuestions, which calls
     * adapter.setItems and would throw a NullPointerException if the adapter were still null.
     */
    HelpAdapter adapter;
    @ViewInject(R.id.text_question)
    TextView questionText;
    @ViewInject(R.id.text_content)
    TextView contentText;
    @ViewInject(R.id.layout_list)
    LinearLayout listLayout;
    @ViewInject(R.id.layout_question)
    LinearLayout questionLayout;
    @ViewInject(R.id.layout_group_name)
    LinearLayout groupNameLayout;

    // 界面状态：1：问题列表；2：详情
    int state = 1;
    int questionIndex = 0;
    private List<QuestionItem> questions = null;

    /**
     * Set only when the detail was opened from an intent extra. It makes back close the activity
     * instead of returning to the list.
     */
    boolean openedFromIntent = false;

    String[] names = null;

    /**
     * Switches to detail mode by hiding the group name and list and showing the question section.
     * The fixed title set here can be replaced afterwards, as setupViews does with KEY_TITLE.
     */
    private void showDetail(QuestionItem qi) {
        state = 2;
        titleText.setText("问题详情");
        groupNameLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.VISIBLE);
        questionText.setText(qi.getQuestion());
        contentText.setText(qi.getAnswer());
    }

    /**
     * Builds a new list and new items on every call, resets the adapter and returns the screen to
     * list mode. It runs once in setupViews and again each time back leaves the detail view, so
     * placeholders are resolved anew each time. The ids are not contiguous ("0004" is absent), so
     * lookups must match an id exactly rather than use a position.
     */
    private void loadQuestions() {
        questions = new ArrayList<QuestionItem>();
        questions
                .add(new QuestionItem(
                        "0000",
                        "音频刷卡器连接不上是什么原因？",
                        "音频刷卡器是通过音频口进行通讯传输，并非100%兼容，若出现连接不上，可能存在两个问题：一是刷卡器插入音频口以后，音量没有调至最大；二是刷卡器电量不够充足，导致设备通讯不够通畅。",
                        this));

        // "[app_name]" and, further down, "[tel]" are replaced by
        // StringUtils.replaceAppPlaceholders in the QuestionItem constructor. Each "\r\n" + "\r\n"
        // pair puts a blank line between numbered points.
        questions
                .add(new QuestionItem(
                        "0001",
                        "[app_name]费率是多少？什么时间到账？",
                        "1、手机支付：费率为0.78%，支持D+0到账服务，商户可在我的钱包里完成提现动作，提现时间段不限；"
                                + "\r\n" +                                      "\r\n" +
                                "2、POS支付：费率为0.50%或封顶35元，商户在没有使用立即提现功能时，为D+1或T+1到账，次日到账时间一般在11:00至18:00之间；"
                                + "\r\n" +                                      "\r\n" +
                                "3、微信支付：费率为0.30%，T+1到账，次日到账时间一般在11:00至18:00之间；"
                                + "\r\n" +                                      "\r\n" +
                                "4、闪付功能：费率为0.78%，商户无需提现即可实时到账，交易时间段为9:00至21:00之间。",
                        this));

        questions
                .add(new QuestionItem(
                        "0002",
                        "[app_name]刷卡额度是怎么限制的？",
                        "1、手机支付：单笔交易最高1万元，单卡单日限3万元，单日收款总额无限制；"
                                + "\r\n" +                                      "\r\n" +
                                "2、POS支付：个人注册商户单笔交易最高3万元，单卡单日最高6万元，商户月总额150万元；"
                                + "企业注册商户单笔交易最高5万，单卡单日最高16万，商户月总额300万；"
                                + "\r\n" +                                      "\r\n" +
                                "3、微信支付：单笔交易最高3000元，单卡单日最高1万元，单日收款总额限5万元；"
                                + "\r\n" +                                      "\r\n" +
                                "4、闪付功能：单笔交易最高2万元，单卡单日限6万元，单日收款总额限20万元。",
                        this));

        questions
                .add(new QuestionItem(
                        "0003",
                        "如果款项没有到账怎么办？",
                        "如果商户应收款项没有及时到账，商户应先确认收款账户是否为有效账户，是否办理过挂失或换号等业务，其次确认是否为法定节假日后的第一天，若综上所述都不是，且在17:00还没有入账的话，可以直接联系当地代理商或拨打[tel]客服热线咨询具体情况。",
                        this));
        questions
                .add(new QuestionItem(
                        "0005",
                        "商户如何修改结算银行卡信息？",
                        "商户可以通过个人信息栏提交新的银行卡信息，等待审核通过方可更改银行卡信息，若修改不成功，可以直接联系当地代理商或拨打[tel]客服热线进行修改。",
                        this));

        questions
                .add(new QuestionItem(
                        "0006",
                        "客户在刷卡后必须要电子签名吗？",
                        "根据中国银联的要求，消费者刷卡后必须签名，商户需核对签名是否与银行卡上一致，如果签名不一致应取消交易，否则可能会影响到您的交易资金结算。",
                        this));

        questions
                .add(new QuestionItem(
                        "0007",
                        "为什么银行卡账单显示的不是商户名？",
                        "我们使用的金融服务平台是按照银联和银行框架协议标准搭建的POSP平台，同时我们又与银联和银行是战略合作关系，所以会显示“POS消费”或“银联POS消费”，符合银联标准，属于一清产品。",
                        this));
        questions
                .add(new QuestionItem(
                        "0008",
                        "刷卡显示交易失败，但却被扣款了怎么办？",
                        "由于通信不稳定或者服务器繁忙等情况会导致交易异常，异常交易会发起冲正，一般在十分钟之内该笔交易的金额会退款到原卡。",
                        this));

        questions.add(new QuestionItem(
                "0009",
                "一个手机号码可以绑定几个商户？",
                "为了保证商户的信息安全，一个手机号码只支持绑定一个商户。",
                this));

        questions.add(new QuestionItem(
                "0010",
                "如何修改注册的手机号码？",
                "如果需要修改手机号码，可以直接联系当地代理商或拨打[tel]客服热线进行修改。",
                this));

        questions.add(new QuestionItem(
                "0011",
                "客户使用信用卡消费时有积分吗？",
                "信用卡积分取决于发卡行，具体积分规则请致电发卡行咨询。",
                this));

        questions.add(new QuestionItem(
                "0012",
                "POS支付D+0额度是多少？如何提额？",
                "商户注册成功后，每日有2万元的D+0额度，商户可以通过正常交易来增加信用度，达到条件后可以提升额度，最高可以提升至5万元。",
                this));

        // Added only in the master app, so a lookup for "0013" finds no match in other builds and
        // the list stays shown.
        if (AppConfig.getInstance().isMasterApp()) {
            questions
                    .add(new QuestionItem(
                            "0013",
                            "什么是e币？如何获取？",
                            "1、e币作用：e币可以在示例商城里免费兑换产品，也可以抵扣邮递费用；\n\n"
                                    + "2、e币获取：商户可以通过手机支付或POS支付刷卡获取，每消费10元为1e币。",
                            this));
        }

        // The adapter keeps the list built here, so click positions map to the same order as the
        // add calls above.
        adapter.setItems(questions);

        titleText.setText("用户帮助");
        groupNameLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.VISIBLE);
        questionLayout.setVisibility(View.GONE);

        // Marks list mode so that the next back press finishes the activity.
        state = 1;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // 取出传递的参数
        String qId = this.getIntent().getStringExtra(KEY_QUESTION_ID);
        String qTitle = this.getIntent().getStringExtra(KEY_TITLE);

        // Has to come before loadQuestions, which fills this adapter.
        adapter = new HelpAdapter(this);
        questionList.setAdapter(adapter);

        loadQuestions();

        // The clicked position is resolved through the adapter, so the item comes from the most
        // recent list given to setItems.
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                QuestionItem qi = (QuestionItem) adapter.getItem(position);
                showDetail(qi);
            }
        });

        // 如果有参数，直接显示详情
        if (qId != null) {
            // The loop does not stop at a match, but the ids are distinct, so showDetail runs at
            // most once. With no match, openedFromIntent stays false and the list view from
            // loadQuestions remains.
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getId().equals(qId)) {
                    showDetail(questions.get(i));
                    openedFromIntent = true;

                    // Applied after showDetail so it overrides the default detail title.
                    if (qTitle != null) {
                        titleText.setText(qTitle);
                    }
                }
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view) {
        // The openedFromIntent check comes first. For example, when the screen was opened with id
        // "0008", state is 2 but back finishes the activity instead of showing the list.
        if ((state == 1) || openedFromIntent) {
            finish();
        } else if (state == 2) {
            loadQuestions();
        }

    }

    // 联系客服
    @OnClick(R.id.btn_contact)
    public void onContactButtonClick(View view) {
        // The number comes from the tel string resource with hyphens removed before it is used in
        // the tel: URI. ACTION_VIEW opens the dialer with the number filled in rather than placing
        // the call.
        String phoneNumber = getResources().getString(R.string.tel).replace("-", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * A plain holder for one question. Placeholders are replaced only by the constructor.
     */
    public static class QuestionItem {
        private String id;
        private String question;
        private String answer;

        public QuestionItem(String id, String question, String answer,
                            Activity context) {
            this.id = id;
            // Placeholders are substituted once here, using the activity for resources. The
            // setters store text unchanged.
            this.question = StringUtils.replaceAppPlaceholders(context,
                    question);
            this.answer = StringUtils.replaceAppPlaceholders(context, answer);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ViewUtils.inject looks up the annotated ids, and injection
        // must finish before setupViews uses those fields.
        setContentView(R.layout.activity_help2);
        ViewUtils.inject(this);

        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Every back press is routed to onBackButtonClick and consumed by returning true, so the
        // default back handling never finishes the activity on its own. Only onBackButtonClick
        // decides between going back to the list and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackButtonClick(backButton);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
