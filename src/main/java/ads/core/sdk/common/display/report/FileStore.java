/*
 * Decides whether a slot and position may show, and binds a group.
 */
package ads.core.sdk.common.display.report;

import android.view.ViewGroup;

public interface FileStore {
    boolean isAllowed(String slot, String position, boolean preload, boolean first, boolean second);
    void bindToGroup(ViewGroup group, int id, String slot, String position);
}
