/*
 * Lets a logged-in merchant change the bank account that receives payments, then uploads the
 * change with an ID photo. onCreate takes the MerchantInfo from the App object, parses the bank
 * and province/city lists from JSON string resources, then calls setupViews, which fills in
 * missing bank names from their codes. The picker dialogs, the branch search in SelectBankActivity
 * and the photo callback all write into that one merchantInfo object. validateInput leads to
 * startSubmit, which runs submitAccountInfo on a worker thread. That thread waits while
 * identityPicA is null, because a separate reader thread fills it in.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraria.config.ServerConfig;
import com.zalraria.model.AreaBean;
import com.zalraria.model.BankBean;
import com.zalraria.model.BranchBean;
import com.zalraria.model.MerchantInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BasePhotoActivity;
import com.zalraria.ui.view.input.SpacedTextWatcher;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.ImageUtils;
import com.zalraria.utils.StringUtils;
import com.zalraria.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 功能：修改收款信息
 **/
public class ChangeAccountInfoActivity extends BasePhotoActivity {
    /**
     * The branch search result comes back in onActivityResult under this code. A RESULT_OK under
     * REQUEST_CODE_CHANGE passes RESULT_OK on to the caller and closes this screen.
     */
    private static final int REQUEST_CODE_BRANCH = 102;
    private static final int REQUEST_CODE_CHANGE = 103;

    private TextView tvBankProvince, tvBankCity, tvBankName;
    private EditText etBranch, etCardNo, etCommitCardNo, etAccountName;
    private ImageButton btnSearchBranch, btnPicA;

    private LinearLayout layoutSearch;
    private RelativeLayout layoutPhotoTip;

    private MerchantInfo merchantInfo;
    private List<AreaBean.Province> provinces;
    private List<BankBean.Bank> banks;
    private List<AreaBean.Province> provinceSnapshot;

    /**
     * Holds the index into provinces of the province picked on this screen, or -1 before any pick.
     * showCityPicker and cityClickListener read cities through this index.
     */
    private int selectedProvinceIndex = -1;
    //进度提示弹窗
    ProgressDialog progressDialog;


    /**
     * The position indexes banks directly, because showBankPicker builds its name array in the
     * same order as banks.
     */
    private AdapterView.OnItemClickListener bankClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BankBean.Bank b = banks.get(position);
            tvBankName.setText(b.name);
            merchantInfo.bankName = b.name;
            merchantInfo.bankCode = b.code;
        }
    };

    private AdapterView.OnItemClickListener provinceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The label always updates, but the dependent fields are reset only when the province
            // really changes. The first pick always counts as a change, since the index starts at
            // -1.
            tvBankProvince.setText(provinces.get(position).name);

            //省份有变化？
            if (selectedProvinceIndex != position) {
                // Setting the city code to -1 and the branch code to empty makes searchBranch and
                // validateInput demand a new city and branch. A branch found for the old city
                // would otherwise stay attached.
                merchantInfo.bankCityCode = -1;
                merchantInfo.bankBranchCode = "";
                //清空城市
                tvBankCity.setText("");
                //清空支行
                etBranch.setText("");
                merchantInfo.bankProvince = provinces.get(position).name;
            }

            selectedProvinceIndex = position;
        }
    };

    private AdapterView.OnItemClickListener cityClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // selectedProvinceIndex is valid here because showCityPicker returns early while it is
            // -1, so this dialog can only open after a province pick.
            AreaBean.City c = provinces.get(selectedProvinceIndex).citys.get(position);
            tvBankCity.setText(c.name);
            merchantInfo.bankCityCode = c.code;
            merchantInfo.bankCity = c.name;
            // A branch belongs to a bank and city pair, so a new city clears the chosen branch
            // code and the branch text.
            merchantInfo.bankBranchCode = "";
            etBranch.setText("");
        }
    };

    /**
     * Rebuilds the display names from stored codes. Every bank is scanned without a break, so if
     * codes repeat, the last match sets bankName. The city search stops at the first city whose
     * code matches and sets province name, province code and city name together. If no city
     * matches, those three fields keep their previous values.
     */
    private void fillBankLocation(int bankCode, int bankCityCode) {
        for (BankBean.Bank b : banks) {
            if (b.code == bankCode) {
                merchantInfo.bankName = b.name;
            }
        }

        for (AreaBean.Province p : provinces) {
            for (AreaBean.City c : p.citys) {
                if (c.code == bankCityCode) {
                    merchantInfo.bankProvince = p.name;
                    merchantInfo.bankProvinceCode = p.code + "";
                    merchantInfo.bankCity = c.name;
                    return;
                }
            }
        }
    }

    private boolean validateIdCard(String cardNo) {
        // matches() must cover the whole string, and the alternation allows two forms: exactly 15
        // digits, or 17 digits then a digit, X or x. For example, 17 digits plus "X" returns true,
        // and 16 digits returns false.
        return matchesPattern("^\\d{15}|^\\d{17}([0-9]|X|x)$", cardNo);
    }

    public static boolean matchesPattern(String pattern, String str) {
        // The pattern is compiled again on every call, and the result says whether the entire
        // input matches.
        Pattern patt = Pattern.compile(pattern);
        Matcher matcher = patt.matcher(str);
        boolean isMatch = matcher.matches();
        return isMatch;
    }

    /**
     * Both lists are parsed from JSON held in string resources. A null result or a missing list
     * leaves the field unchanged. Any exception is printed and swallowed, so the screen still
     * opens.
     */
    private void loadBankAndAreaData() {
        try {
            BankBean bankBean = JsonUtils.fromJson(getString(R.string.banks), BankBean.class);
            if (bankBean != null && bankBean.banklist != null) {
                banks = bankBean.banklist;
            }

            AreaBean areaBean = JsonUtils.fromJson(getString(R.string.citys), AreaBean.class);
            if (areaBean != null && areaBean.citylist != null) {
                provinces = areaBean.citylist;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /* 以下为各种输入验证 */

    private void validateInput() {

        // Spaces are removed before the length and equality checks, so text containing spaces from
        // the watchers or prefill compares by digits. For example, "6222 0000 1111 2" becomes 13
        // characters and fails the minimum of 15.
        String cardNo = etCardNo.getText().toString().replace(" ", "").trim();
        String commitCardNo = etCommitCardNo.getText().toString().replace(" ", "").trim();
        String accountName = etAccountName.getText().toString().trim();
        // The checks run in order, and the first failure shows its message and stops. Only when
        // every check passes are the account name and number stored and the submit started.
        if (TextUtils.isEmpty(cardNo) || cardNo.length() < 15) {
            Toast.makeText(this, "请输入正确的收款账号", Toast.LENGTH_SHORT).show();

            etCardNo.requestFocus();
        }
        else if (TextUtils.isEmpty(commitCardNo)) {
            Toast.makeText(this, "请输入确认账号", Toast.LENGTH_SHORT).show();
            etCommitCardNo.requestFocus();
        }
        else if (!commitCardNo.equals(cardNo)) {
            Toast.makeText(this, "收款账号与确认账号不一致", Toast.LENGTH_SHORT).show();
            etCommitCardNo.requestFocus();
        }
        else if (merchantInfo.bankCode == -1) {
            Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(merchantInfo.bankBranchCode)) {
            Toast.makeText(this, "请选择所属支行", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(accountName)) {
            Toast.makeText(this, "请输入收款姓名", Toast.LENGTH_SHORT).show();
            etAccountName.requestFocus();
        }
        else if (merchantInfo.cityCode == -1) {
            Toast.makeText(this, "请选择商户所属地区", Toast.LENGTH_SHORT).show();
        }
        else {
            merchantInfo.accName = accountName;
            merchantInfo.accNo = cardNo;
            startSubmit();
        }
    }

    private void showBankPicker() {
        String[] bankNames = new String[banks.size()];
        for (int i = 0; i < banks.size(); ++i) {
            bankNames[i] = banks.get(i).name;
        }
        // Item positions from this dialog are resolved against banks by bankClickListener.
        DialogUtils.showArrayListDialog(this, "请选择开户银行", bankNames, bankClickListener);
    }

    private void showProvincePicker() {

        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); ++i) {
            provinceNames[i] = provinces.get(i).name;
        }
        DialogUtils.showArrayListDialog(this, "请选择省份", provinceNames, provinceClickListener);
    }

    private void showCityPicker() {
        // Without a province there is no city list to show, so the user gets a prompt instead.
        if (selectedProvinceIndex == -1) {
            Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
            return;
        }

        List<AreaBean.City> citys = provinces.get(selectedProvinceIndex).citys;
        String[] cityNames = new String[citys.size()];
        for (int i = 0; i < citys.size(); ++i) {
            cityNames[i] = citys.get(i).name;
        }

        DialogUtils.showArrayListDialog(this, "请选择城市", cityNames, cityClickListener);
    }

    /**
     * A search needs a bank code, a bank city code and a non-empty keyword. These three go to
     * SelectBankActivity as the extras "bank_code", "city_code" and "keyword", and the chosen
     * branch returns through onActivityResult.
     */
    private void searchBranch() {
        String key = etBranch.getText().toString().trim();
        if (merchantInfo.bankCode == -1) {
            Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
        } else if (merchantInfo.bankCityCode == -1) {
            Toast.makeText(this, "请选择银行所属地区", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etBranch.getText().toString().trim())) {
            Toast.makeText(this, "请输入支行名称关键字", Toast.LENGTH_SHORT).show();
        } else {

            Intent intent = new Intent(this, SelectBankActivity.class);
            intent.putExtra("bank_code", merchantInfo.bankCode);
            intent.putExtra("city_code", merchantInfo.bankCityCode);
            intent.putExtra("keyword", key);
            startActivityForResult(intent, REQUEST_CODE_BRANCH);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        if (!hasLoggedInUser()) {
            finish();
        }
        //地市信息不完整时根据编码补全
        if (merchantInfo.bankName == null || merchantInfo.bankCity == null || merchantInfo.bankProvince == null) {

            // This runs after loadBankAndAreaData, so banks and provinces are available to resolve
            // names for the labels set below.
            fillBankLocation(merchantInfo.bankCode, merchantInfo.bankCityCode);
        }


        //商户基本信息
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvBankName.setText(merchantInfo.bankName);

        tvBankProvince = (TextView) findViewById(R.id.tv_bank_province);
        tvBankProvince.setText(merchantInfo.bankProvince);

        tvBankCity = (TextView) findViewById(R.id.tv_bank_city);
        tvBankCity.setText(merchantInfo.bankCity);

        etBranch = (EditText) findViewById(R.id.et_branch);
        etBranch.setText(merchantInfo.bankBranch);

        btnSearchBranch = (ImageButton) findViewById(R.id.btn_search_branch);

        layoutSearch = (LinearLayout) findViewById(R.id.layout_search);

        etCardNo = (EditText) findViewById(R.id.et_card_no);
        etCommitCardNo = (EditText) findViewById(R.id.et_commit_card_no);

        //拍照提示层
        layoutPhotoTip = (RelativeLayout) findViewById(R.id.layout_photo_tip);

        // The same stored number goes into both fields, so an account left unchanged passes the
        // equality check in validateInput.
        if (merchantInfo.accNo != null) {
            String newNo = StringUtils.groupByFives(merchantInfo.accNo);
            etCardNo.setText(newNo);
            etCommitCardNo.setText(newNo);
        }

        etAccountName = (EditText) findViewById(R.id.et_account_name);
        // The account name field starts with the merchant's userName, and validateInput reads it
        // back as accName.
        etAccountName.setText(merchantInfo.userName);


        //listener

        tvBankProvince.setOnClickListener(viewClickListener);
        tvBankCity.setOnClickListener(viewClickListener);
        tvBankName.setOnClickListener(viewClickListener);
        etBranch.setOnClickListener(viewClickListener);
        layoutPhotoTip.setOnClickListener(viewClickListener);
        findViewById(R.id.btn_back).setOnClickListener(viewClickListener);
        findViewById(R.id.btn_next).setOnClickListener(viewClickListener);

        btnSearchBranch.setOnClickListener(viewClickListener);
        layoutSearch.setOnClickListener(viewClickListener);

        // Each card field gets its own SpacedTextWatcher, bound to that field.
        etCardNo.addTextChangedListener(new SpacedTextWatcher(etCardNo));
        etCommitCardNo.addTextChangedListener(new SpacedTextWatcher(etCommitCardNo));

        // 身份证正面照
        btnPicA = (ImageButton) findViewById(R.id.imgPicA);
        btnPicA.setOnClickListener(viewClickListener);
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. Unknown ImageButtons
     * fall through to the generic photo picker.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_next: {
                    validateInput();
                    break;
                }
                case R.id.tv_bank_name: {
                    showBankPicker();
                    break;
                }
                case R.id.tv_bank_province: {
                    showProvincePicker();
                    break;
                }
                case R.id.tv_bank_city: {
                    showCityPicker();
                    break;
                }
                case R.id.layout_search:
                case R.id.btn_search_branch: {
                    searchBranch();
                    break;
                }
                case R.id.layout_photo_tip: {

                    // Tapping the tip layer hides it and opens the picker for btnPicA, with the
                    // two extra arguments passed to pickPhoto.
                    layoutPhotoTip.setVisibility(View.GONE);
                    pickPhoto(btnPicA, 498, 420);

                }
                ;
                break;
                case R.id.imgPicA: {

                    // Tapping the photo button does not pick a photo. It shows the tip layer
                    // again, and the tip is what starts the picker.
                    layoutPhotoTip.setVisibility(View.VISIBLE);

                }
                ;
                break;

                case R.id.btn_back:
                    ChangeAccountInfoActivity.this.finish();
                    break;
                default:

                    // Any other ImageButton uses the one-argument pickPhoto. Other view types are
                    // ignored.
                    if (view instanceof ImageButton)
                        pickPhoto((ImageButton) view);
                    break;
            }
        }
    };

    /**
     * Converts the chosen file to JPEG bytes off the UI thread. Type 1 stores the bytes in
     * identityPicA. On any exception, an empty array is stored so the wait loop in
     * submitAccountInfo sees a non-null value and moves on.
     */
    public void readIdentityPic(final int picType, final String picPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] file = ImageUtils.fileToJpegBytes(picPath);
                    switch (picType) {
                        case 1:
                            merchantInfo.identityPicA = file;
                            break;

                    }
                } catch (Exception ex) {
                    merchantInfo.identityPicA = new byte[0];
                }
            }
        }).start();
    }

    @Override
    public void onPhotoSelected(ImageButton v, String photoPath) {


        switch (v.getId()) {
            case R.id.imgPicA:
                // identityPicA is set to null before the read starts, marking the bytes as
                // pending. submitAccountInfo waits on exactly that null.
                merchantInfo.identityPicAPath = photoPath;
                merchantInfo.identityPicA = null;
                readIdentityPic(1, photoPath);
                break;


        }
    }

    /**
     * 上传信息,执行耗时操作，必须在新线程中执行后再启动UI线程修改界面
     */
    public void submitAccountInfo() {
        // This method blocks on polling and on the upload, so it is only called from the worker
        // thread started in startSubmit.
        String url = ServerConfig.WEBAPP_URL;

        //显示上传进度弹窗
        runOnUiThread(new Runnable() {
            //在UI线程中显示弹窗
            @Override
            public void run() {
                try {

                    // The dialog opened by startSubmit is replaced with the upload message. Errors
                    // in the swap are ignored.
                    progressDialog.dismiss();
                    progressDialog = ProgressDialog.show(ChangeAccountInfoActivity.this, "", "正在上传商户信息，请稍后...");
                } catch (Exception ex) {
                }
            }
        });

        //等待图片读取完成
        while (merchantInfo.identityPicA == null) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        }

        String userName = merchantInfo.userName;
        String bankName = merchantInfo.bankName;
        String bankCode = merchantInfo.bankCode + "";
        String accNo = merchantInfo.accNo;
        String accName = merchantInfo.accName;

        String branchCode = merchantInfo.bankBranchCode;
        String branchName = merchantInfo.bankBranch;
        // The numeric city code is sent as text, so a code of 1234 becomes "1234".
        String bankCityCode = "" + merchantInfo.bankCityCode;

        //商户信息为key-byte的键值对
        Map<String, Object> bmap = new HashMap<>();
        //放入身份证正面照

        bmap.put("picA", merchantInfo.identityPicA);

        //map映射，模拟表单
        Map<String, String> map = new HashMap<>();

        //放入基本信息字符串

        map.put("cmd", "changeAccountInfo");
        map.put("userName", userName);
        // The merchant id comes from the logged-in user, not from merchantInfo.
        map.put("merchantId", getCurrentUser().getMerchantNo());

        map.put("bankName", bankName);
        map.put("bankCode", bankCode);
        map.put("branchCode", branchCode);
        map.put("branchName", branchName);
        map.put("accName", accName);
        map.put("accNo", accNo);
        map.put("bankCityCode", bankCityCode);

        // The call blocks until the upload finishes. A null response is treated as a network
        // failure in the last branch below.
        String response = AppInfoPost.uploadWithAppInfo(url, map, bmap);

        //回到主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The progress dialog is closed on the UI thread before the response is read,
                    // so every outcome below runs with it gone.
                    if (progressDialog != null)
                        progressDialog.dismiss();

                } catch (Exception ex) {

                }
            }
        });

        if (response != null) {
            try {
                // The response must be JSON with a boolean "success" and a string "message". A
                // missing key or bad JSON throws, and the catch shows the generic failure toast.
                JSONObject result = new JSONObject(response);
                final boolean success = result.getBoolean("success");
                final String message = result.getString("message");
                if (success) {
                    // RESULT_OK is set before the dialog, so when the user confirms and the
                    // activity finishes, the caller receives it.
                    setResult(RESULT_OK);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConfirmDialog("修改提示", "收款信息提交成功，请等待审核", R.drawable.icon_success, ChangeAccountInfoActivity.this, new DialogUtils.ResultCallback() {
                                @Override
                                public void onResult(int result) {
                                    ChangeAccountInfoActivity.this.finish();
                                }
                            });
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the server rejects the change, its own message is shown, and
                            // the screen stays open so the user can retry.
                            Toast.makeText(ChangeAccountInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChangeAccountInfoActivity.this, "收款信息修改失败，请重新调用\"重置终端信息\"!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ChangeAccountInfoActivity.this, "收款信息修改失败，请检测网络状态!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 开始提交，前提是已经检测输入有效
     */
    public void startSubmit() {
        // Input is already validated here, so the only remaining check is that a photo was chosen.
        // A photo whose read failed still passes, because only the path is checked.
        if (TextUtils.isEmpty(merchantInfo.identityPicAPath)) {
            Toast.makeText(this, "未选择身份证件正面照", Toast.LENGTH_LONG).show();
        } else {
            // This dialog covers the wait for the photo bytes. submitAccountInfo later replaces
            // its text with the upload message.
            progressDialog = ProgressDialog.show(this, "", "正在处理图像，请稍后...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        submitAccountInfo();
                    } catch (Exception ex) {
                        // Any exception thrown out of submitAccountInfo closes the dialog and
                        // shows an error dialog. Its callback does nothing, so the user stays on
                        // this screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                DialogUtils.showConfirmDialog("错误提示", "商户开通时报错!", R.drawable.icon_error, ChangeAccountInfoActivity.this, dialogListener);

                            }
                        });
                    }
                }
            }).start();
        }

    }

    /**
     * No-op callback, so closing the error dialog leaves the activity as it was.
     */
    private DialogUtils.ResultCallback dialogListener = new DialogUtils.ResultCallback() {
        @Override
        public void onResult(int result) {
        }
    };



    /* end 以下为各种输入验证 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHANGE) {
            //修改完账号信息Activity返回
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            //其他Activity的返回
            if (resultCode == RESULT_OK) {
                // Only successful results reach this switch, and other request codes or results
                // are handed to the base class.
                switch (requestCode) {

                    /**
                     * 支行选择完成
                     */
                    case REQUEST_CODE_BRANCH: {
                        if (data != null) {
                            // The chosen branch arrives as a Serializable under "bank_bean". Its
                            // trimmed name fills both the field and bankBranch, and its trimmed
                            // code becomes bankBranchCode, which validateInput requires.
                            BranchBean.Branch bean = (BranchBean.Branch) data.getSerializableExtra("bank_bean");
                            if (bean != null) {
                                etBranch.setText(bean.name.trim());
                                merchantInfo.bankBranch = bean.name.trim();

                                merchantInfo.bankBranchCode = bean.code.trim();
                            }
                        }
                        break;
                    }
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_account_info);

        //找到全局对象中保存的merchantInfo，如没有则回到上一个Activity
        merchantInfo = App.getInstance().getMerchantInfo();

        if (merchantInfo == null) {
            finish();
        } else {
            // The lists must load before setupViews, because fillBankLocation and the pickers read
            // banks and provinces.
            loadBankAndAreaData();
            setupViews();
        }
    }

}
