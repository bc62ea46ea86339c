/*
 * Turns touches into an ordered list of grid cells and draws the dots, the links between chosen
 * dots and a line to the finger. onTouchEvent sends points to addCellAt, which maps each point to
 * a cell and records it in both pattern and used. clearPattern resets both together, and onDraw
 * reads the same state. A touch-down on a finished pattern clears it first, so each gesture starts
 * fresh. Listeners get copies of the list.
 */
package com.zalraria.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Square 3x3 grid of dots on which the user draws a pattern by dragging from dot to dot. Each dot
 * can be used once; the pattern is reported when the finger lifts.
 */
public class LockPatternView extends View {
    private static final int SIZE = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Marks cells already in pattern, so a dot can't be added twice in one gesture.
     */
    private final boolean[][] used = new boolean[SIZE][SIZE];
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;
    /**
     * True between touch-down and lift; only then is the line to the finger drawn.
     */
    private boolean drawing;
    private float touchX;
    private float touchY;

    public enum DisplayMode {
        Correct, Wrong
    }

    public static final class Cell {
        /**
         * One shared instance per cell, made once, so cells from different patterns can be
         * compared by identity.
         */
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];
        private final int row;
        private final int column;

        static {
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : used) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Listeners hear onPatternCleared only when an old pattern existed, and before
                // onPatternStart.
                if (!pattern.isEmpty()) {
                    clearPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty() && listener != null) {
                    // A lift with nothing added reports nothing.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
        }
        invalidate();
        return true;
    }

    /** Adds the dot under (x, y) if the point is near its centre and the dot is still free. */
    private void addCellAt(float x, float y) {
        float cellW = getWidth() / (float) SIZE;
        float cellH = getHeight() / (float) SIZE;
        // Casting truncates toward zero, so a point just left of or above the view would land in
        // cell 0; the x < 0 and y < 0 tests below reject it.
        int column = (int) (x / cellW);
        int row = (int) (y / cellH);
        // The point must lie within a third of the smaller cell side of the dot's centre. In a 300
        // px view a cell is 100 px, so a touch at (160, 140) is about 14 px from the centre (150,
        // 150) and adds cell (1, 1), while (190, 150) is 40 px away and is ignored.
        if (x < 0 || y < 0 || row >= SIZE || column >= SIZE || used[row][column]
                || Math.hypot(x - centerX(column), y - centerY(row)) > Math.min(cellW, cellH) / 3) {
            return;
        }
        used[row][column] = true;
        pattern.add(Cell.CELLS[row][column]);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    private float centerX(int column) {
        return (column + 0.5f) * getWidth() / SIZE;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / SIZE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two offered sizes so the grid is always square.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(51, 181, 229);
        // Dot radius is an eighth of a cell: 12.5 px in a 300 px view, drawn 1.6 times as large
        // (20 px) when used; the same value serves as line width.
        float radius = Math.min(getWidth(), getHeight()) / (float) SIZE / 8;
        paint.setStrokeWidth(radius);
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        // Dots are drawn after the lines so they cover the line ends.
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                paint.setColor(used[r][c] ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(c), centerY(r), used[r][c] ? radius * 1.6f : radius, paint);
            }
        }
    }
}
