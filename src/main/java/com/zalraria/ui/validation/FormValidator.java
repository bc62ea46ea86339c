/*
 * Keeps a button enabled only while every registered field is non-empty, and checks all fields
 * against their rules on demand. Fields are added with addField. bindListeners then attaches one
 * shared text watcher and sets the initial button state; fields added after that call get no
 * watcher.
 */
package com.zalraria.ui.validation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

public class FormValidator {

    private Context context;
    private View button;
    private ArrayList<ValidatedField> fields;

    public FormValidator(Context ctx) {
        this.init(ctx, null);
    }

    public FormValidator(Context ctx, View btn) {
        this.init(ctx, btn);
    }


    private void init(Context ctx, View btn) {
        this.context = ctx;
        this.button = btn;
        this.fields = new ArrayList<ValidatedField>();
    }

    /**
     * Walks the fields in order. The first empty field disables the button and stops the walk, and
     * each non-empty field before it re-enables the button. So [filled, empty] ends disabled and
     * [filled, filled] ends enabled; with no button or no fields, nothing changes.
     */
    private void updateButton() {
        for (ValidatedField f : fields) {
            if (button == null) continue;
            else if (f.isEmpty()) {
                button.setEnabled(false);
                break;
            }

            else if (!button.isEnabled()) button.setEnabled(true);
        }
    }


    /**
     * Each call adds the watcher to every field again, so it is meant to run once, after all
     * fields and the button are set.
     */
    public FormValidator bindListeners() {
        //TextWatcher
        TextWatcher listener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        //绑定监听器
        for (ValidatedField f : fields) {
            // A field without an EditText gets no listener and is skipped.
            if (f.getEditText() == null) continue;
            f.getEditText().addTextChangedListener(listener);
        }

        //按钮状态更新
        this.updateButton();

        return this;
    }

    public FormValidator setButton(View btn) {
        this.button = btn;
        return this;
    }

    public FormValidator addField(ValidatedField f) {
        this.fields.add(f);
        return this;
    }

    /**
     * Stops at the first rule that fails, passing the context and the field's current text. An
     * empty field list passes.
     */
    public boolean validate() {
        for (ValidatedField f : fields) {
            // A field with no rule or no EditText is skipped; later fields are still checked.
            if (f.getRule() == null || f.getEditText() == null) { continue; }
            if (!f.getRule().
                validate(
                context,
                f.getEditText().getText().toString()))
                return false;
        }
        return true;
    }

    public View getButton() {
        return this.button;
    }


}
