/*
 * Keeps the field from holding fewer than two characters. Whenever an edit leaves it shorter, the
 * text is reset to "20" with the cursor after it, so a deleted year prefix comes back.
 */
package com.zalraria.ui.view.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class YearPrefixTextWatcher  implements TextWatcher {

	private EditText editText;
	

	public YearPrefixTextWatcher(EditText editText) {
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable text) {
		try {
			
			String body = text.toString();
			
			// Deleting down to "2" or to empty restores "20"; text of two or more characters is
			// left as typed.
			if(body.length() < 2){
				// Detached so setting "20" does not trigger this method again.
				editText.removeTextChangedListener(this);
				editText.setText("20");
				editText.setSelection(editText.getText().toString().length());
				editText.addTextChangedListener(this);
				return ;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void keepCursorAtEnd(CharSequence s, int start, int before, int count) {
		editText.removeTextChangedListener(this);
		editText.setSelection(editText.getText().toString().length());
		editText.addTextChangedListener(this);
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	
}
