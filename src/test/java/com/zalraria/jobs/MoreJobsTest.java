package com.zalraria.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraria.AppHost;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.stub.server.Store;
import com.zalraria.ui.App;
import com.zalraria.ui.ContactActivity;
import com.zalraria.ui.HelpActivity;
import com.zalraria.ui.LoginActivity;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.NotificationActivity;
import com.zalraria.ui.QuickPayOpenActivity;
import com.zalraria.ui.SettingsActivity;
import com.zalraria.ui.UserGuideActivity;
import com.zalraria.ui.WalletActivity;
import com.zalraria.ui.WebBrowserActivity;
import com.zalraria.ui.view.BadgeView;
import com.zalraria.utils.AppInfoPost;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix the screen at 480x800 dp and mdpi, so every test lays out on the same screen
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MoreJobsTest {

    @After
    public void currentRelease() throws Exception {
        Store.release("1.0.0.0", 1, "0");
    }

    /** The app's message dialog shown last, once its message starts with prefix. */
    private static String message(String prefix) throws InterruptedException {
        // The dialog appears asynchronously, so this polls for up to 10 s; text() gives "" while
        // no dialog is shown, so any non-empty prefix keeps waiting. For example, message("今晚")
        // returns the whole text "今晚停机维护" once that dialog is up.
        AppHost.waitUntil(() -> text(ShadowDialog.getLatestDialog()).startsWith(prefix), 10000);
        return text(ShadowDialog.getLatestDialog());
    }

    /** The UpgradeDialogView's dialog, shown last. */
    private static Dialog downloadDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the title makes the caller fail at once when the latest dialog is a different
        // one, rather than failing later on a missing view.
        assertEquals("正在下载新版本", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        return dialog;
    }

    private static String text(Dialog dialog) {
        // A null dialog, or a dialog with no R.id.message view, yields "", which is what lets
        // message() poll before any dialog exists.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The count on the More tab's BadgeView, empty when none is shown. */
    private static String tabBadge(MainActivity main) {
        // The badge is found as the last child of the frame that holds the More content, so this
        // works only while the BadgeView is the final child added to that frame; any other last
        // child counts as no badge.
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.layout_more_content).getParent();
        View last = frame.getChildAt(frame.getChildCount() - 1);
        return last instanceof BadgeView ? ((BadgeView) last).getText().toString() : "";
    }

    private static Activity open(MainActivity main, int row) {
        // Clicks the More tab first so the row is on screen, then clicks the row and hands back
        // whatever AppHost.next yields for the activity it started.
        main.findViewById(R.id.layout_more).performClick();
        main.findViewById(row).performClick();
        return AppHost.next();
    }

    @Test
    public void morePagesShowContactHelpLicenceGuideSettingsAndVersion() throws Exception {
        MainActivity main = AppHost.start();
        main.findViewById(R.id.layout_more).performClick();
        AppHost.idle(1000);
        assertTrue(AppHost.screen(main, "more-tab").contains("当前版本:V1.0.0.0"));

        Activity contact = open(main, R.id.layout_contact);
        assertTrue(contact instanceof ContactActivity);
        // The contact screen lists the version with the hotline, and its phone row must dial the
        // number without the dashes.
        assertTrue(AppHost.screen(contact, "more-contact").contains("Android版：V1.0.0.0 | 客服电话 | 400-000-0000"));
        contact.findViewById(R.id.htv_tel).performClick();
        assertEquals("tel:4000000000", shadowOf(contact).getNextStartedActivity().getData().toString());

        HelpActivity help = (HelpActivity) open(main, R.id.layout_help);
        ListView list = help.findViewById(R.id.list_view);
        // Tapping position 1 opens that question's detail inside the same HelpActivity, so the
        // back button below returns to the list instead of finishing.
        list.performItemClick(null, 1, 1);
        String detail = AppHost.screen(help, "more-help");
        assertTrue(detail, detail.startsWith("问题详情 | V刷费率是多少？什么时间到账？ | 1、手机支付"));
        help.findViewById(R.id.btn_back).performClick();
        assertFalse(help.isFinishing());
        assertTrue(AppHost.text(help).startsWith("用户帮助 | 音频刷卡器连接不上是什么原因？"));

        WebBrowserActivity licence = (WebBrowserActivity) open(main, R.id.layout_license);
        // The licence is loaded as HTML data with a base URL, not from a URL. The check shows the
        // app name was filled in and no "[app_name]" placeholder is left.
        String page = shadowOf((WebView) licence.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("提供的V刷收款服务") && !page.contains("[app_name]"));
        assertTrue(AppHost.text(licence).contains("用户服务协议"));

        assertTrue(open(main, R.id.layout_introduce) instanceof UserGuideActivity);
        assertTrue(open(main, R.id.layout_settings) instanceof SettingsActivity);
    }

    @Test
    public void noticeIsStoredShownCountedAndReadInTheList() throws Exception {
        MainActivity main = AppHost.start();
        // The extras key is set to an empty string, so the notice carries only a title and a
        // message.
        main.sendBroadcast(new Intent(MainActivity.messageAction).putExtra(MainActivity.titleExtraKey, "系统公告")
                .putExtra(MainActivity.messageExtraKey, "今晚停机维护").putExtra(MainActivity.extrasExtraKey, ""));
        assertEquals("今晚停机维护", message("今晚"));
        // The badge updates asynchronously after the notice is stored, so this waits up to 5 s for
        // the count "1".
        AppHost.waitUntil(() -> tabBadge(main).equals("1"), 5000);
        assertTrue(AppHost.screen(main, "more-badge").contains("消息中心 | 1 |"));

        // Opening the notice list marks the notice as read, and after that the tab badge must
        // clear and the "1" row count must go away.
        Activity notices = open(main, R.id.layout_msg);
        assertTrue(notices instanceof NotificationActivity);
        assertTrue(AppHost.screen(notices, "more-notices").contains("系统公告 | 刚刚 | 今晚停机维护"));
        AppHost.waitUntil(() -> tabBadge(main).isEmpty(), 5000);
        assertFalse(AppHost.text(main).contains("| 1 |"));
    }

    @Test
    public void updateFromMoreSaysCurrentThenOffersAndInstallsANewerOne() throws Exception {
        MainActivity main = AppHost.start();
        // With the release reset by currentRelease, the first check must report that this is
        // already the latest version.
        open(main, R.id.layout_update);
        message("当前已是最新版本");

        // Publishes 1.0.1 with version code 2, not forced. The More tab is still shown, so
        // clicking the row again is enough to check.
        Store.release("1.0.1", 2, "0");
        main.findViewById(R.id.layout_update).performClick();
        assertEquals("发现新版本V1.0.1，是否立即更新？", message("发现"));
        AppHost.click(null, "确定");
        // For a release that is not forced, the download dialog keeps its cancel button visible.
        assertEquals(View.VISIBLE, downloadDialog().findViewById(R.id.negativeButton).getVisibility());
        // The install intent is started from the application context once the download finishes.
        // Its file holds exactly the bytes the Store served, and after handing off the APK the app
        // kills its own process.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("APK V1.0.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void forcedUpdateAtStartCannotBeCancelled() throws Exception {
        // The release is published before start so the startup check finds it. Forced ("1") means
        // no cancel button, a dialog that cannot be cancelled, and a process kill rather than an
        // activity finish.
        Store.release("2.0.0", 3, "1");
        MainActivity main = AppHost.start();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        Dialog progress = downloadDialog();
        assertEquals(View.GONE, progress.findViewById(R.id.negativeButton).getVisibility());
        assertFalse(shadowOf(progress).isCancelable());
        AppHost.waitUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 10000);
        assertFalse(main.isFinishing());
    }

    @Test
    public void shareSendsTheServersContentAndIsRewardedOnceADay() throws Exception {
        AppHost.merchant("13900002001");
        MainActivity main = AppHost.start();
        // Sharing is reached from the user tab; the chooser intent wraps the actual ACTION_SEND
        // intent in EXTRA_INTENT.
        main.findViewById(R.id.layout_user).performClick();
        main.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("V刷收款", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("手机刷卡收款，到账快，费率低。注册号1！ "));
        message("成功领取10元红包！");
        // The wallet is read straight from the web-app endpoint, so the reward is checked on the
        // server side and not only in the UI.
        Map<String, String> wallet = Map.of("cmd", "getWallet", "merchantId", App.getInstance().getUserInfo().getMerchantNo());
        assertEquals("1000", new JSONObject(AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, wallet)).getJSONObject("data").getString("integral"));

        // A second share on the same day gets the task-completed message and leaves the integral
        // at 1000, so the reward is paid once a day.
        main.findViewById(R.id.layout_share).performClick();
        message("今日任务完成，明天继续！");
        assertEquals("1000", new JSONObject(AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, wallet)).getJSONObject("data").getString("integral"));
    }

    @Test
    public void homeCardsOpenLoanQuickPayAndWalletOnceLoggedIn() throws Exception {
        MainActivity main = AppHost.start();
        GridView cards = main.findViewById(R.id.grid_cards);
        // Card 3 needs a login, so before AppHost.merchant logs a merchant in it opens
        // LoginActivity. Afterwards the same card opens the loan page in the web browser.
        cards.performItemClick(cards.getChildAt(3), 3, 3);
        assertTrue(AppHost.next() instanceof LoginActivity);

        AppHost.merchant("13900002002");
        cards.performItemClick(cards.getChildAt(3), 3, 3);
        WebBrowserActivity loan = (WebBrowserActivity) AppHost.next();
        assertEquals("http://loan.example", shadowOf((WebView) loan.findViewById(R.id.web_view)).getLastLoadedUrl());
        cards.performItemClick(cards.getChildAt(2), 2, 2);
        assertTrue(AppHost.next() instanceof WalletActivity);
        // Card 1 makes an asynchronous status check before starting QuickPayOpenActivity, hence
        // the wait for a started activity.
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        assertTrue(AppHost.next() instanceof QuickPayOpenActivity);
    }

    @Test
    public void uncaughtExceptionIsReportedToTheBackend() throws Exception {
        AppHost.start();
        // The exception escapes a background thread, so it reaches the app's uncaught-exception
        // handling, which must post a crash report to the Store.
        new Thread(() -> {
            throw new IllegalStateException("崩溃测试");
        }).start();
        AppHost.waitUntil(() -> Store.crashes().stream().anyMatch(c -> c.optString("content").contains("崩溃测试")), 10000);
        // The newest report is the one checked: cmd must be "crash" and platform "0".
        JSONObject report = Store.crashes().get(Store.crashes().size() - 1);
        assertEquals("crash", report.optString("cmd"));
        assertEquals("0", report.optString("platform"));
    }

    @Test
    public void singleBackOnlyWarnsWhileDoubleBackAndMoreExitEndTheProcess() throws Exception {
        MainActivity main = AppHost.start();
        // A single back press only shows the press-again-to-exit toast and leaves the activity
        // running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Both children are started before either is awaited, so they run side by side. Each must
        // end with status 0, which only the app's own exit can give.
        Process back = child("doubleBack"), exit = child("moreExit");
        assertEquals(0, back.waitFor());
        assertEquals(0, exit.waitFor());
    }

    /** Runs one Exit test in a JVM of its own (the class path and settings of this one). */
    private static Process child(String test) throws Exception {
        // Creates target so that the per-test log file can be written there.
        new File("target").mkdirs();
        // The child reuses this JVM's java binary and class path, disables preinstrumented jars,
        // and forwards server.ip. Its combined output goes to target/exit-<test>.log.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Drobolectric.usePreinstrumentedJars=false", "-Dserver.ip=" + System.getProperty("server.ip"), Exit.class.getName(), test)
                .redirectErrorStream(true).redirectOutput(new File("target/exit-" + test + ".log")).start();
    }

    /** Run by child(): each test fails unless the app ends the JVM with status 0 first. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public static class Exit {
        public static void main(String[] args) {
            // Runs only the named method. If that method returns, System.exit(1) makes the child
            // fail, so status 0 means the app itself ended the JVM.
            new JUnitCore().run(Request.method(Exit.class, args[0]));
            System.exit(1);
        }

        @Test
        public void doubleBack() {
            MainActivity main = AppHost.start();
            // Two back presses in a row are the double-back exit, unlike the single press the
            // outer test checks.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }

        @Test
        public void moreExit() {
            MainActivity main = AppHost.start();
            // The exit button on the More tab asks for confirmation, and "确定" accepts it.
            main.findViewById(R.id.layout_more).performClick();
            main.findViewById(R.id.btn_exit).performClick();
            AppHost.click(null, "确定");
        }
    }
}
