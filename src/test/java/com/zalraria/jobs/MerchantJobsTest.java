/*
 * Robolectric tests that drive the merchant flows through the screens: three-step registration
 * with four photos, the merchant info page with its fee and refusal reason, changing the
 * settlement account, applying for D+0, and what happens when photos cannot be converted. Most
 * tests click a view, call waitStarted until an intent is queued, then take the started screen
 * with AppHost.next or nextForResult. Screens opened for a result hand their results back with
 * AppHost.result. All helpers share the one application object, its started-activity queue and its
 * content resolver. start clears that queue, so later waits only see activities started by the
 * test's own clicks.
 */
package com.zalraria.jobs;

import static org.junit.Assert.*;
import static com.zalraria.AppHost.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraria.AppHost;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.MerchantInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.App;
import com.zalraria.ui.BindMerchantInfoStep2Activity;
import com.zalraria.ui.BindMerchantPhotoSelectActivity;
import com.zalraria.ui.CalculatorActivity;
import com.zalraria.ui.ChangeAccountInfoActivity;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.OpenT0Activity;
import com.zalraria.ui.WebBrowserActivity;
import com.zalraria.utils.AppInfoPost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

    /**
     * The started-activity queue, cache directory and content resolver used by every helper all
     * come from this one application.
     */
    private static final Application app = RuntimeEnvironment.getApplication();
    /** An ID number the stand-in's data file refuses, with its reason. */
    private static final String REFUSED_ID = "110101198505052336", REFUSAL = "身份证照片模糊，请重新拍摄";

    /**
     * Peeks without taking the intent, so the AppHost.next or nextForResult that follows still
     * finds it; gives up after 15 seconds.
     */
    private static void waitStarted() throws Exception {
        AppHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15000);
    }

    /** The app started from its launcher, with tel logged in (as a merchant the stand-in approves, when merchant). */
    private static MainActivity start(String tel, boolean merchant) throws Exception {
        MainActivity main = AppHost.start();
        // A merchant login goes through AppHost.merchant; a plain user goes through AppHost.login
        // and has no merchant yet.
        if (merchant) {
            AppHost.merchant(tel);
        } else {
            AppHost.login(tel);
        }
        // Drops intents queued during launch and login, which would otherwise satisfy the next
        // waitStarted at once.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private static void waitDialog(String text) throws Exception {
        // Substring match against the dialog's text, polled for up to 20 seconds.
        AppHost.waitUntil(() -> AppHost.dialog().contains(text), 20000);
    }

    private static void waitToast(String text) throws Exception {
        // Exact match with the latest toast, so a toast left over with the same text passes at
        // once; this is why ShadowToast.reset comes before the repeated wait in the last test.
        AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    /** Answers the photo chooser asker opened from the camera (a JPEG where it asks) or the gallery (a content Uri of one). */
    private static void photo(Activity asker, boolean camera) throws Exception {
        // Waits for the chooser popup that the asker's click started, then takes it as a screen
        // that returns a result.
        waitStarted();
        Activity popup = AppHost.nextForResult();
        popup.findViewById(camera ? R.id.btn_take_photo : R.id.btn_pick_photo).performClick();
        // Takes the camera or gallery intent that the popup's button started, so it is not left
        // for a later waitStarted.
        Intent ask = shadowOf(app).getNextStartedActivity();
        // The camera branch writes where the intent's EXTRA_OUTPUT Uri points, as a camera app
        // would; the gallery branch uses a new cache file named with nanoTime, so repeated picks
        // never overwrite each other.
        File file = camera ? new File(((Uri) ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(app.getCacheDir(), "gallery" + System.nanoTime() + ".jpg");
        // A 640×400 RGB image encoded as a real JPEG, so the app can decode it.
        ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Intent answer = null;
        if (!camera) {
            // The gallery answer holds only a content Uri. The cursor registered for that Uri
            // returns the file path in the DATA column, so the app's query turns the Uri back into
            // the file.
            answer = new Intent().setData(Uri.parse("content://gallery.photos/" + file.getName()));
            RoboCursor cursor = new RoboCursor();
            cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
            cursor.setResults(new Object[][] {{file.getPath()}});
            shadowOf(app.getContentResolver()).setCursor(answer.getData(), cursor);
        }
        // The camera answer is null: the app must read the photo from the EXTRA_OUTPUT file
        // written above.
        shadowOf(popup).receiveResult(ask, Activity.RESULT_OK, answer);
        // Then the popup's own result goes back to the screen that asked for the photo.
        AppHost.result(asker, popup);
    }

    /** Picks the first branch SelectBankActivity lists for the asker's bank, city and keyword. */
    /** Fills the settlement account form that Step2 and ChangeAccountInfo share: bank, Beijing, a branch found by name, the account twice. */
    private static void account(Activity screen, String bank, String branchName, String cardNo, String confirmNo) throws Exception {
        screen.findViewById(R.id.tv_bank_name).performClick();
        AppHost.pick(bank);
        screen.findViewById(R.id.tv_bank_province).performClick();
        AppHost.pick("北京");
        screen.findViewById(R.id.tv_bank_city).performClick();
        AppHost.pick("北京市");
        // Searching by branch name opens the bank list, and branch takes its first row.
        type(screen, R.id.et_branch, branchName);
        screen.findViewById(R.id.btn_search_branch).performClick();
        branch(screen);
        // The second number is the confirmation; passing a different one lets a test check the
        // mismatch message.
        type(screen, R.id.et_card_no, cardNo);
        type(screen, R.id.et_commit_card_no, confirmNo);
    }

    private static void branch(Activity asker) throws Exception {
        Activity banks = AppHost.nextForResult();
        ListView list = banks.findViewById(R.id.lv_bank);
        // The list fills only after the activity starts, so the test waits up to 15 seconds for at
        // least one row before clicking position 0 with no view.
        AppHost.waitUntil(() -> list.getCount() > 0, 15000);
        list.performItemClick(null, 0, 0);
        AppHost.result(asker, banks);
    }

    /** A logged-in user, whose merchant (with this ID number) is registered afterwards at the stand-in as the photo step sends it. */
    private static MainActivity registeredLater(String tel, String identityNo) throws Exception {
        // Logged in only as a user; the merchant is created below by a direct request rather than
        // through the screens.
        MainActivity main = start(tel, false);
        Map<String, String> p = new HashMap<>(Map.of("cmd", "regMerchant", "tel", tel, "organId", "88888888", "merchantName", "平安超市",
                "userName", "李四", "identityNo", identityNo, "accName", "李四", "accNo", "6222020200998877665", "cityCode", "110100"));
        Map<String, Object> photos = new HashMap<>();
        for (String photo : new String[] {"identityPicA", "identityPicB", "bankPicA", "handheldIdPic"}) {
            // Each of the four photo fields gets a one-byte array.
            photos.put(photo, new byte[] {1});
        }
        // Posts straight to the web app URL and checks the JSON reply reports success.
        assertTrue(AppInfoPost.uploadWithAppInfo(ServerConfig.WEBAPP_URL, p, photos).contains("\"success\":true"));
        return main;
    }

    @Test
    public void registersMerchantInThreeStepsWithPhotos() throws Exception {
        MainActivity main = start("13900000001", false);
        GridView cards = main.findViewById(R.id.grid_cards);
        // The first card tile, tapped by a user with no merchant, asks for real-name verification
        // instead of opening a payment screen.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        waitDialog("请实名认证开通POS收款");
        AppHost.click(null, "确定");
        Activity step1 = AppHost.nextForResult();
        type(step1, R.id.et_merchant_name, "好运便利店");
        type(step1, R.id.et_organ_id, "12345678");
        type(step1, R.id.et_user_name, "张三");
        type(step1, R.id.et_id_no, "110101199003074518");
        type(step1, R.id.et_address, "北京市东城区东直门大街1号");
        step1.findViewById(R.id.tv_province).performClick();
        AppHost.pick("北京");
        step1.findViewById(R.id.tv_city).performClick();
        AppHost.pick("北京市");
        step1.findViewById(R.id.btn_next).performClick();
        // Organ ID 12345678 is refused with a toast; 88888888, the one registeredLater also uses,
        // is accepted.
        waitToast("注册编号不存在");
        type(step1, R.id.et_organ_id, "88888888");
        step1.findViewById(R.id.btn_next).performClick();
        waitStarted();
        Activity step2 = AppHost.nextForResult();
        account(step2, "工商银行", "东城", "6222020200112233445", "6222020200112233445");
        step2.findViewById(R.id.btn_next).performClick();
        Activity step3 = AppHost.nextForResult();
        // Step3 repeats the name and ID number entered in step1; AppHost.text joins texts with " |
        // ".
        assertTrue(AppHost.text(step3).contains("张三 | 身份证号 | 110101199003074518"));
        type(step3, R.id.et_credit_card_no, "6225880211223344");
        type(step3, R.id.et_tel, "13900000001");
        step3.findViewById(R.id.btn_next).performClick();
        waitStarted();
        Activity photos = AppHost.nextForResult();
        // The four photo slots alternate between camera and gallery; the last one is opened
        // through the photo tip layout.
        photos.findViewById(R.id.img_id_card_a).performClick();
        photo(photos, true);
        photos.findViewById(R.id.img_id_card_b).performClick();
        photo(photos, false);
        photos.findViewById(R.id.img_card_a).performClick();
        photo(photos, true);
        photos.findViewById(R.id.img_hand_held_id).performClick();
        photos.findViewById(R.id.layout_photo_tip).performClick();
        photo(photos, false);
        photos.findViewById(R.id.tv_photo_help).performClick();
        // Takes the help intent so it cannot be mistaken for a later screen, and checks it loads
        // the bundled help page.
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals("file:///android_asset/main/photo_help.html", help.getStringExtra(WebBrowserActivity.EXTRA_URL));
        photos.findViewById(R.id.btn_upload).performClick();
        // The upload finishes the photo screen; its result is then passed back up through step3,
        // step2 and step1 in that order, which closes the chain.
        AppHost.waitUntil(photos::isFinishing, 20000);
        AppHost.result(step3, photos);
        AppHost.result(step2, step3);
        AppHost.result(step1, step2);
        assertTrue(step1.isFinishing());
        View home = cards;
        // Walks up from the card grid to the first ancestor that contains the user name view, the
        // home layout.
        while (home.findViewById(R.id.text_user_name) == null) {
            home = (View) home.getParent();
        }
        TextView homeName = home.findViewById(R.id.text_user_name);
        // The merchant name shows up on Home only after a refresh, hence the wait.
        AppHost.waitUntil(() -> "好运便利店".contentEquals(homeName.getText()), 15000);
        assertTrue(AppHost.text(main).startsWith("我的 | 好运便利店 | 13900000001 | > | 我的钱包 | > | 交易明细 | > | 申请D+0"));
    }

    @Test
    public void merchantInfoShowsFeeAndRefusal() throws Exception {
        MainActivity main = registeredLater("13900000002", REFUSED_ID);
        GridView cards = main.findViewById(R.id.grid_cards);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        waitStarted();
        Activity info = AppHost.next();
        String text = AppHost.text(info);
        // Masking keeps the first 6 and last 4 characters: 18-digit ID → 6 + 8 stars + 4; 19-digit
        // account 6222020200998877665 → 622202 + 9 stars + 7665.
        assertTrue(text, text.contains("商户名称 | 平安超市 | 身份证号 | 110101********2336 | 手机号 | 13900000002 | 结算户名 | 李四 | 结算账号 | 622202*********7665"));
        assertTrue(text, text.contains("手续费率 | 封顶25元") && text.contains("审核未通过原因： | " + REFUSAL));
        assertTrue(AppHost.text(main).contains("平安超市（审核失败）"));
        // Registering again opens step1 filled from the refused record.
        info.findViewById(R.id.btn_reg_merc).performClick();
        waitStarted();
        Activity step1 = AppHost.next();
        assertTrue(AppHost.text(step1).contains("平安超市 | 机构号 | 88888888 | 姓名 | 李四 | 身份证号 | " + REFUSED_ID + " | 所在省份 | 北京 | 所在城市 | 北京市"));
    }

    @Test
    public void changesSettlementAccount() throws Exception {
        MainActivity main = start("13900000003", true);
        main.findViewById(R.id.layout_user_info).performClick();
        Activity info = AppHost.next();
        info.findViewById(R.id.btn_change_acc_no).performClick();
        waitStarted();
        Activity change = AppHost.next();
        // The confirmation differs from the account in its last digit, so Next stops with a toast.
        account(change, "建设银行", "朝阳", "6227001234567890123", "6227001234567890124");
        change.findViewById(R.id.btn_next).performClick();
        assertEquals("收款账号与确认账号不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_commit_card_no, "6227001234567890123");
        change.findViewById(R.id.imgPicA).performClick();
        change.findViewById(R.id.layout_photo_tip).performClick();
        photo(change, true);
        change.findViewById(R.id.btn_next).performClick();
        waitDialog("收款信息提交成功，请等待审核");
        AppHost.click(null, "确定");
        assertTrue(change.isFinishing());
        // Logs in again so that the info screen is filled from the changed account.
        AppHost.login("13900000003");
        main.findViewById(R.id.layout_user_info).performClick();
        assertTrue(AppHost.text(AppHost.next()).contains("结算账号 | 622700*********0123 | 修改 | 开户支行 | 建设银行北京朝阳支行"));
    }

    @Test
    public void opensD0Settlement() throws Exception {
        MainActivity main = start("13900000004", true);
        main.findViewById(R.id.layout_open_t0).performClick();
        waitStarted();
        Activity t0 = AppHost.next();
        t0.findViewById(R.id.btn_next).performClick();
        // Next without a photo stops with a toast.
        assertEquals("请选择一张照片", ShadowToast.getTextOfLatestToast());
        t0.findViewById(R.id.btnUploadPhoto).performClick();
        t0.findViewById(R.id.btn_take_photo).performClick();
        photo(t0, false);
        t0.findViewById(R.id.btn_next).performClick();
        waitDialog("申请开通商户D+0成功，请等待审核");
        AppHost.click(null, "确定");
        assertTrue(t0.isFinishing());
        main.findViewById(R.id.layout_open_t0).performClick();
        // On a second visit the entry no longer opens the form; it shows the approved toast.
        waitToast("您的D+0提额己审核通过");
    }

    @Test
    public void cardOpensOnceTheServerReportsApproval() throws Exception {
        // A different ID number from REFUSED_ID, so the merchant is approved and the card tile
        // opens the calculator.
        MainActivity main = registeredLater("13900000007", "110101199003074518");
        GridView cards = main.findViewById(R.id.grid_cards);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        waitStarted();
        assertEquals(CalculatorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void step2AsksForTheBankCityNotTheMerchantCityAndForABranchOfTheChosenBank() throws Exception {
        AppHost.login("13900000005");
        MerchantInfo info = new MerchantInfo();
        // Only the merchant city is set, not the bank city, so step2 refuses to go on and starts
        // nothing.
        info.cityCode = 110100;
        info.bankCode = 102;
        info.bankBranch = "工商银行北京东城支行";
        info.bankBranchCode = "102100000011";
        info.userName = "王五";
        info.accNo = "6222020200112233445";
        App.getInstance().setMerchantInfo(info);
        Activity step2 = AppHost.launch(new Intent(app, BindMerchantInfoStep2Activity.class));
        step2.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择银行所属地区", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        step2.findViewById(R.id.tv_bank_name).performClick();
        // Once a bank other than code 102 is picked, the stored branch is no longer accepted.
        AppHost.pick("建设银行");
        step2.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择所属支行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoUploadsEndWhenAJpegConversionFails() throws Exception {
        AppHost.merchant("13900000006");
        // With invalid image data disallowed, decoding these three bytes fails, which makes each
        // screen's JPEG conversion fail.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String broken = Files.write(new File(app.getCacheDir(), "broken.jpg").toPath(), new byte[] {1, 2, 3}).toString();
        MerchantInfo info = new MerchantInfo();
        info.organId = "88888888";
        info.cityCode = info.bankCityCode = 110100;
        info.bankCode = 102;
        info.bankBranchCode = "102100000011";
        info.userName = "赵六";
        info.accNo = "6222020200112233445";
        App.getInstance().setMerchantInfo(info);
        BindMerchantPhotoSelectActivity photos = (BindMerchantPhotoSelectActivity) AppHost.launch(new Intent(app, BindMerchantPhotoSelectActivity.class));
        for (int id : new int[] {R.id.img_id_card_a, R.id.img_id_card_b, R.id.img_card_a, R.id.img_hand_held_id}) {
            // Calls onPhotoSelected directly, which skips the chooser, to give each photo slot the
            // broken file.
            photos.onPhotoSelected((ImageButton) photos.findViewById(id), broken);
        }
        photos.findViewById(R.id.btn_upload).performClick();
        waitDialog("缺少照片");
        ChangeAccountInfoActivity change = (ChangeAccountInfoActivity) AppHost.launch(new Intent(app, ChangeAccountInfoActivity.class));
        change.onPhotoSelected((ImageButton) change.findViewById(R.id.imgPicA), broken);
        change.findViewById(R.id.btn_next).performClick();
        waitToast("商户不存在或缺少照片");
        // Clears the first toast so the identical wait below needs a new one.
        ShadowToast.reset();
        OpenT0Activity t0 = (OpenT0Activity) AppHost.launch(new Intent(app, OpenT0Activity.class));
        t0.onPhotoSelected((ImageButton) t0.findViewById(R.id.imgPhoto), broken);
        t0.findViewById(R.id.btn_next).performClick();
        waitToast("商户不存在或缺少照片");
    }
}
