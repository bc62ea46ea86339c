/*
 * Exercises the account flows through the UI against the stub server: each test uses its own phone
 * number, registers or logs in through AppHost, starts Home and walks the screens by clicking
 * views and taking the next started activity. The private helpers share the repeated steps: card
 * opens login from Home, security opens a row of the security screen, captcha types the SMS code
 * the server's Store recorded, logIn submits credentials and waits, and draw turns dot indices
 * into touches on the lock pattern view. Server answers arrive asynchronously, so they are awaited
 * with waitUntil under a 10 s limit and then checked through toasts, dialogs, screen text, App's
 * user info and AppConfig.
 */
package com.zalraria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalraria.AppHost.text;
import static com.zalraria.AppHost.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalraria.AppHost;
import com.zalraria.config.AppConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.stub.server.Store;
import com.zalraria.ui.AccountSecurityActivity;
import com.zalraria.ui.App;
import com.zalraria.ui.ChangePasswordActivity;
import com.zalraria.ui.ChangePayPasswordActivity;
import com.zalraria.ui.ContactActivity;
import com.zalraria.ui.InitPwdActivity;
import com.zalraria.ui.LockPatternActivity;
import com.zalraria.ui.LockPatternSettingsActivity;
import com.zalraria.ui.LoginActivity;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.MerchantInfoActivity;
import com.zalraria.ui.RegisterActivity;
import com.zalraria.ui.SettingsActivity;
import com.zalraria.ui.TransDetailActivity;
import com.zalraria.ui.WalletActivity;
import com.zalraria.ui.WebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: register, log in, passwords, lock pattern, settings, user tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void registerFromLoginScreen() throws Exception {
        String tel = "13800001301";
        // With no user, the Home card opens LoginActivity for a result; the register screen is
        // also taken with nextForResult so AppHost.result can later hand its answer back to login.
        Activity login = card(AppHost.start());
        login.findViewById(R.id.txt_register).performClick();
        Activity register = AppHost.nextForResult();
        register.findViewById(R.id.text_license).performClick();
        Activity license = AppHost.next();
        // The license link opens a web screen, identified by its class and by the agreement title
        // in its text.
        assertTrue(license instanceof WebBrowserActivity && AppHost.text(license).contains("用户服务协议"));
        type(register, R.id.edit_user_name, tel);
        captcha(register, tel);
        type(register, R.id.edit_password, "abc123");
        // The confirmation differs from the password in one character (abc124 against abc123), so
        // the tap is refused with a toast that is checked at once, with no wait.
        type(register, R.id.edit_confirm_password, "abc124");
        tap(register, R.id.btn_register);
        assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_confirm_password, "abc123");
        tap(register, R.id.btn_register);
        // Success appears in a dialog; AppHost.click(null, "确定") presses its confirm button.
        AppHost.waitUntil(() -> AppHost.dialog().contains("注册成功，您现在可以登录了!"), 10000);
        AppHost.click(null, "确定");
        // Passing the register result to login fills in the number there; spaces are stripped
        // before comparing because the field may show the number with spaces in it.
        AppHost.result(login, register);
        assertEquals(tel, text(login, R.id.edit_user_name).replace(" ", ""));
    }

    @Test
    public void logInFromHomeCard() throws Exception {
        String tel = "13800001302";
        // Only registered, not logged in, so Home still shows the logged-out label.
        AppHost.register(tel);
        MainActivity main = AppHost.start();
        assertTrue(AppHost.text(main).contains("未登录"));
        Activity login = card(main);
        type(login, R.id.edit_user_name, tel);
        // A three-character password is refused with a toast straight away; the next try, 654321,
        // is not the registered AppHost.PWD and gets the server's wrong-credentials toast.
        type(login, R.id.edit_password, "123");
        tap(login, R.id.btn_login);
        assertEquals("\u8bf7\u8f93\u5165\u81f3\u5c11\u516d\u4f4d\u6570\u7684\u5bc6\u7801", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_password, "654321");
        tap(login, R.id.btn_login);
        AppHost.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A refused login leaves no user info.
        assertNull(App.getInstance().getUserInfo());
        logIn(login, tel, AppHost.PWD);
        // After the right password Home shows the number with a real-name prompt, in the card and
        // in the " | "-joined text of the user tab.
        AppHost.waitUntil(() -> AppHost.text(main).contains(tel + "（请实名认证）"), 10000);
        assertTrue(AppHost.text(main).contains("请实名认证 | " + tel));
        // The first login also opens LockPatternActivity to offer a pattern.
        assertTrue(AppHost.next() instanceof LockPatternActivity);
        // offered once: the next start's config no longer asks for it
        AppConfig.loadConfig(main);
        assertFalse(AppConfig.getInstance().isFirstSetLockPattern());
    }

    @Test
    public void resetPasswordThenLogIn() throws Exception {
        String tel = "13800001303";
        AppHost.register(tel);
        Activity login = card(AppHost.start());
        login.findViewById(R.id.txt_forget).performClick();
        Activity reset = AppHost.next();
        assertTrue(reset instanceof InitPwdActivity);
        type(reset, R.id.edit_user_name, tel);
        captcha(reset, tel);
        type(reset, R.id.edit_password, "777777");
        type(reset, R.id.edit_confirm_password, "777777");
        // The real code is kept aside so it can be restored after the two-digit code is refused
        // with its toast.
        String code = text(reset, R.id.edit_captcha);
        type(reset, R.id.edit_captcha, "12");
        tap(reset, R.id.btn_reset_pwd);
        assertEquals("\u8bf7\u8f93\u5165\u56db\u4f4d\u9a8c\u8bc1\u7801", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edit_captcha, code);
        tap(reset, R.id.btn_reset_pwd);
        AppHost.waitUntil(() -> AppHost.dialog().contains("\u5bc6\u7801\u91cd\u7f6e\u6210\u529f"), 10000);
        AppHost.click(null, "确定");
        // Confirming the success dialog closes the reset screen, leaving the earlier login screen
        // open to take the new password.
        assertTrue(reset.isFinishing());
        logIn(login, tel, "777777");
    }

    @Test
    public void changePasswordThenLogIn() throws Exception {
        String tel = "13800001304";
        AppHost.login(tel);
        Activity change = security(AppHost.start(), R.id.layout_update_password);
        assertTrue(change instanceof ChangePasswordActivity);
        captcha(change, tel);
        type(change, R.id.edit_old_password, AppHost.PWD);
        type(change, R.id.edit_password, "888888");
        type(change, R.id.edit_confirm_password, "888889");
        tap(change, R.id.btn_change_password);
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edit_confirm_password, "888888");
        tap(change, R.id.btn_change_password);
        AppHost.waitUntil(() -> AppHost.dialog().contains("密码修改成功，请重新登录!"), 10000);
        AppHost.click(null, "确定");
        // A successful change drops the user info and opens LoginActivity, where only the new
        // password 888888 is then used.
        assertNull(App.getInstance().getUserInfo());
        Activity login = AppHost.next();
        assertTrue(login instanceof LoginActivity);
        logIn(login, tel, "888888");
    }

    @Test
    public void setPayPassword() throws Exception {
        String tel = "13800001305";
        AppHost.login(tel);
        assertFalse(App.getInstance().getUserInfo().isSetPayPwd());
        Activity pay = security(AppHost.start(), R.id.layout_update_pay_password);
        assertTrue(pay instanceof ChangePayPasswordActivity);
        captcha(pay, tel);
        type(pay, R.id.edit_pay_password, "246810");
        type(pay, R.id.edit_confirm_password, "246810");
        tap(pay, R.id.btn_change_password);
        // Everything except the login password is filled, so the tap is refused with a toast
        // asking for it.
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.edit_login_password, AppHost.PWD);
        tap(pay, R.id.btn_change_password);
        AppHost.waitUntil(() -> AppHost.dialog().contains("提现密码设置成功"), 10000);
        AppHost.click(null, "确定");
        // The flag is set on the local user info at once; logging in again reads it back from the
        // server.
        assertTrue(pay.isFinishing() && App.getInstance().getUserInfo().isSetPayPwd());
        AppHost.login(tel);
        assertTrue(App.getInstance().getUserInfo().isSetPayPwd());
    }

    @Test
    public void lockPatternSetThenUnlocksNextStart() throws Exception {
        String tel = "13800001306";
        AppHost.login(tel);
        MainActivity main = AppHost.start();
        main.findViewById(R.id.layout_account_security).performClick();
        Activity security = AppHost.next();
        security.findViewById(R.id.layout_lock_pattern).performClick();
        Activity lock = AppHost.nextForResult();
        // Three dots are fewer than the four-dot minimum, so only the tip text changes.
        draw(lock, 0, 1, 2);
        assertEquals("\u6700\u5c11\u8fde\u63a5\u56db\u4e2a\u70b9", text(lock, R.id.text_tip));
        // The same four-dot path drawn twice confirms it and finishes the screen; AppHost.result
        // passes its result to the security screen, whose status label changes.
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        AppHost.result(security, lock);
        assertEquals("已开启", text(security, R.id.text_lock_pattern_status));

        // Dropping the user info stands for a new start: with the pattern on, start() opens
        // LockPatternActivity before Home has a user.
        App.getInstance().setUserInfo(null); // the next start
        main = AppHost.start();
        lock = AppHost.next();
        assertTrue(lock instanceof LockPatternActivity);
        // A wrong path keeps the user logged out; the tip includes 4, matching one miss out of the
        // five that the next test shows finishing the screen.
        draw(lock, 0, 3, 6, 7);
        assertTrue(text(lock, R.id.text_tip).contains("4"));
        assertNull(App.getInstance().getUserInfo());
        // The saved path logs in the stored user with no password, and Home then shows that
        // number.
        draw(lock, 0, 1, 2, 5);
        AppHost.waitUntil(() -> App.getInstance().getUserInfo() != null, 10000);
        assertEquals(tel, App.getInstance().getUserInfo().getTel());
        // A final copy of main for use inside the lambda.
        MainActivity shown = main;
        AppHost.waitUntil(() -> AppHost.text(shown).contains(tel + "（请实名认证）"), 10000);
    }

    @Test
    public void lockPatternRefusesMismatchAndFifthMiss() throws Exception {
        AppHost.login("13800001311");
        // Launched with no extra, the screen records a new pattern; the second drawing ends on dot
        // 4 instead of 5, so it does not match and nothing is switched on.
        Activity set = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class));
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 4);
        assertEquals("\u4e24\u6b21\u7ed8\u5236\u4e0d\u4e00\u6837\uff0c\u8bf7\u91cd\u8bd5\u6216\u91cd\u65b0\u7ed8\u5236", text(set, R.id.text_tip));
        assertFalse(set.isFinishing() || AppConfig.getInstance().isLockPatternFlag());
        // Drawing the first path again matches it, and the pattern is saved as the string of its
        // dot indices, 0125.
        draw(set, 0, 1, 2, 5);
        assertEquals("0125", AppConfig.getInstance().getLockPattern());

        // With EXTRA_LOCK_PATTERN_STATUS true the screen checks drawings against the saved 0125
        // instead of recording one.
        Activity verify = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class)
                .putExtra(LockPatternActivity.EXTRA_LOCK_PATTERN_STATUS, true));
        // The path 8-7-6-3 never matches; the first four misses leave the screen open and the
        // fifth finishes it with RESULT_CANCELED and the limit toast.
        for (int miss = 1; miss <= 5; miss++) {
            assertFalse(verify.isFinishing());
            draw(verify, 8, 7, 6, 3);
        }
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(verify).getResultCode());
        assertEquals("\u8f93\u5165\u6b21\u6570\u5df2\u8fc7\uff0c\u8bf7\u4f7f\u7528\u8d26\u53f7\u767b\u5f55", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockPatternForgetRedrawAndOtherUser() throws Exception {
        String tel = "13800001307", other = "13800001308";
        AppHost.register(other);
        AppHost.login(tel);
        // The pattern 0125 is switched on straight in the saved config and the user is dropped, so
        // the next start opens the lock screen.
        AppConfig.getInstance().setLockPatternFlag(true);
        AppConfig.getInstance().setLockPattern("0125");
        AppConfig.saveConfig(RuntimeEnvironment.getApplication());
        App.getInstance().setUserInfo(null);
        AppHost.start();
        Activity lock = AppHost.next();
        // The forget link opens login filled with the last user's number; the other-user link
        // opens it empty.
        lock.findViewById(R.id.text_forget).performClick();
        Activity login = AppHost.next();
        assertEquals(tel, text(login, R.id.edit_user_name).replace(" ", ""));
        // Finished so that the next started activity is the second login screen.
        login.finish();
        lock.findViewById(R.id.text_login_other).performClick();
        login = AppHost.next();
        assertEquals("", text(login, R.id.edit_user_name));
        logIn(login, other, AppHost.PWD);
        // A login as a different user switches the pattern off and offers a new one.
        assertFalse(AppConfig.getInstance().isLockPatternFlag());
        Activity set = AppHost.next();
        draw(set, 0, 1, 2, 5);
        // Redraw throws away the first drawing 0125, so 2467 drawn twice is what gets saved.
        set.findViewById(R.id.text_redraw).performClick();
        draw(set, 2, 4, 6, 7);
        draw(set, 2, 4, 6, 7);
        assertTrue(set.isFinishing());
        assertEquals("2467", AppConfig.getInstance().getLockPattern());
        // The last login user now records the other number.
        assertEquals(other, AppConfig.getInstance().getLastLoginUser());
    }

    @Test
    public void settingsKeptAcrossRestart() throws Exception {
        String tel = "13800001309";
        AppHost.login(tel);
        MainActivity main = AppHost.start();
        main.findViewById(R.id.layout_settings).performClick();
        Activity settings = AppHost.next();
        assertTrue(settings instanceof SettingsActivity);
        // The current value is read first, so the test holds whichever way the setting starts.
        boolean voice = AppConfig.getInstance().isVoicePrompt();
        tap(settings, R.id.layout_voice_prompt);
        assertEquals(!voice, AppConfig.getInstance().isVoicePrompt());
        // Switching the pattern on here makes the lock pattern row open
        // LockPatternSettingsActivity, whose cancel button switches it off.
        AppConfig.getInstance().setLockPatternFlag(true);
        AppConfig.getInstance().setLockPattern("0125");
        AppConfig.saveConfig(settings);
        main.findViewById(R.id.layout_account_security).performClick();
        Activity security = AppHost.next();
        security.findViewById(R.id.layout_lock_pattern).performClick();
        Activity lockSettings = AppHost.nextForResult();
        assertTrue(lockSettings instanceof LockPatternSettingsActivity);
        tap(lockSettings, R.id.btn_cancel_pattern);
        AppHost.result(security, lockSettings);
        assertEquals("未开启", text(security, R.id.text_lock_pattern_status));

        // A restart reads the config back from what was saved, so both changes must survive it.
        AppHost.start(); // restart: the config is read back from what was saved
        assertEquals(!voice, AppConfig.getInstance().isVoicePrompt());
        assertFalse(AppConfig.getInstance().isLockPatternFlag());
        // With the pattern off nothing else is started after Home.
        assertNull(AppHost.next()); // no lock pattern asked for
    }

    @Test
    public void userTabShowsMerchantAndOpensItsScreens() throws Exception {
        String tel = "13800001310";
        MainActivity main = AppHost.start();
        // Before any merchant exists the user tab shows the logged-out label and a dash.
        assertTrue(AppHost.text(main).startsWith("我的 | 未登录 | -"));
        main.findViewById(R.id.layout_user_info).performClick();
        assertTrue(AppHost.next() instanceof LoginActivity);
        // The expected merchant name ends in 1310, the last four digits of the number.
        AppHost.merchant(tel);
        main = AppHost.start();
        assertTrue(AppHost.text(main).startsWith("我的 | 测试商户1310 | " + tel));
        int[] rows = {R.id.layout_user_info, R.id.layout_wallet, R.id.layout_trans_detail, R.id.layout_account_security,
                R.id.layout_user_contact};
        Class<?>[] screens = {MerchantInfoActivity.class, WalletActivity.class, TransDetailActivity.class,
                AccountSecurityActivity.class, ContactActivity.class};
        // Each row is paired by index with the activity class it must start; the started intent's
        // class name is checked without launching it.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Taps the first Home card; with no user the login screen opens. */
    private static Activity card(MainActivity main) {
        // Clicks the first card at position 0 with its own child view.
        GridView grid = main.findViewById(R.id.grid_cards);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Taken with nextForResult because the login screen returns a result to Home.
        Activity login = AppHost.nextForResult();
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** From the user tab to AccountSecurityActivity, then the row's screen. */
    private static Activity security(MainActivity main, int row) {
        main.findViewById(R.id.layout_account_security).performClick();
        Activity security = AppHost.next();
        security.findViewById(row).performClick();
        return AppHost.next();
    }

    /** Asks for the SMS code and types the one the stand-in sent. */
    private static void captcha(Activity screen, String tel) throws InterruptedException {
        tap(screen, R.id.btn_get_captcha);
        // Store holds the code for the number once the server has handled the request, so this
        // waits up to 10 s for it.
        AppHost.waitUntil(() -> Store.captcha(tel) != null, 10000);
        type(screen, R.id.edit_captcha, Store.captcha(tel));
    }

    private static void logIn(Activity login, String tel, String pwd) throws InterruptedException {
        type(login, R.id.edit_user_name, tel);
        type(login, R.id.edit_password, pwd);
        tap(login, R.id.btn_login);
        // The login screen finishes on success; only then is the user info checked against the
        // number.
        AppHost.waitUntil(login::isFinishing, 10000);
        assertEquals(tel, App.getInstance().getUserInfo().getTel());
    }

    /** Drags over the dots (row * 3 + column) and lifts. */
    private static void draw(Activity lock, int... dots) {
        // The lock pattern view is a 3x3 grid of dots numbered row by row.
        View view = lock.findViewById(R.id.lpv_lock);
        float x = 0, y = 0;
        // The loop runs one extra pass: that last pass keeps the last dot's x and y and sends
        // ACTION_UP there.
        for (int i = 0; i <= dots.length; i++) {
            if (i < dots.length) {
                // Dot d sits at column d % 3 and row d / 3 and is hit at its cell's centre; dot 5
                // on a 300x300 view is at (2.5 * 100, 1.5 * 100) = (250, 150).
                x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3;
                y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            }
            // The first dot gets ACTION_DOWN, later dots ACTION_MOVE and the extra pass ACTION_UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }
}
