/*
 * Formats input with StringUtils.formatPhoneSpaced after spaces are stripped and the text is
 * capped at 11 characters.
 */
package com.zalraria.ui.view.input;

import android.widget.EditText;

import com.zalraria.utils.StringUtils;

public class MaskedTextWatcher extends FormattingTextWatcher{

    public MaskedTextWatcher(EditText editText) {
        super(editText);
    }

    @Override
    public String format(String number) {
        return StringUtils.formatPhoneSpaced(number);
    }
    
    public int getMaxLength() {
        return 11;
    }
}
