/*
 * Base watcher that rewrites the whole EditText text after each change. It strips separators, cuts
 * the text to getMaxLength, builds the new text with the subclass's format, and moves the cursor
 * to the end. A key listener set in the constructor replaces any earlier key listener and flags
 * the delete key. The next change after a delete only trims a trailing separator instead of
 * reformatting. Every setText made here runs with this watcher detached, so it does not re-enter
 * itself.
 */
package com.zalraria.ui.view.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public abstract class FormattingTextWatcher implements TextWatcher {
	/**
	 * Set by the key listener on delete and cleared by the next afterTextChanged.
	 */
	private boolean deleting;

	private EditText editText;

	public FormattingTextWatcher(EditText editText) {
		this.editText = editText;
		this.editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent ev) {
				// 67 = KEYCODE_DEL
				if (arg1 == 67) {
					deleting = true;
				}

				// Returning false lets the key event continue, so the deletion still happens.
				return false;
			}
		});
	}

	public abstract String format(String paramString);

	public String getSeparator() {
		return " ";
	}

	public void afterTextChanged(Editable text) {
		try {
			
			String body = text.toString();
			
			// After a delete, a trailing separator, as in "123 ", is removed so the cursor does
			// not sit after it.
			if (deleting) {
				// insure last character isn't separator
				if (body.endsWith(getSeparator())) {
					String str = body.substring(0, body.length() - 1);
					editText.removeTextChangedListener(this);
					editText.setText(str.toString());
					editText.setSelection(editText.getText().toString().length());
					editText.addTextChangedListener(this);
				}

				deleting = false;

				return;
			}else if(body != null && body.length() > 0){
				// Separators are removed before the cap, so getMaxLength counts only real
				// characters.
				String cleanBody = body.replace(getSeparator(), "");
				int lengthMax = getMaxLength();
				if(cleanBody.length() > lengthMax){
					cleanBody =cleanBody.substring(0,lengthMax);
				}
				String formattedBody = format(cleanBody);
				editText.removeTextChangedListener(this);
				editText.setText(formattedBody);
				editText.setSelection(formattedBody.length());
				editText.addTextChangedListener(this);
			
			}
		}catch(Exception ex){

		}
	}

	public int getMaxLength() {
		return 102400;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void keepCursorAtEnd(CharSequence s, int start, int before, int count) {
		editText.removeTextChangedListener(this);
		editText.setSelection(editText.getText().toString().length());
		editText.addTextChangedListener(this);
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
