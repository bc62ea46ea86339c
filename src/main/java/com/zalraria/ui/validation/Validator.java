package com.zalraria.ui.validation;

import android.content.Context;

/**
 * 验证器
 */
public abstract class Validator extends BaseValidator {

    /**
     * 表单元素进行验证
     *
     * @param context 上下文
     * @return 是否通过验证
     */
    public abstract boolean validate(Context context, String content);
}
