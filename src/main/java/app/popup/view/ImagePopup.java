/*
 * Shows an ad record as a floating view with its icon and title over the current activity. It uses
 * the same lifecycle registration and button-to-callback routing as DialogPopup. Show and dismiss
 * events come from the view attaching to and detaching from its window, not from a Dialog. The
 * exposure time is handed to FloatingView.create, and dismiss hides and releases the held view.
 */
package app.popup.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.popcache.PopAdRecord;
import app.device.util.ViewActivities;
import adsdk.core.base.lib.internal.widget.FloatingView;
import app.lifecycle.ActivityLifecycleRegistry;
import app.lifecycle.ActivityTracker;
import app.lifecycle.PopupLifecycle;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ImagePopup implements PopupController, PopupLifecycle {
    public FloatingView floatingView;

    public ImagePopup(){
       ActivityLifecycleRegistry.getInstance().register(this);
    }

    @Override
    public void onActivityDestroy(boolean isFinishing) {
        if(isFinishing){
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Unlike DialogPopup there is no showing check: any held view is hidden and the field is
        // cleared, so repeated calls do nothing.
        if (floatingView != null) {
            floatingView.hide();
            floatingView = null;
        }
    }

    @Override
    public void show(PopAdRecord item, PopupCallback callback) {
        // Returns without creating anything when no activity is current or ViewActivities reports
        // it gone.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || ViewActivities.isActivityGone(activity)) return;
        ActivatePopupStyleViewB popupView = ActivatePopupStyleViewB.a(activity);
        popupView.setImage(item.getIconUrl());
        popupView.setTitle(buildTitle(item));
        popupView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onOpen(view);
                }
            }
        });
        popupView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel(view);
                }
            }
        });
        // Attach and detach stand in for show and dismiss. onDismiss therefore fires whenever the
        // view leaves its window, whatever removed it.
        popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        // dismiss reaches only the view most recently stored in this field.
        floatingView = FloatingView.create(popupView, item.getPopExposedTime());
        floatingView.show();
    }

    /**
     * Joins four fixed fragments around the record's brand, using an empty string when the brand
     * is null or empty.
     */
    public final String buildTitle(PopAdRecord popAdRecord) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 29));
        sb.append(StringDecoder.decode(new byte[]{}, 163));
        sb.append(TextUtils.isEmpty(popAdRecord.getBrand()) ? "" : popAdRecord.getBrand());
        sb.append(StringDecoder2.decode(new byte[]{}, 106));
        sb.append(StringDecoder.decode(new byte[]{}, 227));

        return sb.toString();
    }

}
