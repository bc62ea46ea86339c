/*
 * Input modes a PasswordView can be switched to through setPasswordType.
 */
package com.zalraria.ui.view.gridpasswordview;

public enum PasswordType {

    /**
     * 数字
     */
    NUMBER,
    /**
     * 文本
     */
    TEXT,
    /**
     * 可见文本
     */
    TEXTVISIBLE,
    /**
     * 文本网页
     */
    TEXTWEB;

}
