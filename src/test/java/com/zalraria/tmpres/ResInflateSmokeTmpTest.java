package com.zalraria.tmpres;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.zalraria.oem.vshua.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResInflateSmokeTmpTest {
    @Test
    public void inflateAll() throws Exception {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Light_NoTitleBar);
        int ok = 0, bad = 0;
        for (Field f : R.layout.class.getFields()) {
            try {
                FrameLayout parent = new FrameLayout(ctx);
                View v = LayoutInflater.from(ctx).inflate(f.getInt(null), parent, false);
                parent.addView(v);
                parent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                parent.layout(0, 0, 720, 1280);
                ok++;
            } catch (Throwable t) {
                bad++;
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("INFLATE-FAIL " + f.getName() + ": " + c);
            }
        }
        System.out.println("INFLATE ok=" + ok + " bad=" + bad);
        View v = LayoutInflater.from(ctx).inflate(R.layout.activity_change_pwd, null);
        TextView t = (TextView) ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(1);
        System.out.println("TITLE size=" + t.getTextSize() + " color=" + Integer.toHexString(t.getCurrentTextColor()) + " lp=" + t.getLayoutParams().width);
    }
}
