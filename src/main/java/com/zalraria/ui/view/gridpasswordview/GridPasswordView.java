package com.zalraria.ui.view.gridpasswordview;

/**
 * Holds the listener type that PasswordView names. Nothing in the app shows a grid password widget,
 * so only the type is written.
 */
public class GridPasswordView {

    public interface PasswordChangedListener {
    }
}
