package com.zalraria.utils;

import android.content.Context;

import com.zalraria.ui.view.LockPatternView;

import java.util.List;

/**
 * Turns a drawn lock pattern into the string kept in AppConfig, and checks a drawing against it.
 */
public class LockPatternHelper {
    public LockPatternHelper(Context context) {
    }

    /** One digit per dot in drawing order, the dot's index row * 3 + column; e.g. "0148". */
    public static String encodePattern(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    /** 1 when the drawing matches the stored pattern, else 0. */
    public int comparePattern(List<LockPatternView.Cell> pattern, String storedPattern) {
        return encodePattern(pattern).equals(storedPattern) ? 1 : 0;
    }
}
