/*
 * Empty interface with no methods.
 */
package com.xiaomi.gamecenter.sdk;

public interface MiOauthProvider {
}
