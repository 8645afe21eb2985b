package com.miui.zeus.mimo.sdk.activate;

import app.popup.view.DialogPopup;
import app.popup.view.ImagePopup;
import app.popup.view.PopupController;

// The install-activation popup styles: A is the dialog popup, B the image popup.
public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    // the style named by the ad's popStyle; A when it names none
    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equalsIgnoreCase(style)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupController create() {
        return this == POPUP_B ? new ImagePopup() : new DialogPopup();
    }
}
