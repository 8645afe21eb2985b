/*
 * Callbacks that check slot enablement and readiness and report ad shows.
 */
package ads.core.sdk.common.display.report;

public interface AdTracker {
    boolean isEnabled();
    boolean isSlotEnabled(String slot);
    boolean isReady(boolean enableAll, String slot, String position);
    void reportShow(int id, String slot, String position);
}
