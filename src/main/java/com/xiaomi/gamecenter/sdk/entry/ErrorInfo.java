/*
 * Empty error type that SDKConnection.showConnectError logs.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class ErrorInfo {
}
