/*
 * Shows an ad record as a non-cancelable Dialog over the current activity. The dialog closes on
 * timeout, on an explicit dismiss, or when the tracked activity is destroyed while finishing. The
 * constructor registers the instance with the lifecycle registry, which delivers
 * onActivityDestroy. show builds the popup view, routes its buttons and the dialog's show and
 * dismiss events to the PopupCallback, then sizes and shows the dialog. show and dismiss share the
 * single dialog field.
 */
package app.popup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.popcache.PopAdRecord;
import app.device.util.ResourceIds;
import app.device.util.SdkContext;
import app.device.util.ViewActivities;
import device.identity.DeviceInfo;
import app.lifecycle.ActivityLifecycleRegistry;
import app.lifecycle.ActivityTracker;
import app.lifecycle.PopupLifecycle;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DialogPopup implements PopupController, PopupLifecycle {
    public Dialog dialog;

    public DialogPopup(){
        ActivityLifecycleRegistry.getInstance().register(this);
    }
    /**
     * The width is the smaller screen dimension minus a 12 dp margin on each side. For example, a
     * 1080 px short side at density 3 gives 1080 - 36*2 = 1008 px. Returns without change when the
     * window or its attributes are missing.
     */
    public final void setDialogWidth(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        if (layoutParams == null) return;
        layoutParams.width = DeviceInfo.getMinScreenSize(SdkContext.getApplication()) - DeviceInfo.dpToPx(SdkContext.getApplication(), 12.0F) * 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onActivityDestroy(boolean isFinishing) {
        if(isFinishing){
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Only a showing dialog is dismissed and released. A dialog that is built but not yet
        // showing keeps the field set.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(PopAdRecord popAdRecord, PopupCallback callback) {
        // A null record, or no usable activity, returns before any view or callback is created.
        if (popAdRecord == null) {
            return;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || ViewActivities.isActivityGone(activity)) return;
        ActivatePopupStyleViewA popupView = ActivatePopupStyleViewA.a(activity);
        popupView.setTitle(buildTitle(popAdRecord));
        popupView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel(view);
                }
            }
        });
        popupView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onOpen(view);
                }
            }
        });
        // postDelayed takes the record's exposure time in milliseconds. When it fires it calls
        // dismiss, which closes whatever dialog the field holds at that moment.
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, popAdRecord.getPopExposedTime());

        dialog = new Dialog(activity, ResourceIds.getResourceIdE(StringDecoder.decode(new byte[]{}, 236)));
        dialog.setContentView(popupView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        // Fires for every closing path, whether timeout, explicit dismiss or activity teardown, so
        // onDismiss reaches the callback each time.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        setDialogWidth(dialog);
        // With both flags false, neither back nor an outside touch closes the dialog. Closing is
        // left to the timer, to dismiss, or to whatever the callback does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Joins four fixed fragments around the record's brand. A null or empty brand contributes an
     * empty string.
     */
    public final String buildTitle(PopAdRecord popAdRecord) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 95));
        sb.append(StringDecoder2.decode(new byte[]{}, 185));
        sb.append(TextUtils.isEmpty(popAdRecord.getBrand()) ? "" : popAdRecord.getBrand());
        sb.append(StringDecoder.decode(new byte[]{}, 127));
        sb.append(StringDecoder2.decode(new byte[]{}, 109));

        return sb.toString();
    }

}
