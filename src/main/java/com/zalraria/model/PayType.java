/*
 * Lists the payment channels with fixed integer codes 0 to 3. parse maps a code back to its
 * constant.
 */
package com.zalraria.model;

public enum PayType {
    POS(0),
    ONLINE(1),
    WEIXIN(2),
    QUICKPAY(3); // 快捷支付

    private int value;

    PayType(int value) {
        this.value = value;
    }

    /**
     * Any code other than 1, 2 or 3 falls back to POS. For example, both 7 and -1 return POS.
     */
    public static PayType parse(int intValue) {
        switch (intValue) {
            case 1:
                return ONLINE;
            case 2:
                return WEIXIN;
            case 3:
                return QUICKPAY;
            case 0:
            default:
                return POS;
        }
    }

    public int getIntValue() {
        return value;
    }
}
