/*
 * Draws an on/off switch and keeps its boolean state. The constructor makes the view clickable, so
 * a tap reaches performClick, which toggles through setChecked; setChecked is the one place that
 * stores the state, redraws and notifies the listener. onMeasure asks for 52 by 30 dp, and onDraw
 * scales the track and ball to whatever size layout grants.
 */
package com.zalraria.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a track with a ball; a tap flips it. Any change of state, by tap or by
 * setChecked, is reported to the listener.
 */
public class SlipButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckChangedListener listener;

    public interface OnCheckChangedListener {
        void onCheckChanged(boolean checkState);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // Setting the value it already has returns early, so the listener hears only real changes
        // and a redundant call causes no redraw.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // invalidate schedules onDraw so the colour and ball position follow the new state.
        invalidate();
        if (listener != null) {
            listener.onCheckChanged(checked);
        }
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so an OnClickListener set on the view already sees
        // the new state.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size unless the parent's spec forbids it: at density 2 the
        // wish is 104 by 60 px, an EXACTLY spec replaces it, and a smaller AT_MOST caps it.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        // r is half the height, so the track's corners are full semicircles and the ball centre
        // sits r from either end; at 104 by 60 the ball is centred at x 30 when off and 74 when
        // on, with radius 25.5.
        float r = getHeight() / 2f;
        paint.setColor(checked ? Color.rgb(76, 217, 100) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, 2 * r, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r * 0.85f, paint);
    }
}
