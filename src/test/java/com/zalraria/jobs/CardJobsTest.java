/*
 * Drives card sale, balance query and revoke through the UI on SimReader readers and the stub
 * payment host, with the sim.card.type, sim.card.pan and sim.serial system properties choosing the
 * card and the reader serial. Each test builds a logged-in Home with a registered merchant in
 * start(), binds a reader type with useReader() and then walks the screens with await(), which
 * polls AppHost.next() for the next started activity. Amounts and PINs go in by clicking the
 * buttons whose label matches each character. Outcomes are read from TradeProgressDialog's tip,
 * the signature screen's status and amount, and the payment session's request.
 */
package com.zalraria.jobs;

import static org.junit.Assert.*;
import static com.zalraria.AppHost.find;
import static com.zalraria.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraria.AppHost;
import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.device.ConnectType;
import com.zalraria.device.DeviceType;
import com.zalraria.model.HomeCardBean;
import com.zalraria.model.TradeInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.sim.SimReader;
import com.zalraria.ui.App;
import com.zalraria.ui.CalculatorActivity;
import com.zalraria.ui.ElectronicSignatureActivity;
import com.zalraria.ui.LoadingActivity;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.OrderActivity;
import com.zalraria.ui.PwdInputActivity;
import com.zalraria.ui.RevokeActivity;
import com.zalraria.ui.TransInfoActivity;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DeviceSync;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Card payment, balance and revoke from Home, on the simulated readers and the payment host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * System properties live for the whole JVM, so they are cleared here along with the terminal
     * session to keep one test's reader and card out of the next.
     */
    @After
    public void tearDown() {
        if (App.getInstance().getTerminalSession() != null) {
            App.getInstance().getTerminalSession().disconnect(true);
        }
        System.clearProperty("sim.card.type");
        System.clearProperty("sim.card.pan");
        System.clearProperty("sim.serial");
    }

    /** From the launcher to Home, logged in as tel with an approved merchant and a reader serial number of its own. */
    private static MainActivity start(String tel) throws Exception {
        // The serial is built from the number, so each test's reader has a serial of its own.
        System.setProperty("sim.serial", "SIM" + tel);
        AppHost.login(tel);
        // Map.of is immutable; copying it into a HashMap gives a mutable map.
        Map<String, String> p = new HashMap<>(Map.of("cmd", "regMerchant", "tel", tel, "organId", "88888888", "merchantName", "卡测商户"));
        Map<String, Object> photos = new HashMap<>();
        // Each of the four photo fields gets a single byte.
        for (String photo : new String[] {"identityPicA", "identityPicB", "bankPicA", "handheldIdPic"}) {
            photos.put(photo, new byte[] {1});
        }
        AppInfoPost.uploadWithAppInfo(ServerConfig.WEBAPP_URL, p, photos);
        // A second login after the merchant request, before the launcher is started.
        AppHost.login(tel);
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        AppHost.idle(1500);
        // Other started activities are skipped until MainActivity comes up.
        Activity main = AppHost.next();
        while (!(main instanceof MainActivity)) {
            main = AppHost.next();
        }
        AppHost.idle(500);
        // Queued starts are cleared, so later awaits only see screens started by the test's own
        // clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return (MainActivity) main;
    }

    /** The reader type saved as DeviceSelectActivity saves it, then bound and signed in as DeviceListActivity's add does. */
    private static void useReader(BaseActivity host, DeviceType type) throws Exception {
        // Any session from an earlier reader is disconnected before the new type is bound.
        if (App.getInstance().getTerminalSession() != null) {
            App.getInstance().getTerminalSession().disconnect(true);
        }
        AppConfig.getInstance().setDeviceType(type);
        AppConfig.saveConfig(host);
        AtomicReference<String> done = new AtomicReference<>();
        // done stays null after a successful bind and gets "" only on a successful sign-in, so the
        // wait below lasts until sign-in either succeeds or fails.
        DeviceSync.bindDevice(host, new DeviceSync.BindCallback() {
            public void onBindFailed() { done.set("bind failed"); }
            public void onBindSuccess() { }
            public void onSignInFailed() { done.set("sign-in failed"); }
            public void onSignInSuccess() { done.set(""); }
        });
        // Bluetooth readers are chosen in a chooser dialog; other connection types bind without
        // it.
        if (type.getConnectType() == ConnectType.BLUETOOTH) {
            pickBluetoothReader();
        }
        AppHost.waitUntil(() -> done.get() != null, 20000);
        // The reader type is the message, so a failure names the reader and its failure label.
        assertEquals(type + "", "", done.get());
    }

    /** Picks the reader in BluetoothHelper's chooser once the scan finds it. */
    private static void pickBluetoothReader() throws Exception {
        // Permissions are granted and the device bonded before the chooser is awaited.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Set.of(reader));
        AppHost.waitUntil(() -> list(ShadowDialog.getLatestDialog()) != null, 10000);
        ListView list = list(ShadowDialog.getLatestDialog());
        // ACTION_FOUND is sent again on every poll, so the device still arrives if the receiver is
        // registered after the first send.
        AppHost.waitUntil(() -> {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
            return list.getAdapter().getCount() > 0;
        }, 5000);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private static ListView list(Dialog dialog) {
        // Null while there is no dialog or it is hidden, which keeps the caller's wait polling.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), ListView.class);
    }

    /** Waits for the app to start an activity of the type and shows it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T await(Class<T> type) throws Exception {
        // The reference carries the polled activity out of the lambda.
        AtomicReference<Activity> next = new AtomicReference<>();
        AppHost.waitUntil(() -> {
            next.set(AppHost.next());
            return next.get() != null;
        }, 20000);
        // An exact class match, not instanceof.
        assertEquals(type, next.get().getClass());
        return (T) next.get();
    }

    private static void clickCard(MainActivity main, int drawable) {
        GridView grid = (GridView) main.findViewById(R.id.grid_cards);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cards are found by their drawable resource id, not by position; with no match the
            // test fails.
            if (((HomeCardBean) grid.getAdapter().getItem(i)).getResId() == drawable) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        fail("no card " + drawable);
    }

    /** Clicks the buttons of the activity labelled with each character of keys. */
    private static void press(Activity a, String keys, int... ids) {
        // Each character must match exactly one button label: "12.5" clicks num1, num2, point and
        // num5, and a missing or doubled label fails the count check.
        for (char c : keys.toCharArray()) {
            int clicks = 0;
            for (int id : ids) {
                Button b = (Button) a.findViewById(id);
                if (b.getText().toString().equals("" + c)) {
                    b.performClick();
                    clicks++;
                }
            }
            assertEquals("key " + c, 1, clicks);
        }
    }

    private static void typeAmount(Activity calc, String amount) {
        press(calc, amount, R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9, R.id.point);
    }

    private static void typePin(Activity pwd, String pin) {
        press(pwd, pin, R.id.keyboard_btn0, R.id.keyboard_btn1, R.id.keyboard_btn2, R.id.keyboard_btn3, R.id.keyboard_btn4,
                R.id.keyboard_btn5, R.id.keyboard_btn6, R.id.keyboard_btn7, R.id.keyboard_btn8, R.id.keyboard_btn9);
        // The PIN is only submitted by the next button after all digits.
        pwd.findViewById(R.id.btn_next).performClick();
    }

    /** Enters the PIN on PwdInputActivity, unless the reader has its own keypad (it types sim.pin there). */
    private static void pin() throws Exception {
        // Readers with their own keypad skip PwdInputActivity.
        if (!AppConfig.getInstance().getDeviceType().isHavKeyboard()) {
            typePin(await(PwdInputActivity.class), SimReader.pin());
        }
    }

    /** Draws strokes of points moves each on the signature pad. */
    private static void sign(Activity a, int strokes, int points) {
        // The drawing surface is the first child of tablet_view.
        View pad = ((ViewGroup) a.findViewById(R.id.tablet_view)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int s = 0; s < strokes; s++) {
            // Stroke s starts at x = 20 + 30s, y = 40 and each move adds 1 to x and 3 to y; stroke
            // 2 with 20 points ends at (100, 100).
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20 + s * 30, 40, 0));
            for (int i = 1; i <= points; i++) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20 + s * 30 + i, 40 + i * 3, 0));
            }
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20 + s * 30 + points, 40 + points * 3, 0));
        }
    }

    /** The text of the transaction dialog once it shows what is expected. */
    private static String tradeTip(String expected) throws Exception {
        // The tip text changes while the trade runs, so this waits until the dialog shows and its
        // tip contains the expected part.
        AppHost.waitUntil(() -> TradeProgressDialog.getInstance() != null && TradeProgressDialog.getInstance().isShowing()
                && ((TextView) TradeProgressDialog.getInstance().findViewById(R.id.text_tip)).getText().toString().contains(expected), 20000);
        return ((TextView) TradeProgressDialog.getInstance().findViewById(R.id.text_tip)).getText().toString();
    }

    /** Signs with a signature the complexity rule takes and returns the voucher screen once its image is loaded. */
    private static OrderActivity signAndShowVoucher(ElectronicSignatureActivity signature) throws Exception {
        // Five strokes of 20 moves, 100 moves in all, fall inside the range
        // signatureNeeds40To400PointsIn4To50Strokes checks.
        sign(signature, 5, 20);
        signature.findViewById(R.id.tablet_ok).performClick();
        OrderActivity order = await(OrderActivity.class);
        // The voucher's tip layout is gone once the image has loaded.
        AppHost.waitUntil(() -> order.findViewById(R.id.rl_tip).getVisibility() == View.GONE, 10000);
        return order;
    }

    /** Home → 我要收款 → amount → card on the reader → PIN; returns the signature screen (null when the sale fails). */
    private static ElectronicSignatureActivity sale(MainActivity main, String amount) throws Exception {
        clickCard(main, R.drawable.card_1);
        Activity calc = await(CalculatorActivity.class);
        typeAmount(calc, amount);
        // The amount button submits the amount and starts the sale.
        calc.findViewById(R.id.ll_amount_ctl).performClick();
        pin();
        AtomicReference<Activity> next = new AtomicReference<>();
        // The wait ends on either a started activity or a failure tip; for a failed sale next
        // stays null and the cast returns null.
        AppHost.waitUntil(() -> {
            next.set(AppHost.next());
            // && binds tighter than ||, so the dialog check needs both the showing dialog and the
            // failure tip.
            return next.get() != null || TradeProgressDialog.getInstance().isShowing()
                    && ((TextView) TradeProgressDialog.getInstance().findViewById(R.id.text_tip)).getText().toString().startsWith("收款失败");
        }, 20000);
        return (ElectronicSignatureActivity) next.get();
    }

    @Test
    public void saleOnEachReaderEndsInTheSignedVoucher() throws Exception {
        MainActivity main = start("13900001601");
        String[] cards = {"stripe", "chip"};
        DeviceType[] types = {DeviceType.ME11, DeviceType.ME30, DeviceType.M60A1, DeviceType.M60B, DeviceType.P27};
        useReader(main, DeviceType.ME11);
        // Home's big 立即收款 button opens the calculator as the 我要收款 card does
        main.findViewById(R.id.image_center_button).performClick();
        Activity calc = await(CalculatorActivity.class);
        typeAmount(calc, "5");
        calc.findViewById(R.id.ll_amount_ctl).performClick();
        // 5 is below the 10.0 minimum, so a dialog refuses it and the calculator stays open.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("单笔交易金额不能小于10.0元"));
        assertFalse(calc.isFinishing());
        calc.finish();
        // Even passes use a stripe card and odd passes a chip card, on types[i / 2]; the reader
        // changes only at even i above 1, so ME11 from above serves i = 0 and 1, and i = 5 is a
        // chip on M60A1.
        for (int i = 0; i < types.length * 2; i++) {
            System.setProperty("sim.card.type", cards[i % 2]);
            if (i > 1 && i % 2 == 0) {
                useReader(main, types[i / 2]);
            }
            ElectronicSignatureActivity signature = sale(main, "123.45");
            assertEquals("123.45元", text(signature, R.id.amount));
            assertEquals("收款成功", text(signature, R.id.text_status));
            // The request carries IC data (field 55) only for the chip card.
            assertEquals(types[i / 2] + " field 55", i % 2 == 1, App.getInstance().getPaymentSession().getIsoRequest().getIcCardData() != null);
            // On the first pass three strokes are refused with the toast before the pad is cleared
            // and signed properly.
            if (i == 0) {
                sign(signature, 3, 20);
                signature.findViewById(R.id.tablet_ok).performClick();
                AppHost.waitUntil(() -> "请使用正楷签字，清晰可辨认".equals(ShadowToast.getTextOfLatestToast()), 5000);
                signature.findViewById(R.id.tablet_clear).performClick();
            }
            // The request's remark is the flow number the voucher URL must carry as transId.
            String flowNo = App.getInstance().getPaymentSession().getIsoRequest().getRemark();
            OrderActivity order = signAndShowVoucher(signature);
            assertTrue(order.getIntent().getStringExtra("orderUrl").contains("transId=" + flowNo));
            order.finish();
        }
    }

    @Test
    public void declinedSaleShowsTheHostsMessageAndAFailedAnswerIsReversed() throws Exception {
        MainActivity main = start("13900001602");
        useReader(main, DeviceType.ME11);
        // The host declines 666 and the failure tip shows its response code and message; for 988
        // the answer fails and the tip shows the reversal result.
        assertNull(sale(main, "666"));
        assertEquals("收款失败：51 余额不足", tradeTip("收款失败"));
        assertNull(sale(main, "988"));
        assertEquals("冲正成功", tradeTip("冲正成功"));
    }

    @Test
    public void balanceShowsTheAmountOfField54() throws Exception {
        // The card number and chip type are set before start, so the reader built for this test
        // uses them.
        System.setProperty("sim.card.pan", "6200000000000000013");
        System.setProperty("sim.card.type", "chip");
        MainActivity main = start("13900001603");
        useReader(main, DeviceType.ME11);
        clickCard(main, R.drawable.card_3);
        PwdInputActivity pwd = await(PwdInputActivity.class);
        // 1234 is not SimReader's PIN, so a toast refuses it; clear empties the field before the
        // right PIN.
        typePin(pwd, "1234");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        pwd.findViewById(R.id.keyboard_btn_clear).performClick();
        typePin(pwd, SimReader.pin());
        // The host's balance in field 54 shows as 50000.00.
        assertEquals("余额：50000.00元", tradeTip("余额"));
        // the reader's session is gone when the PIN is to be encrypted: the query fails instead of waiting on
        clickCard(main, R.drawable.card_3);
        PwdInputActivity again = await(PwdInputActivity.class);
        // The session is dropped after the PIN screen opened, so the PIN cannot be encrypted and
        // the tip reports a PIN error.
        App.getInstance().setTerminalSession(null);
        typePin(again, SimReader.pin());
        assertEquals("密码输入错误", tradeTip("密码输入错误"));
    }

    @Test
    public void revokeVoidsTheChosenSale() throws Exception {
        MainActivity main = start("13900001604");
        useReader(main, DeviceType.ME11);
        signAndShowVoucher(sale(main, "50")).finish();
        App.getInstance().getTerminalSession().disconnect(true);
        main.findViewById(R.id.card_2).performClick();
        Activity revoke = await(RevokeActivity.class);
        ListView list = (ListView) revoke.findViewById(R.id.listview);
        // The sale list loads asynchronously; it must hold exactly the one sale made above.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1, 10000);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity info = await(TransInfoActivity.class);
        info.findViewById(R.id.btn_revoke).performClick();
        // The activity RevokeActivity started for a result is answered by hand with RESULT_OK,
        // which lets the revoke go on to the PIN and signing.
        shadowOf(revoke).receiveResult(shadowOf(revoke).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        pin();
        ElectronicSignatureActivity signature = await(ElectronicSignatureActivity.class);
        assertEquals("撤销成功", text(signature, R.id.text_status));
        assertEquals("50.00元", text(signature, R.id.amount));
        signAndShowVoucher(signature).finish();
        main.findViewById(R.id.card_2).performClick();
        Activity again = await(RevokeActivity.class);
        // After its only sale is revoked, the list shows the no-data layout.
        AppHost.waitUntil(() -> again.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void calculatorKeysBuildTheAmountItsRulesAllow() throws Exception {
        Activity calc = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CalculatorActivity.class));
        // The keys 0, 5, point, point, 2, 3, 4 show ￥5.23: the leading zero is dropped, the second
        // point ignored and a third decimal place refused.
        typeAmount(calc, "05..234");
        assertEquals("￥5.23", text(calc, R.id.result));
        // Four backspaces remove 3, 2, the point and 5, leaving ￥0.00.
        for (int i = 0; i < 4; i++) {
            calc.findViewById(R.id.back).performClick();
        }
        assertEquals("￥0.00", text(calc, R.id.result));
        // The keypad accepts 600001; only the submit is refused, with a dialog naming the 50000.0
        // maximum.
        typeAmount(calc, "600001");
        assertEquals("￥600001", text(calc, R.id.result));
        calc.findViewById(R.id.ll_amount_ctl).performClick();
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("单笔交易金额不能大于50000.0元"));
    }

    @Test
    public void signatureNeeds40To400PointsIn4To50Strokes() throws Exception {
        // A trade with chType "0" is set so the signature screen can open on its own.
        TradeInfo trade = new TradeInfo();
        trade.chType = "0";
        App.getInstance().setTradeInfo(trade);
        Activity signature = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ElectronicSignatureActivity.class));
        // Each pair is strokes and moves per stroke: 4 x 9 = 36 moves is too few, 4 x 101 = 404
        // and 51 strokes are too many, and 4 x 10 = 40 passes the checks and reaches the upload,
        // whose failure toast is expected.
        int[][] tries = {{4, 9}, {4, 101}, {51, 1}, {4, 10}};
        String[] toasts = {"请使用正楷签字，清晰可辨认", "签名过于复杂，请使用正楷签字，清晰可辨认", "签名过于复杂，请使用正楷签字，清晰可辨认", "签名上送失败,请重新上传"};
        for (int i = 0; i < tries.length; i++) {
            // The toast record is reset so the wait only sees this try's toast.
            ShadowToast.reset();
            signature.findViewById(R.id.tablet_clear).performClick();
            sign(signature, tries[i][0], tries[i][1]);
            signature.findViewById(R.id.tablet_ok).performClick();
            AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
