/*
 * Pairs one input field with the rule that checks it; the setters return the field so calls can be
 * chained.
 */
package com.zalraria.ui.validation;

import android.text.TextUtils;
import android.widget.EditText;

public class ValidatedField {
    private EditText editText;
    private Validator rule;

    public ValidatedField(EditText editText, Validator rule) {
        this.editText = editText;
        this.rule = rule;
    }

    public EditText getEditText() {
        return this.editText;
    }

    public ValidatedField setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public ValidatedField setRule(Validator rule) {
        this.rule = rule;
        return this;
    }

    public Validator getRule() {
        return this.rule;
    }

    /**
     * A field with no EditText counts as empty, so it keeps FormValidator's button disabled.
     */
    public boolean isEmpty() {
        return editText == null || TextUtils.isEmpty(editText.getText());
    }
}
