/*
 * Declares two callbacks: onDiscoveryFinished, and addItem taking a DisplayItem.
 */
package com.zalraria.listener;

import com.zalraria.emv.model.DisplayItem;

/**
 * emv交易执行接口（客户端切换接口）
 * 
 *
 */
public interface EmvProcess {
    //安卓EMV交易执行接口
    public void onDiscoveryFinished();
    public void addItem(DisplayItem displayItem);
}
