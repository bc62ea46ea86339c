package com.zalraria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.config.ServerConfig;
import com.zalraria.stub.server.Store;
import com.zalraria.stub.server.StubServers;
import com.zalraria.ui.LoginActivity;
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

    /** Starts the stand-ins, registers tel with PWD there (unless it is registered) and logs it in through AccountHelper.login. */
    public static void login(String tel) throws InterruptedException {
        StubServers.start();
        Map<String, String> p = new HashMap<>(Map.of("cmd", "getCaptcha", "tel", tel, "type", "1"));
        if (AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, p).contains("\"success\":true")) {
            String pwd = StringUtils.tripleEncrypt(tel, PWD);
            p.putAll(Map.of("cmd", "regUser", "captcha", Store.captcha(tel), "password", pwd, "confirmPwd", pwd));
            AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, p);
        }
        AtomicReference<String> done = new AtomicReference<>();
        BaseActivity host = (BaseActivity) launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AccountHelper.login(host, tel, PWD, false, (ok, message) -> done.set(ok ? "" : message));
        waitUntil(() -> done.get() != null, 15000);
        if (!done.get().isEmpty()) {
            throw new AssertionError("login failed: " + done.get());
        }
    }
}
