/*
 * Dialog that builds its content in onCreate. initView inflates the layout, wires the submit and
 * close views to onClick and clears the window background, then setWidthRatio sizes the window to
 * 90% of the screen width. Submit passes non-empty text to the SubmitListener, or shows a short
 * toast when the field is empty. Close dismisses the dialog. The listener may be set at any time
 * before a submit click, and if it stays null the text is ignored.
 */
package app.sdk.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ss.qxds.mi.R;

import app.strings.StringDecoder;

/**
 * Dialog with a text field whose non-empty input is passed to a listener;
 * the close button dismisses it.
 */
public class FeedbackDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton;
    public EditText inputField;
    public ImageView submitButton;
    public LayoutInflater inflater;
    public SubmitListener listener;

    public FeedbackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width is the screen width times ratio, truncated to int. For example, 1080 px at 0.9 gives
     * 972. Height -2 is WRAP_CONTENT. It must run once the window exists, as it does from
     * onCreate.
     */
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        layoutParams.height = -2;
        layoutParams.width = (int) (((double) screenWidth) * ((double) ratio));
        window.setAttributes(layoutParams);
    }

    public void initView() {
        Context context = getContext();
        context.getPackageName();

        inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(new byte[]{}, 204));
        // Inflated with a null parent, so the root's XML layout size does not apply; setWidthRatio
        // fixes the width instead.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.g59, null);

        closeButton = viewGroup.findViewById(R.id.mmh);
        inputField = viewGroup.findViewById(R.id.a6g);
        submitButton = viewGroup.findViewById(R.id.qp8);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(viewGroup);
        // Transparent background so only the layout's own drawables show around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(SubmitListener submitListener) {
        this.listener = submitListener;
    }

    @Override
    public void onClick(View view) {
        // Every click, close included, fades the clicked view from transparent to opaque over 300
        // ms.
        ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();

        if (view.getId() == R.id.qp8) {
            String input = inputField.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                if (listener != null) {
                    listener.onSubmit(input);
                }
            } else {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 215), 0).show();
            }
        } else if (view.getId() == R.id.mmh) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        setWidthRatio(0.9f);
        // Touching outside dismisses the dialog just like close, without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    public interface SubmitListener {
        void onSubmit(String input);
    }
}
