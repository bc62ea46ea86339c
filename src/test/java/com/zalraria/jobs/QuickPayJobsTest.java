/*
 * Robolectric tests of quick pay: opening it, adding, deleting and paging credit cards, and paying
 * through the SIM card reader. quickPay() posts commands directly to the quick-pay endpoint for
 * the logged-in merchant, so a test can start from server state without going through the UI.
 * quickPayCard() taps Home's second card, pickFirstCard() opens the amount screen from the loaded
 * list, and waitFor() polls up to 60 s for a started activity of a given class. The system
 * properties sim.card.pan and sim.serial set which card and which reader SimReader presents, and
 * tearDown clears both after each test.
 */
package com.zalraria.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraria.AppHost;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.sim.SimReader;
import com.zalraria.ui.App;
import com.zalraria.ui.DeviceSelectActivity;
import com.zalraria.ui.ElectronicSignatureActivity;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.PwdInputActivity;
import com.zalraria.ui.view.swipe.SwipeItemLayout;
import com.zalraria.utils.AppInfoPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickPayJobsTest {
    /**
     * The card that addCard registers; its last four digits, 0002, are what the list and the
     * amount screen show.
     */
    static final String CARD = "6222020000000002";

    @After
    public void tearDown() {
        // Cleared so the next test's reader does not inherit this test's card or serial.
        System.clearProperty("sim.card.pan");
        System.clearProperty("sim.serial");
    }

    /** Posts a cmd to the quick-pay stand-in for the logged-in merchant, as a server-side fact the test starts from. */
    static void quickPay(String... kv) {
        // Copied into a HashMap because Map.of is immutable and the pairs are added afterwards. kv
        // holds alternating keys and values, so an odd count throws
        // ArrayIndexOutOfBoundsException. quickPay("cmd", "applyQuickPay") posts merchantId and
        // cmd, and the call must answer with success true.
        Map<String, String> p = new HashMap<>(Map.of("merchantId", App.getInstance().getUserInfo().getMerchantNo()));
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        assertTrue(AppInfoPost.postWithAppInfo(ServerConfig.QUICK_PAY_URL, p).contains("\"success\":true"));
    }

    static void addCard(String tel) {
        quickPay("cmd", "addCreditCard", "acctNo", CARD, "acctName", "张三", "identityId", "110101199001011234", "tel", tel);
    }

    /** Taps Home's 闪付 card and returns the screen it opens (after the status check it may make). */
    static Activity quickPayCard(MainActivity main) throws Exception {
        GridView grid = main.findViewById(R.id.grid_cards);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity[] next = new Activity[1];
        // The card leads to the open-quick-pay screen or to the card list, depending on the
        // merchant's status, and may check that status first; hence the wait.
        AppHost.waitUntil(() -> (next[0] = AppHost.next()) != null, 10000);
        return next[0];
    }

    /** The list's first card, once loaded, opens the amount screen. */
    static Activity pickFirstCard(Activity list) throws Exception {
        ListView rows = list.findViewById(R.id.listview);
        // Rows load asynchronously, so the first child exists only after the list has fetched its
        // cards.
        AppHost.waitUntil(() -> rows.getChildCount() > 0, 10000);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return AppHost.nextForResult();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Activity waitFor(Class<?> type) throws Exception {
        Activity[] next = new Activity[1];
        // Each poll takes the next started activity, so any activity of another class started
        // meanwhile is consumed and skipped.
        AppHost.waitUntil(() -> type.isInstance(next[0] = AppHost.next()), 60000);
        return next[0];
    }

    static void typePin(Activity pwd, String pin) {
        for (char c : pin.toCharArray()) {
            for (int id : new int[] {R.id.keyboard_btn0, R.id.keyboard_btn1, R.id.keyboard_btn2, R.id.keyboard_btn3, R.id.keyboard_btn4,
                    R.id.keyboard_btn5, R.id.keyboard_btn6, R.id.keyboard_btn7, R.id.keyboard_btn8, R.id.keyboard_btn9}) {
                Button key = pwd.findViewById(id);
                if (key.getText().toString().equals("" + c)) {
                    key.performClick();
                }
            }
        }
        // The PIN is submitted only after all its digits are keyed.
        pwd.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void openQuickPayThenItsWaitAndAmountLimits() throws Exception {
        AppHost.merchant("13900001701");
        MainActivity main = AppHost.start();
        Activity open = quickPayCard(main);
        open.findViewById(R.id.btn_open).performClick();
        // The open button disappears once the server confirms, and the screen then says to wait 10
        // minutes before paying.
        AppHost.waitUntil(() -> open.findViewById(R.id.btn_open).getVisibility() == View.GONE, 10000);
        assertTrue(AppHost.screen(open, "quickpay-opened").contains("闪付开通成功\n请10分钟后再进行闪付交易"));
        open.finish();
        addCard("13900001701");
        Activity list = quickPayCard(main);
        Activity amount = pickFirstCard(list);
        assertTrue(AppHost.text(amount).contains("工商银行 | 尾号0002 | 信用卡"));
        // The amount rules follow in turn: 5 is below the 10.0 minimum, "." is not a valid amount,
        // and 30000 is above the 20000.0 maximum.
        type(amount, R.id.edit_amount, "5");
        amount.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppHost.dialog().contains("单笔交易金额不能小于10.0元"));
        AppHost.click(null, "确定");
        type(amount, R.id.edit_amount, ".");
        amount.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的交易金额", ShadowToast.getTextOfLatestToast());
        type(amount, R.id.edit_amount, "30000");
        amount.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppHost.dialog().contains("单笔交易金额不能大于20000.0元"));
        AppHost.click(null, "确定");
        // 20 passes the amount checks, but quick pay was opened less than 10 minutes ago, so the
        // app shows a toast and starts no activity.
        type(amount, R.id.edit_amount, "20");
        amount.findViewById(R.id.btn_confirm).performClick();
        assertEquals("闪付开通未满10分钟", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());
    }

    @Test
    public void addCardThenDeleteItWithTheSwipeMenu() throws Exception {
        AppHost.merchant("13900001702");
        // Applying on the server first makes the home card open the card list instead of the open
        // screen.
        quickPay("cmd", "applyQuickPay");
        Activity list = quickPayCard(AppHost.start());
        list.findViewById(R.id.btn_add).performClick();
        Activity add = AppHost.nextForResult();
        add.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入信用卡号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit_card_no, CARD);
        type(add, R.id.edit_acct_name, "张三");
        type(add, R.id.edit_identity_id, "110101199001011234");
        type(add, R.id.edit_tel, "13900001702");
        add.findViewById(R.id.btn_next).performClick();
        // The add screen finishes on success; passing its result back makes the list reload and
        // show the new card.
        AppHost.waitUntil(add::isFinishing, 10000);
        AppHost.result(list, add);
        ListView rows = list.findViewById(R.id.listview);
        AppHost.waitUntil(() -> rows.getChildCount() > 0, 10000);
        assertTrue(AppHost.screen(list, "quickpay-cards").contains("工商银行 | 6222 02** **** 0002"));
        // Swipes the first row left at half its height: down at x=400, moves from 360 to 100 in
        // 40-pixel steps, then up at 100, which reveals its menu. The menu's first child is the
        // delete action.
        float y = rows.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 360; x >= 100; x -= 40) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
        ((SwipeItemLayout) rows.getChildAt(0)).getMenuView().getChildAt(0).performClick();
        assertTrue(AppHost.dialog().contains("确定删除认证的信用卡？"));
        AppHost.click(null, "确定");
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 0, 10000);
        // The server's card count must also drop to 0, not just the adapter's.
        String left = AppInfoPost.postWithAppInfo(ServerConfig.QUICK_PAY_URL,
                new HashMap<>(Map.of("cmd", "getCreditCardList", "merchantId", App.getInstance().getUserInfo().getMerchantNo())));
        assertTrue(left, left.contains("\"totalProperty\":0"));
        // a refresh shows the first page of 20 cards, and pulling up past it adds the 21st
        for (int i = 10; i <= 30; i++) {
            quickPay("cmd", "addCreditCard", "acctNo", "62220200000000" + i, "acctName", "张三", "identityId", "110101199001011234", "tel", "13900001702");
        }
        WalletJobsTest.pull(list, 400);
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 20, 10000);
        // Selects the 20th row so the upward pull at the list's end loads the next page, which
        // brings the count to 21.
        rows.setSelection(19);
        AppHost.idle(1000);
        WalletJobsTest.pull(list, -400);
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 21, 10000);
    }

    @Test
    public void payWithTheChosenCardOnlyThenADecline() throws Exception {
        AppHost.merchant("13900001703");
        quickPay("cmd", "applyQuickPay");
        addCard("13900001703");
        // Binds the reader's serial to this merchant; the final step uses an unbound serial to
        // show the failure.
        assertTrue(AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, new HashMap<>(Map.of("cmd", "bindingPos", "sn", SimReader.serial(),
                "merchantNo", App.getInstance().getUserInfo().getMerchantNo(), "tel", "13900001703"))).contains("\"success\":true"));
        // The reader first presents a card other than the chosen one.
        System.setProperty("sim.card.pan", "6222020000000099");
        Activity list = quickPayCard(AppHost.start());
        Activity amount = pickFirstCard(list);
        amount.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入交易金额", ShadowToast.getTextOfLatestToast());
        type(amount, R.id.edit_amount, "12.34");
        amount.findViewById(R.id.btn_confirm).performClick();
        GridView readers = waitFor(DeviceSelectActivity.class).findViewById(R.id.grid_devices);
        readers.performItemClick(readers.getAdapter().getView(0, null, readers), 0, 0);
        // The reader offers the wrong card again at once, so every tip the progress dialog shows is kept.
        AppHost.waitUntil(() -> AppHost.dialog().startsWith("正在交易"), 60000);
        List<String> tips = new ArrayList<>();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_tip)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { tips.add(s.toString()); }
        });
        AppHost.waitUntil(() -> tips.contains("请插入正确的银行卡..."), 60000);
        // The wrong card must not lead to the PIN screen or any other activity.
        assertNull(AppHost.next());
        System.setProperty("sim.card.pan", CARD);
        typePin(waitFor(PwdInputActivity.class), SimReader.pin());
        Activity signature = waitFor(ElectronicSignatureActivity.class);
        String receipt = AppHost.screen(signature, "quickpay-paid");
        // The receipt must show the amount 12.34, the chosen card, a reference of "QP" followed by
        // digits, and a successful status.
        assertTrue(receipt, receipt.matches("(?s).*交易金额： \\| 12\\.34元 \\| 卡号： \\| " + CARD + " .*参考号： \\| QP\\d+ \\| 交易状态： \\| 收款成功 .*"));
        signature.finish();
        // The test expects the server to decline 666 with an insufficient-balance failure.
        type(amount, R.id.edit_amount, "666");
        amount.findViewById(R.id.btn_confirm).performClick();
        typePin(waitFor(PwdInputActivity.class), SimReader.pin());
        AppHost.waitUntil(() -> AppHost.dialog().contains("收款失败： 交易失败：余额不足"), 60000);
        // a reader no merchant has bound: the transaction fails, and its dialog's button goes back to the card list
        App.getInstance().getTerminalSession().disconnect(true);
        System.setProperty("sim.serial", "SIMQP1703");
        amount.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> AppHost.dialog().contains("获取终端参数失败"), 60000);
        // The failure dialog's OK button finishes the amount screen, and returning its result
        // leaves the card list open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(amount.isFinishing());
        AppHost.result(list, amount);
        assertFalse(list.isFinishing());
    }
}
