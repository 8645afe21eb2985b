/*
 * A Dialog subclass whose showDialog simply calls Dialog.show with no other setup.
 */
package app.sdk.core.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
    }

    public void showDialog() {
        show();
    }
}
