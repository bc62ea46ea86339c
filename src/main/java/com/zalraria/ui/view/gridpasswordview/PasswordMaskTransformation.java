/*
 * Masks displayed password text by wrapping the source in a CharSequence that keeps its live
 * length but reads every character as maskChar's first character. The framework renders that
 * wrapper, while the underlying editable text stays unchanged.
 */
package com.zalraria.ui.view.gridpasswordview;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {

    String maskChar;

    public PasswordMaskTransformation(String maskChar) {
        this.maskChar = maskChar;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            // The index is ignored and not bounds-checked, and maskChar must hold at least one
            // character.
            return maskChar.charAt(0);
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }
}
