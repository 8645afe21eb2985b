/*
 * Holds only the listener type for the two choices of the pay limit notice, cancel and confirm.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

public class PayLimitNoticeDialog {
    public interface PayLimitNoticeListener {
        void onCancel();

        void onConfirm();
    }
}
