/*
 * Login modes; AutoFirst is the mode miLogin passes.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum LoginType {
    AutoFirst
}
