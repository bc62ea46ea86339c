/*
 * Groups input with StringUtils.groupByFives after spaces are stripped and the text is capped at
 * 25 characters.
 */
package com.zalraria.ui.view.input;

import android.widget.EditText;

import com.zalraria.utils.StringUtils;

public class SpacedTextWatcher extends FormattingTextWatcher{

	public SpacedTextWatcher(EditText editText) {
		super(editText);
	}

	@Override
	public String format(String number) {
		return StringUtils.groupByFives(number);
	}

	public int getMaxLength() {
		return 25;
	}
}
