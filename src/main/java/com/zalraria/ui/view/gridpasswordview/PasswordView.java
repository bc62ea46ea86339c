/*
 * Package-private contract for a password entry widget, covering value access, keyboard and
 * display control, and change notification through a listener type nested in GridPasswordView.
 */
package com.zalraria.ui.view.gridpasswordview;

interface PasswordView {

    public void setPassword(String password);

    public String getPassWord();

    public void showKeyboard();

    public void clearPassword();

    public void setPasswordVisibility(boolean visible);

    public void setPasswordType(PasswordType passwordType);

    public void setOnPasswordChangedListener(GridPasswordView.PasswordChangedListener passwordChangedListener);

}
