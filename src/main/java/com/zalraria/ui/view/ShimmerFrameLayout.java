/*
 * Draws its children into an offscreen layer, then paints a moving white gradient over them with
 * SRC_ATOP so only covered pixels brighten. The animator restarts on each attach and is cancelled
 * on detach.
 */
package com.zalraria.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that sweeps a light band across its children, over and over, while it is shown.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private final Paint paint = new Paint();
    /**
     * The range runs past both edges so the band enters and leaves fully off-screen: in a 400 px
     * view the band spans 100 px each side of a centre moving from -200 to 600 px.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(-0.5f, 1.5f);
    /** Band centre as a fraction of the width. */
    private float phase = -0.5f;

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The band is drawn only where the children drew something.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        float x = phase * getWidth();
        // At least 1 px keeps the gradient's start and end points apart when the width is 0.
        float band = Math.max(1, getWidth() / 4f);
        paint.setShader(new LinearGradient(x - band, 0, x + band, 0,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // Restoring the layer composites the children and the band back onto the canvas.
        canvas.restoreToCount(saved);
    }
}
