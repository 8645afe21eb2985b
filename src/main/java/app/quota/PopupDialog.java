/*
 * Builds a full-window popup dialog from layout resources looked up by name at run time: a body
 * panel, an image overlapping its top edge, two action buttons and a close button. The constructor
 * clears the three listener fields and then calls setupViews. That method inflates the layout and
 * finds the views, orders the two sections from a stored layout mode, and sizes the views for
 * landscape or portrait. It then wires the click handlers and makes the window transparent and
 * undimmed. The setters dereference the buttons that setupViews assigns, so they belong after
 * construction.
 */
package app.quota;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;
import app.ui.DensityUtil;
import app.util.DebugLog;
import app.util.PrefsHelper;

public class PopupDialog extends Dialog {
    public View.OnClickListener rightClickListener;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener closeClickListener;
    public View leftButton;
    public View rightButton;
    public ImageView closeButton;
    public ImageView contentImage;
    public LinearLayout bodyLayout;
    public LinearLayout topSection;
    public LinearLayout bottomSection;

    /**
     * Read from PrefsHelper with a default of 0. Mode 0 places the bottom section below the top
     * one, mode 1 places the top section below the bottom one, and any other value keeps the
     * arrangement from the inflated layout.
     */
    public int layoutMode;
    /**
     * Kept as resource ids because the section ordering in setupViews uses them as anchors for its
     * BELOW rules.
     */
    public int topSectionId;
    public int bottomSectionId;

    public PopupDialog(Context context) {
        super(context);
        rightClickListener = null;
        leftClickListener = null;
        closeClickListener = null;
        setupViews(context);
    }

    /**
     * These static accessors let the anonymous handlers in setupViews read the current listener at
     * click time, so a listener set after construction still takes effect.
     */
    public static View.OnClickListener getLeftClickListener(PopupDialog dialog) {
        return dialog.leftClickListener; }

    public static View.OnClickListener getRightClickListener(PopupDialog dialog) {
        return dialog.rightClickListener; }

    public static View.OnClickListener getCloseClickListener(PopupDialog dialog) {
        return dialog.closeClickListener; }

    /**
     * A null listener hides the button with GONE, so it takes no layout space, and its click
     * handler then does nothing.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        rightButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        rightClickListener = listener;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        leftClickListener = listener;
    }

    /**
     * The close button stays visible either way; with a null listener a click only dismisses the
     * dialog.
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
    }

    public void setupViews(Context context) {
        // Resource ids are resolved by name with getIdentifier against the app's own package,
        // using names produced by the two decoders. The layout mode is read in the same step,
        // because the section ordering below depends on it.
        int layoutId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 16), ByteStringDecoder.decode(new byte[]{}, 108), context.getPackageName());
        this.layoutMode = PrefsHelper.getInt(ByteStringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 249), 0);
        if (layoutId != -1) {
            RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int bodyLayoutId = context.getResources().getIdentifier(ByteStringDecoder.decode(new byte[]{}, 146), ByteStringDecoder.decode(new byte[]{}, 17), context.getPackageName());
            int contentImageId = context.getResources().getIdentifier(ByteStringDecoder.decode(new byte[]{}, 228), ByteStringDecoder.decode(new byte[]{}, 40), context.getPackageName());
            this.bodyLayout = ((LinearLayout)root.findViewById(bodyLayoutId));
            this.contentImage = ((ImageView)root.findViewById(contentImageId));
            int rightButtonId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 70), context.getPackageName());
            int leftButtonId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 250), context.getPackageName());

            this.rightButton = root.findViewById(rightButtonId);
            this.leftButton = root.findViewById(leftButtonId);
            this.closeButton = ((ImageView)root.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 38), context.getPackageName())));
            this.topSectionId = getContext().getResources().getIdentifier(ByteStringDecoder.decode(new byte[]{}, 43), ByteStringDecoder.decode(new byte[]{}, 169), getContext().getPackageName());
            this.bottomSectionId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 207), ByteStringDecoder.decode(new byte[]{}, 95), getContext().getPackageName());
            this.topSection = ((LinearLayout)root.findViewById(this.topSectionId));
            this.bottomSection = ((LinearLayout)root.findViewById(this.bottomSectionId));
            // The layout mode decides which section is placed below the other
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            if (this.layoutMode == 0) {
                params.addRule(3, this.topSectionId);
                params.topMargin = DensityUtil.dpToPx(context, 20.0F);
                this.bottomSection.setLayoutParams(params);
            } else if (this.layoutMode == 1) {
                params.addRule(3, this.bottomSectionId);
                params.topMargin = DensityUtil.dpToPx(context, 20.0F);
                this.topSection.setLayoutParams(params);
            }
            // The close handler fades the tapped view's alpha from 0 to 1 over 300 ms. It then
            // calls the close listener if one is set and always dismisses the dialog.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator.ofFloat(view, View.ALPHA, new float[] { 0.0F, 1.0F }).setDuration(300L).start();
                    if (getCloseClickListener(PopupDialog.this) != null) {
                        getCloseClickListener(PopupDialog.this).onClick(view);
                    }
                    PopupDialog.this.dismiss();
                }
            });
            // The right and left handlers only forward the click and never dismiss; a caller that
            // wants the dialog closed must do so in its listener.
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getRightClickListener(PopupDialog.this) != null) {
                        getRightClickListener(PopupDialog.this).onClick(view);
                    }
                }
            });
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getLeftClickListener(PopupDialog.this) != null) {
                        getLeftClickListener(PopupDialog.this).onClick(view);
                    }
                }
            });
            // The screen size decides the branch below. Width greater than height counts as
            // landscape, and a square screen takes the portrait branch.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            int imageHeight = DensityUtil.dpToPx(context, 60.0F);
            int dialogSize = DensityUtil.dpToPx(context, 340.0F);
            DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 174), ByteStringDecoder.decode(new byte[]{}, 7) + dialogSize + ByteStringDecoder.decode(new byte[]{}, 193) + widthPixels + ByteStringDecoder.decode(new byte[]{}, 55) + heightPixels);
            RelativeLayout.LayoutParams layoutParams;
            // Example: if dialogSize comes out at 1020 and heightPixels is 720, dialogSize is
            // clamped to 720. With imageHeight at 180 the body is then 540 wide, and its height is
            // 540 minus the 10-dp value.
            if (widthPixels > heightPixels) {
                // Landscape: the dialog size is limited by the screen height
                if (dialogSize > heightPixels) {
                    dialogSize = heightPixels;
                }
                int bodySize = dialogSize - imageHeight;
                layoutParams = new RelativeLayout.LayoutParams(bodySize, bodySize - DensityUtil.dpToPx(context, 10.0F));
                // Rule 13 is CENTER_IN_PARENT. The body also gets a negative bottom margin equal
                // to imageHeight.
                layoutParams.bottomMargin = (imageHeight * -1);
                layoutParams.addRule(13);
                this.bodyLayout.setLayoutParams(layoutParams);
                DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 104) + dialogSize);
                DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 83), ByteStringDecoder.decode(new byte[]{}, 97) + imageHeight);
                int sideInset = DensityUtil.dpToPx(context, 70.0F);
                // The image is dialogSize wide minus a 70-dp inset on each side. It sits above the
                // body (rule 2, ABOVE) and is centered horizontally (rule 14). The negative bottom
                // margin pulls it down over the body's top edge.
                layoutParams = new RelativeLayout.LayoutParams(dialogSize - sideInset * 2, imageHeight);
                layoutParams.bottomMargin = DensityUtil.dpToPx(context, -34.0F);
                layoutParams.topMargin = DensityUtil.dpToPx(context, 10.0F);
                layoutParams.addRule(2, bodyLayoutId);
                layoutParams.addRule(14);
                this.contentImage.setLayoutParams(layoutParams);

                // A 40-dp square placed right of the image (rule 1, RIGHT_OF). The close button is
                // only repositioned in landscape; in portrait it keeps its inflated layout params.
                int closeSize = DensityUtil.dpToPx(context, 40.0F);
                layoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
                layoutParams.addRule(1, contentImageId);
                layoutParams.leftMargin = DensityUtil.dpToPx(context, 10.0F);
                layoutParams.topMargin = DensityUtil.dpToPx(context, 18.0F);
                this.closeButton.setLayoutParams(layoutParams);
            } else {
                // In portrait the body spans the width minus 30 dp on each side, and its height is
                // the full 340-dp dialogSize with no clamping.
                int sideMargin = DensityUtil.dpToPx(context, 30.0F);
                layoutParams = new RelativeLayout.LayoutParams(-1, dialogSize);
                layoutParams.rightMargin = sideMargin;
                layoutParams.leftMargin = sideMargin;
                layoutParams.addRule(13);
                this.bodyLayout.setLayoutParams(layoutParams);
                // dialogSize is reused here as the 70-dp side inset for the image. Its earlier
                // value is not needed after the body params are set.
                dialogSize = DensityUtil.dpToPx(context, 70.0F);
                // The image spans the width between the 70-dp insets and sits above the body,
                // centered. Its -22-dp bottom margin overlaps the body's top edge.
                layoutParams = new RelativeLayout.LayoutParams(-1, imageHeight);
                layoutParams.rightMargin = dialogSize;
                layoutParams.leftMargin = dialogSize;
                layoutParams.bottomMargin = DensityUtil.dpToPx(context, -22.0F);
                layoutParams.addRule(2, bodyLayoutId);
                layoutParams.addRule(14);
                this.contentImage.setLayoutParams(layoutParams);
            }
            // Feature 1 is FEATURE_NO_TITLE. Dialog requires it before setContentView, so the
            // order of these two calls must not change.
            requestWindowFeature(1);
            setContentView(root, new FrameLayout.LayoutParams(-1, -1));
            Window window = getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND. Together with a dim amount of 0, a transparent
                // background, zero decor padding and a MATCH_PARENT window, the root fills the
                // screen. Everything outside the panels stays see-through.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0F);
            }
        }
    }
}
