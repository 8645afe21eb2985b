package app.sdk.core.base.ui;

import app.sdk.core.base.ui.dialog.CommonDialog;

/** The dialogs the pay parts show when they are set: the approval dialog. */
public final class DialogManager {
    public static CommonDialog approveDialog;

    private DialogManager() {
    }
}
