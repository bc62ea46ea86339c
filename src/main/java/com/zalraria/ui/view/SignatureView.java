/*
 * Records touch drags as line segments in an offscreen white bitmap and shows that bitmap in
 * onDraw. The bitmap is recreated blank, and both counters reset, whenever the view's size
 * changes, so a resize loses the drawing. getCachebBitmap hands out the bitmap itself, which later
 * strokes keep changing.
 */
package com.zalraria.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing pad for a signature, kept in a white bitmap. It counts strokes (one per touch-down) and
 * points (one per move) so the screen can judge the signature's complexity.
 */
public class SignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private SignatureListener listener;
    /**
     * Segments drawn, one per move event, since the last clear or resize.
     */
    private int paintCount;
    /**
     * Touch-downs since the last clear or resize, counting those with no move.
     */
    private int strokeCount;
    private float lastX;
    private float lastY;

    public interface SignatureListener {
        void onPaintStart();

        void onPaintEnd();
    }

    public SignatureView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setFocusable(true);
    }

    public void setPaintEvent(SignatureListener listener) {
        this.listener = listener;
    }

    public int getPaintCount() {
        return paintCount;
    }

    public int getStrokeCount() {
        return strokeCount;
    }

    public Bitmap getCachebBitmap() {
        return cacheBitmap;
    }

    public void clear() {
        if (cacheBitmap != null) {
            // Clearing paints the same bitmap white rather than making a new one.
            cacheBitmap.eraseColor(Color.WHITE);
        }
        paintCount = 0;
        strokeCount = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheBitmap.eraseColor(Color.WHITE);
        cacheCanvas = new Canvas(cacheBitmap);
        paintCount = 0;
        strokeCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                strokeCount++;
                if (listener != null) {
                    listener.onPaintStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move joins the previous event's point to this one; a touch-down only sets
                // that point, so a tap leaves no mark.
                cacheCanvas.drawLine(lastX, lastY, x, y, paint);
                paintCount++;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onPaintEnd();
                }
                break;
        }
        // Updated for every event, so the next segment starts where this one ended.
        lastX = x;
        lastY = y;
        return true;
    }
}
