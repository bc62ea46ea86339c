/*
 * Exercises the merchant's transaction records, wallet balances and withdrawals under Robolectric.
 * Each test first makes money on the server for the current merchant, with ISO 8583 card sales
 * through RequestSender and WeChat payments through AppInfoPost, then starts MainActivity or a
 * single screen and drives it by clicks, pulls and filter popups, waiting until the expected text
 * is shown. sale and weixinPay read the merchant number from App's user info, so AppHost.merchant
 * must run before them. Screens opened for a result are taken with AppHost.nextForResult and
 * answered with AppHost.result, so the steps only work in the order written.
 */
package com.zalraria.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.zalraria.AppHost;
import com.zalraria.config.ServerConfig;
import com.zalraria.core.RequestData;
import com.zalraria.model.TransDetail;
import com.zalraria.oem.vshua.R;
import com.zalraria.protocol.message.Iso8583Message.Iso8583Request;
import com.zalraria.ui.App;
import com.zalraria.ui.IntegralDetailActivity;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.OrderActivity;
import com.zalraria.ui.TransInfoActivity;
import com.zalraria.ui.WithdrawActivity;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.RequestSender;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest {

    /** A card sale of the amount, posted to the payment host as a terminal of the logged-in merchant sends it. */
    private static void sale(long cents) throws Exception {
        // A 0200 request carrying fields 2 (PAN), 3 (processing code), 4 (amount), 11 (trace), 41
        // (terminal), 42 (merchant) and 60.
        Iso8583Request sale = new Iso8583Request("0200", new int[] {2, 3, 4, 11, 41, 42, 60});
        sale.setPan("6222021234567890123");
        sale.setProcessingCode("000000");
        // Field 4 is twelve zero-padded digits in fen: sale(12345) sends 000000012345, i.e.
        // 123.45元.
        sale.setAmount(String.format("%012d", cents));
        sale.setTraceNumber("000001");
        // the host keeps a terminal it does not know under the merchant of its first sale
        sale.setTerminalId(App.getInstance().getUserInfo().getMerchantNo().substring(7));
        sale.setMerchantId(App.getInstance().getUserInfo().getMerchantNo());
        sale.setReservedPrivate60("22000001000601");
        RequestData request = new RequestData();
        request.setTerminal(sale.getTerminalId());
        request.setPackageType("0");
        request.setPackageData(sale.pack());
        // A random transNo makes each of the repeated sales a separate request.
        request.setTransNo(UUID.randomUUID().toString());
        // 00 is the ISO 8583 approval code; any other reply fails the test at once.
        assertEquals("00", RequestSender.sendRequest(request).getRespCode());
    }

    /** A WeChat payment of the amount (yuan) to the logged-in merchant, paid by scanning its code. */
    private static void weixinPay(String yuan) throws Exception {
        Map<String, String> p = new HashMap<>(Map.of("cmd", "weixinPay", "merchantId", App.getInstance().getUserInfo().getMerchantNo(), "amount", yuan));
        // The first call creates the WeChat order; scanPay on its orderId completes the payment.
        String orderId = new JSONObject(AppInfoPost.postWithAppInfo(ServerConfig.WEIXIN_URL, p)).getJSONObject("data").getString("orderId");
        AppInfoPost.postWithAppInfo(ServerConfig.WEIXIN_URL, Map.of("cmd", "scanPay", "orderId", orderId));
    }

    /** Drags a finger dy pixels down (up when negative) over the pull-to-refresh layout. */
    static void pull(Activity a, float dy) {
        View layout = a.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten MOVE steps of dy/10 each: for dy = -400 the finger goes 260, 220, …, -100, for
            // 400 it ends at 700.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** Clicks the view, starts the screen it asks for (for a result) and waits until that shows the text. */
    private static Activity open(Activity from, int row, String text) throws Exception {
        from.findViewById(row).performClick();
        Activity a = AppHost.nextForResult();
        await(a, text);
        return a;
    }

    private static void await(Activity a, String text) throws Exception {
        try {
            AppHost.waitUntil(() -> shows(a, text), 10000);
        } catch (AssertionError e) {
            // On timeout the bare AssertionError is replaced by one that carries the text
            // AppHost.screen gives for the activity.
            throw new AssertionError("no " + text + " in " + AppHost.screen(a, "fail-" + a.getClass().getSimpleName()));
        }
    }

    private static boolean shows(Activity a, String text) {
        return AppHost.text(a).contains(text);
    }

    private static void filter(Activity list, int button, int... radios) {
        list.findViewById(button).performClick();
        // The popup is the latest one Robolectric saw opened, i.e. the filter just shown by the
        // click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int radio : radios) {
            ((RadioButton) popup.getContentView().findViewById(radio)).setChecked(true);
        }
        popup.getContentView().findViewById(R.id.btn_submit).performClick();
    }

    private static String withdraw(Activity w, String amount) {
        ((EditText) w.findViewById(R.id.edit_withdraw_amt)).setText(amount);
        w.findViewById(R.id.btn_withdraw).performClick();
        // The screen's amount checks report through toasts, so the latest toast is the outcome of
        // this tap.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void transactionRecordsListFilterAndShowTheVoucher() throws Exception {
        AppHost.merchant("13800180001");
        // 20 sales of 1.00元, one of 123.45元 and a WeChat 8.80元: 22 records totalling 152.25元.
        for (int i = 0; i < 20; i++) {
            sale(100);
        }
        sale(12345);
        weixinPay("8.80");
        MainActivity main = AppHost.start();
        main.findViewById(R.id.layout_user).performClick();
        // The header counts the rows loaded so far, so the first page shows 20 of the 22.
        Activity list = open(main, R.id.layout_trans_detail, "交易笔数:20笔");
        assertTrue(shows(list, "微信支付(支付成功)"));
        ((ListView) list.findViewById(R.id.listview)).setSelection(19);
        AppHost.idle(100);
        // With row 19, the last loaded, in view, dragging up loads the second page.
        pull(list, -400);
        await(list, "交易笔数:22笔 | 交易金额:152.25元");
        ((ListView) list.findViewById(R.id.listview)).setSelection(0);
        AppHost.idle(1000);
        // Back at the top, a drag down reloads only the first page, so the count returns to 20.
        pull(list, 400);
        await(list, "交易笔数:20笔");

        filter(list, R.id.text_right, R.id.rb_trans_quickpay);
        // No quick-pay record exists, so that filter empties the list.
        AppHost.waitUntil(() -> list.findViewById(R.id.layout_no_data).isShown() && shows(list, "交易笔数:0笔"), 10000);
        filter(list, R.id.text_right, R.id.rb_trans_pos, R.id.rb_time_oneday);
        // POS and today keep the 21 card sales and drop the WeChat one; the first page again shows
        // 20.
        AppHost.waitUntil(() -> shows(list, "交易笔数:20笔") && !shows(list, "微信支付"), 10000);

        ListView rows = list.findViewById(R.id.listview);
        // Row 0 is the newest POS sale, the 123.45元 one.
        rows.performItemClick(null, 0, 0);
        Activity info = AppHost.nextForResult();
        String shown = AppHost.screen(info, "trans-info");
        // The card number shows only its first six and last four digits, grouped by four; the
        // terminal shown is the merchant number from index 7, as sent by sale.
        assertTrue(shown, shown.contains("测试商户0001") && shown.contains("123.45元") && shown.contains("POS支付") && shown.contains("支付成功")
                && shown.contains(App.getInstance().getUserInfo().getMerchantNo().substring(7)) && shown.contains("6222 02** **** ***0 123"));
        info.findViewById(R.id.btn_order).performClick();
        Activity voucher = AppHost.next();
        assertTrue(voucher instanceof OrderActivity);
        // The voucher image is ready once rl_tip hides.
        AppHost.waitUntil(() -> !voucher.findViewById(R.id.rl_tip).isShown(), 10000);
        assertNotNull(((ImageView) voucher.findViewById(R.id.image_order)).getDrawable());
    }

    @Test
    public void walletShowsBalancesAndTheirEntries() throws Exception {
        AppHost.merchant("13800180002");
        sale(500000);
        weixinPay("88.00");
        MainActivity main = AppHost.start();
        main.findViewById(R.id.layout_user).performClick();
        Activity wallet = open(main, R.id.layout_wallet, "5000.00元");
        String shown = AppHost.screen(wallet, "wallet");
        // Only the WeChat 88.00 is withdrawable here; the 50.00元 红包 and 50 e币 match 1 per 100元 of
        // the 5000.00元 sale.
        assertTrue(shown, shown.contains("钱包余额(可提现) | 88.00元") && shown.contains("红包 | 50.00元") && shown.contains("e币 | 50e币"));

        Activity detail = open(wallet, R.id.txt_right_link, "微信收款");
        assertTrue(shows(detail, "+88.00元"));
        filter(detail, R.id.txt_filter, R.id.rb_detail_expend);
        // Only income exists, so the expenditure filter leaves no entries.
        AppHost.waitUntil(() -> detail.findViewById(R.id.layout_no_data).isShown() && !shows(detail, "微信收款"), 10000);

        Activity integral = open(wallet, R.id.layout_integral, "+50.00元");
        assertTrue(shows(integral, "交易奖励红包"));
        // A further 100.00元 sale adds a 1.00元 红包 at the same 1 per 100, shown after a pull-down
        // refresh.
        sale(10000);
        pull(integral, 400);
        AppHost.waitUntil(() -> shows(integral, "+1.00元"), 10000);

        Activity bonus = open(wallet, R.id.layout_bonus, "+50e币");
        assertTrue(shows(bonus, "交易奖励e币"));
    }

    @Test
    public void withdrawFromPosBalanceAfterChoosingTheSource() throws Exception {
        AppHost.merchant("13800180003");
        sale(500000);
        MainActivity main = AppHost.start();
        main.findViewById(R.id.layout_user).performClick();
        Activity wallet = open(main, R.id.layout_wallet, "5000.00元");
        // The withdraw screen opens on the online source at 0.0元, as no WeChat money was paid in.
        Activity w = open(wallet, R.id.layout_online_withdraw, "0.0元");

        Activity option = open(w, R.id.layout_balance, "5000.0元");
        option.findViewById(R.id.layout_pos_withdraw).performClick();
        // Choosing the POS source and returning its result switches the screen to the 5000.0元 POS
        // balance and shows the offline tip.
        AppHost.result(w, option);
        AppHost.waitUntil(() -> shows(w, "5000.0元") && w.findViewById(R.id.layout_offline_tip).isShown(), 10000);

        // The amount checks in turn: empty, below 10.0, above the 5000.0 available.
        assertEquals("提现金额不能为空", withdraw(w, ""));
        assertEquals("提现金额不能小于10.0元", withdraw(w, "9.99"));
        assertEquals("提现金额不能大于可用余额", withdraw(w, "5000.01"));
        withdraw(w, "100");
        // A valid 100 asks to confirm the fee before anything is sent.
        assertTrue(AppHost.dialog().contains("立即提现会增收相应手续费用"));
        AppHost.click(null, "确定");
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Activity info = AppHost.nextForResult();
        await(info, "提现成功");
        String shown = AppHost.screen(info, "withdraw-info");
        // The result shows -100.0, a 14-digit number and the bank account masked between its first
        // six and last four digits.
        assertTrue(shown, shown.contains("-100.0") && shown.matches(".*\\d{14}.*") && shown.contains("张三") && shown.contains("622202*********3445"));
        info.findViewById(R.id.btn_back).performClick();
        AppHost.result(w, info);
        // Returning from the result finishes the withdraw screen too, so the wallet reloads to
        // 5000.00 − 100.00 = 4900.00元.
        assertTrue(w.isFinishing());
        AppHost.result(wallet, w);
        AppHost.waitUntil(() -> shows(wallet, "4900.00元"), 10000);

        Activity again = open(wallet, R.id.layout_pos_withdraw, "4900.0元");
        again.findViewById(R.id.layout_balance).performClick();
        Activity cancelled = AppHost.nextForResult();
        cancelled.findViewById(R.id.backButton).performClick();
        AppHost.result(again, cancelled);
        // Backing out of the source chooser finishes a withdraw screen opened from
        // layout_pos_withdraw.
        assertTrue(again.isFinishing());
    }

    @Test
    public void posWithdrawLimitIsHigherWithDPlusZero() throws Exception {
        String tel = "13800180004";
        AppHost.merchant(tel);
        sale(3000000);
        Intent pos = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("withdrawType", 1);
        Activity w = AppHost.launch(pos);
        AppHost.waitUntil(() -> w.findViewById(R.id.btn_withdraw).isEnabled(), 10000);
        // 30000.00元 of sales, yet before T0 the POS limit is 20000.0, so 25000 is refused though
        // it is under the balance.
        assertEquals("提现金额不能大于20000.0元", withdraw(w, "25000"));

        Map<String, String> p = Map.of("cmd", "applyT0", "merchantId", App.getInstance().getUserInfo().getMerchantNo());
        // applyT0 is sent with a one-byte handheldIdPic; after logging in again the same screen
        // checks against 50000.0.
        AppInfoPost.uploadWithAppInfo(ServerConfig.T0_URL, p, Map.of("handheldIdPic", new byte[] {1}));
        AppHost.login(tel);
        assertEquals("提现金额不能大于50000.0元", withdraw(w, "50000.01"));
        withdraw(w, "25000");
        // 25000 now passes the checks and reaches the confirm dialog.
        assertTrue(AppHost.dialog().contains("确认提现"));
    }

    @Test
    public void transactionWithoutStatusAndPointsWithoutUserDoNotCrash() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // Uncaught exceptions on threads without their own handler land in crash instead of ending
        // the run, so a background failure becomes a test failure.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            Activity integral = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), IntegralDetailActivity.class));
            // With no user, IntegralDetailActivity finishes at once.
            assertTrue(integral.isFinishing());
            // The sleep gives any work the screen started time to fail before crash is checked.
            Thread.sleep(300);
            assertNull(crash[0]);
        } finally {
            // Restored in finally so later tests get the earlier handler back.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        TransDetail tx = new TransDetail();
        tx.setChType("2");
        tx.setTxAmt("880");
        tx.setCardNo("");
        // A TransDetail with chType 2, txAmt 880, an empty card number and no status is handed
        // over through App before the screen starts; it is shown as 支付失败.
        App.getInstance().setTransDetail(tx);
        Activity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TransInfoActivity.class));
        assertTrue(AppHost.screen(info, "trans-info-nostatus").contains("支付失败"));
    }
}
