/*
 * Drives the shop screens end to end under Robolectric: each test signs in a merchant through
 * AppHost, opens the shop from the Home grid and works through goods, the buyer screen, orders or
 * addresses by clicking views and waiting for the backend's replies to show. Server data the UI
 * cannot make quickly, such as addresses, e币 and orders, is created directly with post, which
 * sends requests through AppInfoPost.postWithAppInfo with the merchant's id added, or through
 * Store. Screens opened for a result are taken with AppHost.nextForResult and answered with
 * AppHost.result, so every step relies on the one before it having finished.
 */
package com.zalraria.jobs;

import static org.junit.Assert.*;
import static com.zalraria.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraria.AppHost;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.HomeCardBean;
import com.zalraria.model.ShopGoods;
import com.zalraria.model.ShopReceivingAddress;
import com.zalraria.oem.vshua.R;
import com.zalraria.stub.server.Store;
import com.zalraria.ui.App;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.OnlinePayActivity;
import com.zalraria.ui.ShopBuyerInfoActivity;
import com.zalraria.utils.AppInfoPost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The shop: browse, buy, orders and addresses, from Home's "我的商城" card against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class ShopJobsTest {

    /** Home → "我的商城" as the approved merchant tel, once the goods have loaded. */
    private static Activity shop(String tel) throws Exception {
        ShopBuyerInfoActivity.selectedAddress = null; // as in a new process: statics outlive Robolectric's tests
        AppHost.merchant(tel);
        MainActivity main = AppHost.start();
        // Clears what MainActivity started on its own launch, so the next started activity read
        // below is the one the card click opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AdapterView<?> cards = main.findViewById(R.id.grid_cards);
        // Cards are found by their image rather than by position; the loop does not break, so
        // every card whose image is card_5 is clicked.
        for (int i = 0; i < cards.getCount(); i++) {
            if (((HomeCardBean) cards.getItemAtPosition(i)).getResId() == R.drawable.card_5) {
                cards.performItemClick(cards.getAdapter().getView(i, null, cards), i, i);
            }
        }
        // loaded then holds the test until the shop's goods request has answered.
        Activity shop = AppHost.next();
        loaded(shop);
        return shop;
    }

    /**
     * Waits up to 10 s for layout_load_info to become GONE, which the shop, order list and address
     * list all do once their first load ends; the wait fails otherwise.
     */
    private static void loaded(Activity a) throws Exception {
        AppHost.waitUntil(() -> a.findViewById(R.id.layout_load_info).getVisibility() == View.GONE, 10000);
    }

    /** Taps the goods or row showing text in the activity's grid or list; the screen it opens. */
    private static Activity tap(Activity a, int list, String text) throws Exception {
        AdapterView<?> view = a.findViewById(list);
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            // Rows are matched by goods name in a goods grid and by linkman in an address list; an
            // item of any other type makes the cast throw, and a null name simply does not match.
            if (text.equals(item instanceof ShopGoods ? ((ShopGoods) item).getName() : ((ShopReceivingAddress) item).getLinkman())) {
                view.performItemClick(null, i, i);
                // Picking an address finishes the list instead of starting a screen, so null is
                // returned when nothing was started; otherwise the new activity is taken as
                // started for a result.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null ? null : AppHost.nextForResult();
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Goods → its detail screen (wallet loaded) → "立即兑换" → the buyer screen (wallet and default address asked). */
    private static Activity buyer(Activity shop, String goods) throws Exception {
        Activity detail = tap(shop, R.id.grid_goods, goods);
        // btn_buy showing is the sign the test uses that the detail's wallet request has answered.
        AppHost.waitUntil(() -> detail.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE, 10000);
        detail.findViewById(R.id.btn_buy).performClick();
        Activity buyer = AppHost.nextForResult();
        // text_my_bonus is filled from the wallet reply; the idle that follows gives the
        // default-address request time to answer too, since nothing on screen is awaited for it.
        AppHost.waitUntil(() -> text(buyer, R.id.text_my_bonus).length() > 0, 10000);
        AppHost.idle(1000);
        return buyer;
    }

    /** A finger dragging the activity's refresh layout down. */
    private static void pullDown(Activity a) {
        // Drags from y=100 to y=700 in 30-pixel steps (20 MOVE events at 130, 160, …, 700), a pull
        // of 600 px; every event shares one timestamp.
        View layout = a.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 130; y <= 700; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 700, 0));
    }

    private static JSONObject post(String url, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        // kv holds key, value pairs, so post(url, "cmd", "getWallet") sends cmd=getWallet; an odd
        // count makes kv[i + 1] throw.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        // merchantId is put last, so the logged-in merchant's number replaces any merchantId
        // passed in kv.
        p.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
        return new JSONObject(AppInfoPost.postWithAppInfo(url, p));
    }

    private static void fill(Activity form, String linkman, String tel, String address) {
        ((EditText) form.findViewById(R.id.edit_linkman)).setText(linkman);
        ((EditText) form.findViewById(R.id.edit_tel)).setText(tel);
        ((EditText) form.findViewById(R.id.edit_post_code)).setText("100010");
        ((EditText) form.findViewById(R.id.edit_address)).setText(address);
        // The post code is always 100010; the screen's own checks decide what happens after the
        // click, e.g. an empty tel gives a toast and keeps the form open.
        form.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void browse() throws Exception {
        Activity shop = shop("13800000191");
        assertTrue(AppHost.screen(shop, "shop-main").contains("保温杯 | ￥39.9 | 市价:￥59.0 | 充电宝 | ￥89.0 | 市价:￥129.0 | 收款码牌"));
        // The banner's ViewPager is the first child of slide_banner; the wait passes once its
        // adapter holds the two banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) shop.findViewById(R.id.slide_banner)).getChildAt(0);
        AppHost.waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2, 10000);
        pullDown(shop);
        // state_tv reads refresh_succeed only after the reload started by the drag has answered.
        AppHost.waitUntil(() -> text(shop, R.id.state_tv).equals(shop.getString(R.string.refresh_succeed)), 10000);

        Activity detail = tap(shop, R.id.grid_goods, "收款码牌");
        AppHost.waitUntil(() -> detail.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE, 10000);
        // 4.97折 is 9.9 / 19.9 × 10 ≈ 4.9749, shown with two decimals.
        assertTrue(AppHost.screen(detail, "shop-detail").contains("收款码牌 | ￥9.9 | 市价:￥19.9 | 4.97折 | 数量：1"));
        // The description is a WebView page whose URL ends with the goods id, 1003 for 收款码牌.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview_detail)).getLastLoadedUrl().endsWith("?cmd=getGoodsDetail&goodsId=1003"));

        // too few e币 for the power bank: the code's dialog, and no order screen
        Activity power = tap(shop, R.id.grid_goods, "充电宝");
        AppHost.waitUntil(() -> power.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE, 10000);
        power.findViewById(R.id.btn_buy).performClick();
        // 充电宝 needs 50 e币 and this merchant has 0, so the dialog stops the buy before any buyer
        // screen starts.
        assertTrue(AppHost.dialog().contains("e币不足 | 当前商品必须满足50e币才可兑换，您只有0e币，交易可以获取更多e币！"));
        assertNull(AppHost.next());
    }

    @Test
    public void buy() throws Exception {
        Activity shop = shop("13800000192");
        Activity buyer = buyer(shop, "收款码牌");
        assertTrue(AppHost.screen(buyer, "shop-buyer").contains("请选择收货地址"));
        // With 0 e币 the bonus line reads e币不足 and the e币 pay option is disabled.
        assertEquals("e币不足", text(buyer, R.id.text_my_bonus));
        assertFalse(buyer.findViewById(R.id.radio_pay_bonus).isEnabled());
        // no address yet
        buyer.findViewById(R.id.btn_buy).performClick();
        // Without an address the buy is refused by a toast before any screen is started.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());

        // an address, 25 e币 from sales and a share's 10元 red packet on the server; the buyer screen is opened again
        post(ServerConfig.SHOP_URL, "cmd", "addAddress", "linkman", "王五", "tel", "13700001111", "postCode", "100010", "address", "东城区2号");
        // Store.book is given the merchant, the kind bonus, 25 and a sales remark; the reopened
        // buyer screen then shows 我的e币：25.
        Store.book(App.getInstance().getUserInfo().getMerchantNo(), "bonus", 25, "交易奖励e币", "sales");
        post(ServerConfig.WEBAPP_URL, "cmd", "shareSuccess");
        // Closing the buyer screen and reaching it again from the goods makes it ask for the
        // wallet and default address anew, so the new server data shows.
        buyer.findViewById(R.id.back_button).performClick();
        buyer = buyer(shop, "收款码牌");
        // An effectively final copy for the lambda below, since buyer is reassigned.
        Activity second = buyer;
        AppHost.waitUntil(() -> text(second, R.id.text_empty_address).equals("王五    东城区2号"), 10000);
        assertEquals("我的e币：25", text(buyer, R.id.text_my_bonus));
        buyer.findViewById(R.id.radio_pay_bonus).performClick();
        buyer.findViewById(R.id.btn_buy).performClick();
        AppHost.click(null, "确定");
        // The order screen starts only after the order request answers, hence the wait before
        // taking it.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Activity info = AppHost.nextForResult();
        assertTrue(AppHost.screen(info, "shop-order-bonus").contains("e币包邮，扣除3e币"));
        assertEquals("下单成功", text(info, R.id.text_trans_result));
        // 25 e币 less the 3 e币 postage shown on the order screen leaves 22 in the wallet.
        assertEquals("22", post(ServerConfig.WEBAPP_URL, "cmd", "getWallet").getJSONObject("data").getString("bonus"));

        // online payment of what the red packet leaves, given up: the order opens unpaid, with repay and cancel
        buyer = buyer(shop, "保温杯");
        buyer.findViewById(R.id.check_integral).performClick();
        // check_integral applies the 10元 red packet from the share: 39.90 − 10.00 = 29.90 left to
        // pay online.
        assertEquals("还需支付：29.90元", text(buyer, R.id.text_pay_amount));
        buyer.findViewById(R.id.btn_buy).performClick();
        AppHost.click(null, "确定");
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Activity pay = AppHost.nextForResult();
        assertTrue(pay instanceof OnlinePayActivity);
        // AMOUNT carries what is left as a yuan string with two decimals.
        assertEquals("29.90", pay.getIntent().getStringExtra("AMOUNT"));
        pay.findViewById(R.id.btn_back).performClick();
        // Backing out of payment returns a result to the buyer screen, which then opens the order
        // as unpaid with the repay and cancel controls.
        AppHost.result(buyer, pay);
        info = AppHost.nextForResult();
        assertTrue(AppHost.screen(info, "shop-order-unpaid").contains("手机支付"));
        assertEquals("下单失败", text(info, R.id.text_trans_result));
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_control).getVisibility());
        info.findViewById(R.id.btn_repay).performClick();
        // Repay starts a payment for the same 29.90.
        assertEquals("29.90", AppHost.next().getIntent().getStringExtra("AMOUNT"));
    }

    @Test
    public void orders() throws Exception {
        Activity shop = shop("13800000194");
        post(ServerConfig.SHOP_URL, "cmd", "addAddress", "linkman", "赵六", "tel", "13700002222", "postCode", "100010", "address", "西城区3号");
        // With only one address on the server, getDefaultAddress returns it and its id is used for
        // both orders.
        String addressId = post(ServerConfig.SHOP_URL, "cmd", "getDefaultAddress").getJSONObject("data").getString("id");
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            // Two identical orders of one 收款码牌 at 9.9, left wholly to online payment
            // (alsoNeedAmount 9.9, payType 0); ids[0] is the older.
            ids[i] = post(ServerConfig.SHOP_URL, "cmd", "applyOrder", "addressId", addressId, "goodsId", "1003", "goodsNumber", "1", "price", "9.9",
                    "totalPrice", "9.90", "integral", "0", "balance", "0", "alsoNeedAmount", "9.9", "payType", "0").getJSONObject("data").getString("orderId");
        }
        // the older one is paid online
        post(ServerConfig.ONLINE_PAY_URL, "cmd", "applyPay", "orderId", "P" + ids[0], "amount", "990", "orderType", "1", "shopOrderId", ids[0],
                "acctNo", "6222020000000002", "payerMobNo", "13700002222");
        // applyPay's amount is in fen, 990 being 9.90元, and its pay order id is the shop order id
        // prefixed with P; authPay completes it with the code Store.captcha gives for the payer
        // phone.
        post(ServerConfig.ONLINE_PAY_URL, "cmd", "authPay", "orderId", "P" + ids[0], "payerMobNo", "13700002222", "verifyCode", Store.captcha("13700002222"));
        shop.findViewById(R.id.btn_right).performClick();
        Activity list = AppHost.nextForResult();
        loaded(list);
        // The pull-down reloads the list so both orders made by post are shown.
        pullDown(list);
        AppHost.waitUntil(() -> text(list, R.id.state_tv).equals(list.getString(R.string.refresh_succeed)), 10000);
        assertTrue(AppHost.screen(list, "shop-orders").contains("收款码牌"));
        AdapterView<?> rows = list.findViewById(R.id.listview);
        // Rows are newest first: row 0 is ids[1], row 1 is ids[0].
        assertEquals(2, rows.getCount());

        // the newest order: repay given up, then cancelled elsewhere before this phone's cancel
        rows.performItemClick(null, 0, 0);
        Activity info = AppHost.nextForResult();
        // The unpaid order shows the whole 9.90 as still to pay, with 0.00 from the red packet.
        assertTrue(AppHost.screen(info, "shop-order-info").contains("收款码牌 | 订单金额 | -9.90 | 支付方式 | 手机支付 | 红包抵扣 | 0.00元 | 还需支付 | 9.90元"));
        assertEquals(ids[1], text(info, R.id.text_order_no));
        assertEquals("赵六", text(info, R.id.text_user_name));
        info.findViewById(R.id.btn_repay).performClick();
        Activity pay = AppHost.nextForResult();
        assertEquals(ids[1], pay.getIntent().getStringExtra("ORDERID"));
        pay.findViewById(R.id.btn_back).performClick();
        AppHost.result(info, pay);
        assertEquals("下单失败", text(info, R.id.text_trans_result));
        // The server cancels ids[1] first, so this phone's cancel meets an order that can no
        // longer be cancelled and gets the server's toast.
        post(ServerConfig.SHOP_URL, "cmd", "cancelOrder", "orderId", ids[1]);
        info.findViewById(R.id.btn_cancel).performClick();
        AppHost.waitUntil(() -> "订单不存在或不能取消".equals(ShadowToast.getTextOfLatestToast()), 10000);
        info.findViewById(R.id.btn_back).performClick();
        // Returning from the info screen reloads the list; loaded waits for that reload.
        AppHost.result(list, info);
        loaded(list);

        // the older one, paid, is cancelled here
        rows.performItemClick(null, 1, 1);
        Activity second = AppHost.nextForResult();
        // A paid order has a pay time; an unpaid one shows -.
        assertNotEquals("-", text(second, R.id.text_pay_date));
        second.findViewById(R.id.btn_cancel).performClick();
        AppHost.waitUntil(() -> AppHost.dialog().contains("订单取消成功"), 10000);
        AppHost.click(null, "确定");
        // Confirming the success dialog finishes the info screen, and its result makes the list
        // reload.
        assertTrue(second.isFinishing());
        AppHost.result(list, second);
        loaded(list);
        AppHost.idle(500);
        String text = AppHost.screen(list, "shop-orders-cancelled");
        // split gives one more piece than there are separators, so two occurrences of 订单取消 give
        // three pieces: both orders are now cancelled.
        assertEquals(2, text.split("订单取消").length - 1);
        // the unpaid one has no pay time of its own
        rows.performItemClick(null, 0, 0);
        assertEquals("-", text(AppHost.nextForResult(), R.id.text_pay_date));
    }

    @Test
    public void addresses() throws Exception {
        Activity buyer = buyer(shop("13800000193"), "收款码牌");
        buyer.findViewById(R.id.btn_change_address).performClick();
        Activity list = AppHost.nextForResult();
        loaded(list);
        // btn_add opens an empty address form for a result.
        list.findViewById(R.id.btn_add).performClick();
        Activity add = AppHost.nextForResult();
        // no phone: the code's message, and nothing is sent
        fill(add, "张三", "", "东城区1号");
        // A missing tel is caught on the phone: a toast, and the form stays open.
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        fill(add, "张三", "13912345678", "东城区1号");
        // A valid form finishes once the server accepts it; its result makes the list reload.
        AppHost.waitUntil(add::isFinishing, 10000);
        AppHost.result(list, add);
        loaded(list);
        list.findViewById(R.id.btn_add).performClick();
        add = AppHost.nextForResult();
        fill(add, "李四", "13912340000", "朝阳区5号");
        AppHost.waitUntil(add::isFinishing, 10000);
        AppHost.result(list, add);
        loaded(list);
        AppHost.idle(500);
        // The newer address, 李四, is listed first and is not yet the default.
        assertTrue(AppHost.screen(list, "shop-addresses").contains("李四 | 13912340000 | 朝阳区5号 | 设置默认地址"));

        // make 李四 the default, edit and delete 张三, then pick 李四 for the order
        AdapterView<?> rows = list.findViewById(R.id.listview);
        // A fresh row view from the adapter is clicked; the test relies on its buttons acting on
        // row 0's address.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.layout_is_default).performClick();
        // isDefault "1" marks the default; the wait covers the set-default request and the reload.
        AppHost.waitUntil(() -> "1".equals(((ShopReceivingAddress) rows.getItemAtPosition(0)).getIsDefault()), 10000);
        loaded(list);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.layout_edit).performClick();
        Activity edit = AppHost.nextForResult();
        // The tel field shows the number with spaces, so they are removed before comparing.
        assertEquals("13912345678", ((EditText) edit.findViewById(R.id.edit_tel)).getText().toString().replace(" ", ""));
        fill(edit, "张三", "13912345678", "东城区9号");
        AppHost.waitUntil(edit::isFinishing, 10000);
        AppHost.result(list, edit);
        // Passes once the reloaded list still has two rows and row 1 shows the edited address.
        AppHost.waitUntil(() -> rows.getCount() == 2 && "东城区9号".equals(((ShopReceivingAddress) rows.getItemAtPosition(1)).getAddress()), 10000);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.layout_delete).performClick();
        assertTrue(AppHost.dialog().contains("是否删除该地址"));
        // Deleting asks first; 确定 sends the delete and the list shrinks to one row.
        AppHost.click(null, "确定");
        AppHost.waitUntil(() -> rows.getCount() == 1, 10000);
        tap(list, R.id.listview, "李四");
        // In a list opened from the buyer screen, picking a row finishes the list with the choice
        // as its result.
        assertTrue(list.isFinishing());
        AppHost.result(buyer, list);
        // The buyer line is linkman and address separated by four spaces.
        assertEquals("李四    朝阳区5号", text(buyer, R.id.text_empty_address));

        // past the first page of 20 addresses, pulling up adds the rest
        for (int i = 0; i < 20; i++) {
            // 20 more addresses make 21 in all, one past the first page of 20.
            post(ServerConfig.SHOP_URL, "cmd", "addAddress", "linkman", "周" + i, "tel", "13700003333", "postCode", "100010", "address", "海淀区" + i + "号");
        }
        buyer.findViewById(R.id.btn_change_address).performClick();
        Activity more = AppHost.nextForResult();
        ListView moreRows = more.findViewById(R.id.listview);
        AppHost.waitUntil(() -> moreRows.getCount() == 20, 10000);
        // Scrolling to row 19, the last loaded, lets the upward drag load the next page.
        moreRows.setSelection(19);
        AppHost.idle(100);
        // A dy of -400 drags the finger up from y=300 to y=-100.
        WalletJobsTest.pull(more, -400);
        AppHost.waitUntil(() -> moreRows.getCount() == 21, 10000);
    }
}
