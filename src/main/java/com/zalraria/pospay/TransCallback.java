/*
 * Callback with two no-argument notifications, one for success, one for failure.
 */
package com.zalraria.pospay;

public interface TransCallback {
    void onSuccess();
    void onFailure();
}
