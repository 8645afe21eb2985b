/*
 * Checks the two popup styles that ActivatePopupStyleType creates. "popup_a" gives a DialogPopup
 * whose show throws NullPointerException. "popup_b" gives an ImagePopup whose show returns without
 * reaching any callback, even after the main looper runs.
 */
package app.popup.view;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import ad.popcache.PopAdRecord;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    @Test
    public void bothStylesEndAtTheHiddenWindowServiceName() {
        Robolectric.buildActivity(android.app.Activity.class).setup();
        List<String> calls = new ArrayList<>();
        // Each callback records its event name, so an empty list at the end means none fired.
        PopupController.PopupCallback callback = new PopupController.PopupCallback() {
            public void onShown() {
                calls.add("shown");
            }

            public void onDismissed() {
                calls.add("dismissed");
            }

            public void onAdClick(View view) {
                calls.add("open");
            }

            public void onCloseClick(View view) {
                calls.add("close");
            }
        };
        PopAdRecord record = new PopAdRecord();
        record.setPopExposedTime("5");

        PopupController dialog = ActivatePopupStyleType.typeOf("popup_a").create();
        // The style name alone picks the popup class.
        assertTrue(dialog instanceof DialogPopup);
        // the dialog's width needs the window service, whose name is hidden
        assertThrows(NullPointerException.class, () -> dialog.show(record, callback));

        PopupController image = ActivatePopupStyleType.typeOf("popup_b").create();
        assertTrue(image instanceof ImagePopup);
        image.show(record, callback);
        // Idling runs anything the image popup posted, so the empty list below is not a matter of
        // timing.
        shadowOf(Looper.getMainLooper()).idle();
        // no window manager under the hidden name: the view is never attached
        assertTrue(calls.isEmpty());
    }
}
