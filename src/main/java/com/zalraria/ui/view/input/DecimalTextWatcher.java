/*
 * Keeps a typed decimal to one point and at most two fraction digits, after the base watcher
 * strips spaces and caps the text at 11 characters.
 */
package com.zalraria.ui.view.input;

import android.widget.EditText;

public class DecimalTextWatcher extends FormattingTextWatcher{

    public DecimalTextWatcher(EditText editText) {
        super(editText);
    }

    @Override
    public String format(String number) {
        String string = number;
        int index = number.indexOf(".");
        int oldLength = number.length();
        // A leading point drops the last character, so "." becomes empty; "12.345" is cut to
        // "12.34", and "1.2." loses its second point.
        if (index == 0){
            return number.substring(0,number.length()-1);
        }else if (index > 0){
            if (oldLength >= index+2+1){
                string = number.substring(0,index+2+1);
            }
            String[] array = string.split("\\.", -1);
            if (array.length > 2){
                string = string.substring(0,string.length()-1);
            }
        }
        return string;
    }
    
    public int getMaxLength() {
        return 11;
    }
}
