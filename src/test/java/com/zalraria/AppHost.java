package com.zalraria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.stub.server.Store;
import com.zalraria.stub.server.StubServers;
import com.zalraria.ui.LoadingActivity;
import com.zalraria.ui.LoginActivity;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The host's part, as Android does it: starts the activities the app asks for, lets time pass, looks at screens. */
public final class AppHost {

    private AppHost() {
    }

    /** Creates and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the next activity the app asked for, or returns null when it asked for none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    /** Every activity the app asked for since the last call, in the order it asked (Robolectric hands them newest first). */
    public static java.util.List<Intent> opened() {
        java.util.LinkedList<Intent> intents = new java.util.LinkedList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.addFirst(i);
        }
        return intents;
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (work on other threads included), or fails after the time. */
    public static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle(20);
        }
    }

    /** Writes the activity's screen to target/screens/NAME.png and returns its visible text. */
    public static String screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        return text.toString().trim();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    /** The login password of the users login(tel) registers. */
    public static final String PWD = "123456";

    /** Starts the stand-ins and registers tel with PWD there, unless it is registered. */
    public static void register(String tel) {
        StubServers.start();
        Map<String, String> p = new HashMap<>(Map.of("cmd", "getCaptcha", "tel", tel, "type", "1"));
        if (AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, p).contains("\"success\":true")) {
            String pwd = StringUtils.tripleEncrypt(tel, PWD);
            p.putAll(Map.of("cmd", "regUser", "captcha", Store.captcha(tel), "password", pwd, "confirmPwd", pwd));
            AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, p);
        }
    }

    /** As register(tel), then logs tel in through AccountHelper.login. */
    public static void login(String tel) throws InterruptedException {
        register(tel);
        AtomicReference<String> done = new AtomicReference<>();
        BaseActivity host = (BaseActivity) launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppConfig.loadConfig(host); // AppConfig is a static singleton: drop what an earlier test left in it
        AccountHelper.login(host, tel, PWD, false, (ok, message) -> done.set(ok ? "" : message));
        waitUntil(() -> done.get() != null, 15000);
        if (!done.get().isEmpty()) {
            throw new AssertionError("login failed: " + done.get());
        }
    }

    private static final Map<Activity, Intent> requests = new HashMap<>();

    /** As next(), on a copy of the intent (the activity may change its own); result() then answers the request. */
    public static Activity nextForResult() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = launch(new Intent(intent));
        requests.put(activity, intent);
        return activity;
    }

    /** Hands the result the finished activity (from nextForResult) set to the activity that asked for it. */
    public static void result(Activity asker, Activity finished) {
        shadowOf(asker).receiveResult(requests.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Clicks the first shown view whose text is text, in the dialog shown last (or in root when given). */
    public static void click(View root, String text) {
        View view = find(root == null ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    /** The text the dialog shown last shows ("" when none is showing). */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collectText(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    /** Picks the row showing text in the list of the dialog shown last. */
    public static void pick(String text) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first shown TextView with the text. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As login(tel), with a merchant registered for tel that the stand-in approves at once. */
    public static void merchant(String tel) throws InterruptedException {
        login(tel);
        Map<String, String> p = new HashMap<>(Map.of("cmd", "regMerchant", "tel", tel, "organId", "88888888", "merchantName", "测试商户" + tel.substring(7),
                "accName", "张三", "accNo", "6222020200112233445", "branchName", "工商银行北京东城支行"));
        Map<String, Object> photos = new HashMap<>();
        for (String photo : new String[] {"identityPicA", "identityPicB", "bankPicA", "handheldIdPic"}) {
            photos.put(photo, new byte[] {1});
        }
        AppInfoPost.uploadWithAppInfo(ServerConfig.WEBAPP_URL, p, photos);
        login(tel);
    }

    /** The program's start: the launcher activity, then each screen it opens up to MainActivity (those it opened under it stay unopened). */
    public static MainActivity start() {
        StubServers.start();
        Activity screen = launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        while (!(screen instanceof MainActivity)) {
            idle(1500);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError("the app opened no MainActivity");
            }
            // drop what the splash opened before MainActivity (the guide), keep what MainActivity opens (lock pattern)
            while (intent.getComponent().getClassName().equals(MainActivity.class.getName())
                    && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            screen = launch(intent);
        }
        idle(500);
        return (MainActivity) screen;
    }

    /** The text of the screen's text view with the id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the text into the screen's text field with the id. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The first view of the type at or under the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible texts under the view, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /** The activity's visible text, as screen() returns it, without drawing it. */
    public static String text(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString().trim();
    }
}
