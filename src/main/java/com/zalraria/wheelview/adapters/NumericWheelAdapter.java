/*
 * Builds the display strings for a wheel covering every integer from minValue to maxValue
 * inclusive, formatting each with a String.format pattern and appending the label.
 */
package com.zalraria.wheelview.adapters;

import android.content.Context;

/**
 * Wheel items for the whole numbers min..max, each formatted and followed by the label.
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, "%d");
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        // The range is inclusive, so 1..12 gives 12 items.
        return maxValue - minValue + 1;
    }

    public String[] getItemTexts() {
        String[] texts = new String[getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            // Index i shows the value minValue + i; with format %02d, min 0 and label min, index 5
            // reads 05min.
            texts[i] = String.format(format, minValue + i) + label;
        }
        return texts;
    }
}
