/*
 * Empty type; MiCommplatform.getMilinkAccountProps returns null for it.
 */
package com.xiaomi.gamecenter.sdk.account;

public class MilinkAccountProps {
}
