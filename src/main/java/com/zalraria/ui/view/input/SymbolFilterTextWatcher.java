/*
 * On every change, strips the listed punctuation from the whole text, rewrites the text only if
 * something was removed, and moves the cursor to the end. afterTextChanged then uses the length
 * recorded in onTextChanged to cut anything beyond 50 characters.
 */
package com.zalraria.ui.view.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.PatternSyntaxException;

/**
 * 过滤中英文特殊符号，并限制最大长度
 * 
 */
public class SymbolFilterTextWatcher implements TextWatcher {
	private int lastLength = 0;
	EditText editText ;
	public SymbolFilterTextWatcher(EditText editText){
		this.editText= editText;
	}

	public static String removeSpecialChars(String string) throws PatternSyntaxException {
		// 替换中英文符号
		String stringNew = string.replaceAll("[/\\:*?<>|\",.!@#$%^&;()~‘~！￥（）？《》，。；]","");
		return stringNew;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	int maxLength = 50 ;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastLength = before + count ;
		// Detached so the setText below does not call back into this watcher.
		editText.removeTextChangedListener(this);
		
		String string = editText.getText().toString();
		String stringReplace = removeSpecialChars(string);
		if(!string.equals(stringReplace)) {
			editText.setText(stringReplace);
		}
		
		editText.setSelection(editText.length());
		
		// The final length after filtering is what afterTextChanged compares with maxLength.
		lastLength = editText.length();
		editText.addTextChangedListener(this);
	}
	
	
	int selectionEnd = 0;
	@Override
	public void afterTextChanged(Editable s) {
		if (lastLength > maxLength) {
			editText.removeTextChangedListener(this);
			
			// 获取光标的当前位置 
			selectionEnd = editText.getSelectionEnd();
			
			// Deletes from position 50 up to the cursor; with 53 characters and the cursor at the
			// end, characters 50 to 52 go, leaving 50.
			s.delete(maxLength, selectionEnd);
			editText.setText(s.toString());
			editText.addTextChangedListener(this);
		}
	}
}
