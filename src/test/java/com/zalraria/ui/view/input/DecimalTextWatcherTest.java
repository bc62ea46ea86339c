/*
 * Robolectric tests of DecimalTextWatcher on a real EditText: each setText passes through the
 * watcher, which must leave at most two decimals and eleven characters, and must drop a point that
 * comes first or repeats.
 */
package com.zalraria.ui.view.input;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalTextWatcherTest {

    private EditText amountField() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new DecimalTextWatcher(field));
        return field;
    }

    @Test
    public void amountKeepsTwoDecimalsAndElevenCharacters() {
        EditText field = amountField();
        field.setText("12.345");
        assertEquals("12.34", field.getText().toString());
        // Fifteen digits are cut to the first eleven rather than rejected.
        field.setText("123456789012345");
        assertEquals("12345678901", field.getText().toString());
    }

    @Test
    public void leadingOrSecondPointIsDropped() {
        EditText field = amountField();
        field.setText(".");
        assertEquals("", field.getText().toString());
        field.setText("12.5.");
        assertEquals("12.5", field.getText().toString());
    }
}
