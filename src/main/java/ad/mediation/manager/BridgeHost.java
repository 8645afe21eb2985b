/*
 * Declares what an Android activity host must supply to a bridge.
 */
package ad.mediation.manager;

import android.app.Activity;
import android.view.View;

public interface BridgeHost {
    Activity getActivity();
    void attachView(View view, String callbackName);
}
