/*
 * Robolectric tests of the online card payment and the WeChat QR payment, each starting from the
 * calculator screen. calculator() logs in as a merchant, starts the app, taps the first home card
 * and keys in the amount with key(). key() presses, for each character, the calculator button
 * whose label equals it. pay() picks a pay type from the pay button's popup, then taps the amount
 * to submit. The tests then step through the activities started in turn, taking the SMS code from
 * the Store and the order id from the decoded QR image.
 */
package com.zalraria.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalraria.AppHost;
import com.zalraria.model.CardInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.stub.server.Store;
import com.zalraria.ui.ElectronicSignatureActivity;
import com.zalraria.ui.OnlinePayActivity;
import com.zalraria.ui.WeiXinPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlinePayJobsTest {

    /** From the program's start as a merchant to the calculator (Home's 我要收款) with the amount keyed in. */
    static Activity calculator(String tel, String amount) throws Exception {
        AppHost.merchant(tel);
        GridView grid = AppHost.start().findViewById(R.id.grid_cards);
        // getView(0, null, grid) builds a fresh view for position 0 to pass as the clicked view,
        // so the click does not depend on the grid having laid out its children.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity calc = AppHost.next();
        key(calc, amount);
        return calc;
    }

    static void key(Activity calc, String amount) {
        // For "0.5" this presses num0, point and num5 in that order; a character with no matching
        // key is skipped silently.
        for (char c : amount.toCharArray()) {
            for (int id : new int[] {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8,
                    R.id.num9, R.id.point}) {
                Button key = calc.findViewById(id);
                if (key.getText().toString().equals("" + c)) {
                    key.performClick();
                }
            }
        }
    }

    /** Picks the pay type in the pay button's popup, then taps the amount to pay. */
    static void pay(Activity calc, int type) {
        calc.findViewById(R.id.btn_pay).performClick();
        // The popup is taken from the application's latest popup window, and type is the view id
        // of an entry inside it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(type).performClick();
        calc.findViewById(R.id.ll_amount_ctl).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void onlinePayWithSmsCodeReturnsOk() throws Exception {
        pay(calculator("13900001704", "20"), R.id.text_onlie_pay);
        Activity online = AppHost.next();
        assertTrue(online instanceof OnlinePayActivity);
        type(online, R.id.et_card_no, "6222020000000003");
        type(online, R.id.et_acc_name, "李四");
        type(online, R.id.et_identity_no, "110101199001011235");
        type(online, R.id.et_tel, "13700001704");
        online.findViewById(R.id.btn_next).performClick();
        // The verify screen is started asynchronously after the server call, so this waits before
        // taking it as an activity started for result.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Activity verify = AppHost.nextForResult();
        // The summary masks the card to its first six and last four digits, and masks the middle
        // of the reserved phone number.
        assertTrue(AppHost.screen(verify, "onlinepay-verify").contains("20元 | 银行卡号 | 6222 02** **** 0003 | 预留手机 | 137 **** 1704"));
        verify.findViewById(R.id.btn_next).performClick();
        // Submitting before a code is entered only shows a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Reads the SMS code the Store issued for that phone number.
        type(verify, R.id.edit_captcha, Store.captcha("13700001704"));
        verify.findViewById(R.id.btn_next).performClick();
        // Accepting the add-to-common-list prompt is what saves the card, which
        // CardInfo.findByCardNo then finds.
        AppHost.waitUntil(() -> AppHost.dialog().contains("是否将此卡加入常用列表"), 10000);
        AppHost.click(null, "确定");
        assertTrue(AppHost.text(AppHost.next()).contains("卡号： | 6222020000000003 | 交易时间："));
        assertNotNull(CardInfo.findByCardNo("6222020000000003"));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Delivers the verify screen's RESULT_OK back to the online-pay screen, which must then
        // finish with RESULT_OK too.
        AppHost.result(online, verify);
        assertTrue(online.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());
    }

    @Test
    public void weixinPayShowsTheServersQrCode() throws Exception {
        Activity calc = calculator("13900001705", "0.5");
        pay(calc, R.id.text_weixin_pay);
        // 0.5 is below the WeChat minimum of 1.0 yuan. Long-pressing back clears the amount, so
        // keying "2" gives 2.00 and not a longer number.
        assertTrue(AppHost.dialog().contains("单笔交易金额不能小于1.0元"));
        AppHost.click(null, "确定");
        calc.findViewById(R.id.back).performLongClick();
        key(calc, "2");
        calc.findViewById(R.id.ll_amount_ctl).performClick();
        Activity[] next = new Activity[1];
        // The lambda can only write into an effectively final holder, hence the one-element array
        // for the started activity.
        AppHost.waitUntil(() -> (next[0] = AppHost.next()) != null, 10000);
        Activity weixin = next[0];
        assertTrue(weixin instanceof WeiXinPayActivity);
        assertTrue(AppHost.screen(weixin, "weixin-qr").contains("￥2.00"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) weixin.findViewById(R.id.img_qr_pic)).getDrawable()).getBitmap();
        // The QR bitmap's ARGB pixels go through a luminance source and binarizer to the ZXing QR
        // reader, which returns the encoded URL.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))))
                .getText();
        assertTrue(url, url.contains("/posp/weixin?cmd=scanPay&orderId=WX"));
        // The paid notice a push service would broadcast: only the one for this order shows the success panel.
        Intent notice = new Intent(WeiXinPayActivity.ACTION_MESSAGE_RECEIVED).putExtra("orderId", "WX0").putExtra("chOrderId", "420001");
        RuntimeEnvironment.getApplication().sendBroadcast(notice);
        AppHost.idle(100);
        assertEquals(View.INVISIBLE, weixin.findViewById(R.id.layout_success).getVisibility());
        // Takes everything after "orderId=" (8 characters) as the order id; "…&orderId=WX123"
        // gives "WX123", so the notice now matches this order.
        RuntimeEnvironment.getApplication().sendBroadcast(notice.putExtra("orderId", url.substring(url.indexOf("orderId=") + 8)));
        AppHost.idle(100);
        assertEquals(View.VISIBLE, weixin.findViewById(R.id.layout_success).getVisibility());
        assertTrue(AppHost.text(weixin).contains("订单号 | 420001"));
    }
}
