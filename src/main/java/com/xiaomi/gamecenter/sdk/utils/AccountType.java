/*
 * The two kinds of logged-in account that PackgeInfoHelper reports.
 */
package com.xiaomi.gamecenter.sdk.utils;

public enum AccountType {
    GUEST, MI
}
