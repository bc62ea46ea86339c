/*
 * Second step of merchant binding: collects the settlement account number (typed twice), bank,
 * province, city, branch and account holder name, and writes each choice into the MerchantInfo
 * object shared through App. onCreate loads the bank and area lists from JSON string resources
 * before setupViews. setupViews fills in missing names from stored codes and prefills the fields.
 * Bank, province and city come from list dialogs whose listeners update MerchantInfo and clear
 * dependent choices, while the branch comes back from SelectBankActivity. submitBindInfo validates
 * and opens step three, and an OK result from step three is passed up before this screen closes.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraria.model.AreaBean;
import com.zalraria.model.BankBean;
import com.zalraria.model.BranchBean;
import com.zalraria.model.MerchantInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.input.SpacedTextWatcher;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.json.JsonUtils;
import com.zalraria.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindMerchantInfoStep2Activity extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell the branch search result apart from the
	 * step-three result.
	 */
	private final static int REQUEST_BRANCH = 102;
	private final static int REQUEST_STEP3 = 103;
	/**
	 * Shared with the other steps through App.getInstance(), so step three reads the values stored
	 * here from the same instance.
	 */
	private MerchantInfo merchantInfo;

	private ImageButton searchButton;
	private LinearLayout searchLayout;
	private EditText cardNoEdit;
	private TextView provinceText;
	private TextView cityText;
	private TextView bankNameText;
	private EditText accountNameEdit;
	private EditText branchEdit;
	private List<BankBean.Bank> bankList;
	private List<AreaBean.Province> provinces;
	private List<AreaBean.Province> cachedProvinces;
	private EditText confirmCardNoEdit;
	/**
	 * Index into provinces of the province picked in this screen's dialog, with -1 meaning none.
	 * It is not derived from merchantInfo, so a user must pick a province before the city dialog
	 * opens.
	 */
	private int selectedProvinceIndex = -1;

	@Override
	protected void setupViews() {
		super.setupViews();
		if (!this.hasLoggedInUser()) {
			this.finish();
		}

		// Names are looked up from bankCode and bankCityCode when the bank name or either area
		// name is absent. The lists must already be loaded.
		if (merchantInfo.bankName == null
				|| (merchantInfo.bankCity == null | merchantInfo.bankProvince == null)) {
			fillBankArea(merchantInfo.bankCode, merchantInfo.bankCityCode);
		}
		bankNameText = (TextView) this.findViewById(R.id.tv_bank_name);
		bankNameText.setText(merchantInfo.bankName);

		provinceText = (TextView) this.findViewById(R.id.tv_bank_province);
		provinceText.setText(merchantInfo.bankProvince);

		cityText = (TextView) this.findViewById(R.id.tv_bank_city);
		cityText.setText(merchantInfo.bankCity);

		branchEdit = (EditText) this.findViewById(R.id.et_branch);
		branchEdit.setText(merchantInfo.bankBranch);

		searchButton = (ImageButton) this.findViewById(R.id.btn_search_branch);
		searchLayout = (LinearLayout) this.findViewById(R.id.layout_search);
		cardNoEdit = (EditText) this.findViewById(R.id.et_card_no);
		confirmCardNoEdit = (EditText) this
				.findViewById(R.id.et_commit_card_no);
		// Both fields get the same grouped text, so a prefilled number already passes the
		// confirmation check.
		if (merchantInfo.accNo != null) {
			String groupedString = StringUtils.groupByFives(merchantInfo.accNo);
			cardNoEdit.setText(groupedString);
			confirmCardNoEdit.setText(groupedString);
		}

		accountNameEdit = (EditText) this.findViewById(R.id.et_account_name);
		accountNameEdit.setText(merchantInfo.userName);

		provinceText.setOnClickListener(clickListener);
		cityText.setOnClickListener(clickListener);
		bankNameText.setOnClickListener(clickListener);
		branchEdit.setOnClickListener(clickListener);
		this.findViewById(R.id.btn_back).setOnClickListener(clickListener);
		this.findViewById(R.id.btn_next).setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		searchLayout.setOnClickListener(clickListener);

		// The watchers insert spaces as the user types, which is why submitBindInfo strips spaces
		// before validating.
		cardNoEdit.addTextChangedListener(new SpacedTextWatcher(cardNoEdit));
		confirmCardNoEdit.addTextChangedListener(new SpacedTextWatcher(
				confirmCardNoEdit));

	}

	/**
	 * 根据行号和城市代码，回填银行名称、省，市名称到对象中。
	 */
	private void fillBankArea(final int bankCode, final int cityCode) {
		// 填充银行名称
		for (BankBean.Bank b : bankList) {
			// The loop does not stop at a match, so if two banks share a code the later one's name
			// is kept.
			if (b.code == bankCode) {
				merchantInfo.bankName = b.name;
			}
		}

		// 填充省，市名称和代码
		for (AreaBean.Province p : provinces) {
			// The first city whose code matches sets the province and city, then the search ends.
			// If nothing matches, the fields keep their old values.
			for (AreaBean.City c : p.citys) {
				if (c.code == cityCode) {
					merchantInfo.bankProvince = p.name;
					// Stored as text, so province code 44 becomes "44".
					merchantInfo.bankProvinceCode = "" + p.code;
					merchantInfo.bankCity = c.name;
					return;
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// An OK result from step three means the whole flow finished, so the same result is handed
		// to this screen's caller.
		case REQUEST_STEP3:
			if (resultCode == Activity.RESULT_OK) {
				this.setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		case REQUEST_BRANCH:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The branch picker returns a serializable Branch under "bank_bean". Its
					// trimmed name goes to both the field and merchantInfo, together with its
					// code.
					BranchBean.Branch bb = (BranchBean.Branch) data
							.getSerializableExtra("bank_bean");
					if (bb != null) {
						branchEdit.setText(bb.name.trim());
						merchantInfo.bankBranch = bb.name.trim();
						merchantInfo.bankBranchCode = bb.code.trim();
					}
				}
			} else {
				// Any result other than OK is forwarded to the base class.
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 检查号码是否为15位数字或18位（末位可为X）格式
	 */
	private boolean checkCardNo(String no) {
		// matches() must cover the whole input, so this accepts exactly 15 digits, or 17 digits
		// followed by a digit, X or x.
		String regex = "^\\d{15}|^\\d{17}([0-9]|X|x)$";
		return matchesRegex(regex, no);
	}

	/**
	 * 正则表达式判断
	 * 
	 * @param reg
	 *            正则表达式
	 * @param str
	 *            待匹配的字符串
	 */
	public static boolean matchesRegex(String reg, String str) {
		// The pattern is compiled again on every call.
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * 从资源中载入银行列表和地区城市列表
	 */
	private void loadBankAndCityData() {
		try {
			// Both lists keep their previous values if a resource fails to parse or lacks its list
			// key. Any exception is printed and swallowed.
			BankBean bankBean = JsonUtils.fromJson(getString(R.string.banks),
					BankBean.class);
			if (bankBean != null && bankBean.banklist != null) {
				this.bankList = bankBean.banklist;
			}

			AreaBean areaBean = JsonUtils.fromJson(getString(R.string.citys),
					AreaBean.class);
			if (areaBean != null && areaBean.citylist != null) {
				this.provinces = areaBean.citylist;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进行第二步的提交操作
	 */
	private void submitBindInfo() {
		// Spaces inserted by the watcher are removed, so "6222 0000 0000 000" becomes 15 digits.
		String cardNo = cardNoEdit.getText().toString().replace(" ", "").trim();
		String confirmCardNo = confirmCardNoEdit.getText().toString()
				.replace(" ", "").trim();
		String accountName = accountNameEdit.getText().toString().trim();

		// Checks run in order and stop at the first failure with a toast. The account number has
		// only a minimum length of 15.
		if (TextUtils.isEmpty(cardNo) || cardNo.length() < 15) {
			Toast.makeText(this, "请输入正确的收款账号", Toast.LENGTH_SHORT).show();
			cardNoEdit.requestFocus();
		} else if (TextUtils.isEmpty(confirmCardNo)) {
			Toast.makeText(this, "请输入确认账号", Toast.LENGTH_SHORT).show();
			confirmCardNoEdit.requestFocus();
		} else if (!confirmCardNo.equals(cardNo)) {
			Toast.makeText(this, "收款账号与确认账号不一致", Toast.LENGTH_SHORT).show();
			confirmCardNoEdit.requestFocus();
		} else if (merchantInfo.bankCode == -1) {
			Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(merchantInfo.bankBranchCode)) {
			Toast.makeText(this, "请选择所属支行", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(accountName)) {
			Toast.makeText(this, "请输入收款姓名", Toast.LENGTH_SHORT).show();
			accountNameEdit.requestFocus();
		} else if (merchantInfo.bankCityCode == -1) {
			Toast.makeText(this, "请选择银行所属地区", Toast.LENGTH_SHORT).show();
		} else {
			// 将输入的信息保存到对象中
			merchantInfo.accName = accountName;
			// These fields are written only when every check passes, and the number is stored
			// without spaces.
			merchantInfo.accNo = cardNo;

			Intent intent = new Intent(this, BindMerchantInfoStep3Activity.class);
			startActivityForResult(intent, REQUEST_STEP3);
		}
	}

	/**
	 * 开户银行列表的点击事件监听器
	 */
	private AdapterView.OnItemClickListener bankItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes bankList directly because showBankDialog builds the dialog labels
			// in list order.
			BankBean.Bank bank = bankList.get(position);
			bankNameText.setText(bank.name);
			merchantInfo.bankName = bank.name;
			// A branch belongs to one bank, so it is cleared only when the bank actually changes.
			// Picking the same bank again keeps it.
			if (merchantInfo.bankCode != bank.code) {
				merchantInfo.bankBranchCode = ""; // 清除已选支行代码
				branchEdit.setText("");
			}
			merchantInfo.bankCode = bank.code;
		}
	};

	private AdapterView.OnItemClickListener provinceItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			provinceText.setText(provinces.get(position).name);
			// Picking a different province clears the city and branch, which depend on it. Picking
			// the same province again keeps them and leaves bankProvince unchanged.
			if (selectedProvinceIndex != position) {
				merchantInfo.bankCityCode = -1; // 清除已选城市代码
				merchantInfo.bankBranchCode = ""; // 同时清除已选支行代码
				cityText.setText("");
				branchEdit.setText("");
				merchantInfo.bankProvince = provinces.get(position).name;
			}
			selectedProvinceIndex = position;
		}
	};
	private AdapterView.OnItemClickListener cityItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// selectedProvinceIndex is valid here because showCityDialog opens this list only
			// after a province has been picked.
			AreaBean.City c = provinces.get(selectedProvinceIndex).citys
					.get(position);
			cityText.setText(c.name);
			merchantInfo.bankCityCode = c.code;
			merchantInfo.bankCity = c.name;

			// The branch is cleared on every city pick, even if the same city is chosen again.
			merchantInfo.bankBranchCode = ""; // 清除已选支行代码
			branchEdit.setText("");
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both the search icon and its surrounding layout start the branch search.
			switch (v.getId()) {
			case R.id.tv_bank_name:
				showBankDialog();
				break;
			case R.id.tv_bank_province:
				showProvinceDialog();
				break;
			case R.id.tv_bank_city:
				showCityDialog();
				break;
			case R.id.btn_search_branch:
			case R.id.layout_search:
				searchBranch();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_next:
				submitBindInfo();
				break;
			}
		}
	};

	private void showBankDialog() {
		// Labels follow bankList order, so a dialog position matches a list index.
		String[] arrStrings = new String[bankList.size()];
		for (int k = 0; k < bankList.size(); k++) {
			arrStrings[k] = bankList.get(k).name;
		}
		DialogUtils
				.showArrayListDialog(this, "请选择开户银行", arrStrings, bankItemListener);
	}

	private void showProvinceDialog() {
		String[] arrStrings = new String[provinces.size()];
		for (int k = 0; k < provinces.size(); k++) {
			arrStrings[k] = provinces.get(k).name;
		}
		DialogUtils
				.showArrayListDialog(this, "请选择省份", arrStrings, provinceItemListener);

	}

	private void showCityDialog() {
		// Cities are listed only for a province picked in this screen.
		if (selectedProvinceIndex == -1) {
			Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
		} else {
			List<AreaBean.City> cities = provinces.get(selectedProvinceIndex).citys;
			String[] arrStrings = new String[cities.size()];
			for (int k = 0; k < cities.size(); k++) {
				arrStrings[k] = cities.get(k).name;
			}
			DialogUtils.showArrayListDialog(this, "请选择城市", arrStrings, cityItemListener);
		}

	}

	private void searchBranch() {

		String branchKey = branchEdit.getText().toString().trim();

		// A branch search needs a bank, a city and a keyword, checked in that order.
		if (merchantInfo.bankCode == -1) {
			Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
		} else if (merchantInfo.bankCityCode == -1) {
			Toast.makeText(this, "请选择银行所属地区", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(branchEdit.getText().toString().trim())) {
			Toast.makeText(this, "请输入支行名称关键字", Toast.LENGTH_SHORT).show();
		} else {
			// The bank code, city code and keyword are passed as extras, and the chosen branch
			// returns under REQUEST_BRANCH.
			Intent intent = new Intent(this, SelectBankActivity.class);
			intent.putExtra("bank_code", merchantInfo.bankCode);
			intent.putExtra("city_code",
					merchantInfo.bankCityCode);
			intent.putExtra("keyword", branchKey);
			this.startActivityForResult(intent, REQUEST_BRANCH);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_merchant_info_step2);

		// Step one leaves the MerchantInfo in App, and without it this screen closes at once.
		this.merchantInfo = App.getInstance().getMerchantInfo();
		if (merchantInfo == null) {
			// 如果从Application没有取到父Activity的参数，直接返回
			this.finish();
		} else {
			// Loading must come first because setupViews may call fillBankArea, which walks both
			// lists.
			loadBankAndCityData();
			setupViews();
		}
	}
}
