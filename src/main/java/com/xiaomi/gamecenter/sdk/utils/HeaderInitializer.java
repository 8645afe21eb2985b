/*
 * Runnable whose only step is ReportData.access$100, so that call can be scheduled on its own.
 */
package com.xiaomi.gamecenter.sdk.utils;

/**
 * 上报前刷新公共头
 */
public class HeaderInitializer implements Runnable {
    @Override
    public void run() {
        ReportData.access$100();
    }
}
