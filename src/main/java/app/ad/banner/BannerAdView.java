/*
 * Shows one banner ad inside a FrameLayout. setAdInfo picks a layout resource from the ad's
 * template type, inflates it into this view, and looks up its child views in initViews. It then
 * decodes the ad's local image on a background pool and binds it on the main thread, ending in
 * show(). The layout type decides the branch: an image layout puts the bitmap in a single picture
 * view, while other layouts fill a flipper and set up the summary, button and animation. Clicks on
 * the bound views reach BannerViewListener.onAdClick together with touch data captured in
 * onInterceptTouchEvent.
 */
package app.ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.ss.qxds.mi.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import ad.tracking.events.AdTrackParams;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.ResourceIds;
import app.device.util.ScreenLayoutHelper;
import app.device.util.SdkContext;
import app.device.util.ThreadPools;
import app.device.util.ViewUtils;
import net.BitmapUtils;
import device.identity.DeviceInfo;

public final class BannerAdView extends FrameLayout {
    /**
     * Holds the time of the last ACTION_DOWN, which ACTION_UP uses to measure how long the press
     * lasted.
     */
    public long bivUnusedLongValue;
    public ViewGroup bannerRoot;
    public TextView summaryView;
    public TextView adMarkView;
    public TextView mimoBannerButton;
    public ImageView infoIcon;
    public ImageView pictureView;
    public ImageView iconView;
    public ImageView forwardView;
    public ViewFlipper flipper;
    public BaseAdInfo adInfo;
    public BannerViewListener viewListener;
    /**
     * Starts at -1, meaning the value has not been read yet; the first intercepted touch event
     * fills it from ViewConfiguration.
     */
    public int touchSlop = -1;
    public Context appContext;
    public ViewGroup contentView;
    /**
     * Replaced on every ACTION_DOWN, so each click listener reports the data of the latest touch
     * sequence.
     */
    public AdTrackParams clickInfo = new AdTrackParams();

    /**
     * Stays 0 until setAdInfo resolves a layout resource id, so the is*Layout checks are only
     * meaningful after that call.
     */
    public int layoutType = 0;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.appContext = context;
    }

    /**
     * A new listener is made on each call, but every one reads clickInfo when the click happens
     * rather than when it is created.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClick(v, clickInfo);
                }
            }
        };
    }

    /**
     * The file is decoded off the main thread, and all view work is posted back to the main thread
     * because views may only be touched there.
     */
    private void setImage(String imagePath) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapUtils.getOptions());

                // Switch to the main thread
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isImageLayout()) {
                            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 137));
                            flipper.removeAllViews();
                            // Adds two image views holding the same bitmap, so the flipper has two
                            // children to cycle between.
                            for (int i = 0; i < 2; i++) {
                                ImageView img = (ImageView) ViewUtils.inflateFromContextWithArea(appContext, ResourceIds.getLayoutId(StringDecoder2.decode(new byte[]{}, 120)), ClickAreaType.TYPE_PICTURE);
                                img.setImageBitmap(bitmap);
                                img.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(img);
                            }
                            // 3 * 1000 gives a 3000 ms interval between flips.
                            flipper.setFlipInterval(3 * 1000);
                            flipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The summary colour switches to the dark-mode variant when the device
                            // reports dark mode.
                            summaryView.setTextColor(getResources().getColor(DeviceInfo.isDarkMode(getContext()) ? R.color.mimo_adBlack_dark_mode : R.color.mimo_adBlack));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three calls checks its own layout or template
                            // condition, so in a given layout some of them do nothing.
                            bindFlipButton();
                            bindDelayedStyle();
                            playButtonAnimation();
                        } else {
                            LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 171));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Both branches end here, so the view only becomes visible after the image
                        // has been bound.
                        show();
                    }
                });
            }
        });
    }

    public final void bindFlipButton() {
        if (isFlipLayout()) {
            bindBannerButton();
        }
    }

    public final void setClickListenerSafe(View view, OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * The button is bound at once, and its style changes one second later on the main handler.
     */
    public final void bindDelayedStyle() {
        if (isButtonLayout()) {
            bindBannerButton();
            SdkContext.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
                    mimoBannerButton.setTextColor(-1);
                    mimoBannerButton.setBackgroundResource(ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 232)));
                }
            }, 1000);
        }
    }

    public final void playButtonAnimation() {
        // Requires adInfo to be set, because it compares the template type. When the type matches,
        // the icon is hidden and the button is animated in its place.
        if (isTemplateMatched()) {
            iconView.setVisibility(View.GONE);
            mimoBannerButton.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.getAnimId(StringDecoder.decode(new byte[]{}, 226))));
        }
    }

    /**
     * The null checks are needed because flipper and mimoBannerButton are only looked up for
     * non-image layouts.
     */
    public void release() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 129));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (mimoBannerButton != null) {
            mimoBannerButton.clearAnimation();
        }
    }

    /**
     * Requires contentView and layoutType, so it runs only from setAdInfo after inflation. Views
     * missing from a layout come back null, which is why listeners go through
     * setClickListenerSafe.
     */
    public final void initViews() {
        View clickView;

        if (!isImageLayout()) {
            summaryView = (TextView) ViewUtils.findViewWithArea(contentView, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 203)), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ViewUtils.findView(contentView, ResourceIds.getViewId(StringDecoder2.decode(new byte[]{}, 60)));
            mimoBannerButton = (TextView) ViewUtils.findViewWithArea(contentView, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 243)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findView(contentView, ResourceIds.getViewId(StringDecoder2.decode(new byte[]{}, 196)));

            // Glide loads a drawable resource into the icon view.
            Glide.with(appContext).load(ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 208))).into(iconView);

            // Add click area
            setClickListenerSafe(summaryView, getBannerViewClickListener());

            // In non-image layouts the button takes the main click. In image layouts the picture
            // view does.
            clickView = mimoBannerButton;
        } else {
            pictureView = (ImageView) ViewUtils.findViewWithArea(contentView, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 232)), ClickAreaType.TYPE_PICTURE);
            clickView = pictureView;
        }

        // Add click area
        setClickListenerSafe(clickView, getBannerViewClickListener());

        bannerRoot = (ViewGroup) ViewUtils.findViewWithArea(contentView, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 19)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithArea(contentView, ResourceIds.getViewId(StringDecoder2.decode(new byte[]{}, 15)), ClickAreaType.TYPE_ADMARK);
        infoIcon = (ImageView) ViewUtils.findView(contentView, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 38)));
        forwardView = (ImageView) ViewUtils.findViewWithArea(contentView, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 20)), ClickAreaType.TYPE_FORWARD);

        // Add click area
        setClickListenerSafe(bannerRoot, getBannerViewClickListener());
        setClickListenerSafe(adMarkView, getBannerViewClickListener());
        setClickListenerSafe(forwardView, getBannerViewClickListener());
        // The info icon reports onInfoClick instead of an ad click, so it carries no touch data.
        setClickListenerSafe(infoIcon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onInfoClick();
                }
            }
        });
    }

    /**
     * Each of these checks looks up a layout id by name on every call and compares it with
     * layoutType.
     */
    public final boolean isImageLayout() {
        return layoutType == ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 5));
    }

    public final boolean isFlipLayout() {
        return layoutType == ResourceIds.getLayoutId(StringDecoder2.decode(new byte[]{}, 31));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isButtonLayout() {
        return layoutType == ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 69));
    }

    public final boolean isTemplateMatched() {
        return adInfo.getTemplateType().equals(StringDecoder.decode(new byte[]{}, 110));
    }

    /**
     * Only notifies the listener; it does not change this view's visibility.
     */
    public void dismiss() {
        LogUtils.error(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 59));
        if (viewListener != null) {
            viewListener.onClose();
        }
    }

    public void show() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 255));
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onAdShown(this);
        }
    }

    /**
     * Looks up the button again through contentView and sets its text from the ad's banner text.
     * It then ellipsizes the text once the button has been laid out.
     */
    public final void bindBannerButton() {
        TextView bt = (TextView) ViewUtils.findViewWithArea(contentView, ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 102)), ClickAreaType.TYPE_BUTTON);
        if (bt != null) {
            // Set button copy
            bt.setText(adInfo.getBannerText());

            // Add click area
            bt.setOnClickListener(getBannerViewClickListener());

            ViewUtils.ellipsizeWhenLaidOut(bt);
        }
    }

    /**
     * Always returns the superclass result, so touches still reach the child views; this method
     * only records data for click reporting. ACTION_DOWN stores the press time and position in a
     * fresh AdTrackParams. ACTION_UP stores the release position and this view's size, then checks
     * whether the gesture was a tap. Other actions, such as move and cancel, are ignored.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            bivUnusedLongValue = System.currentTimeMillis();
            clickInfo = new AdTrackParams();
            clickInfo.upX = (int) ev.getX();
            clickInfo.touchX = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            clickInfo.downY = (int) ev.getX();
            clickInfo.downX = (int) ev.getY();
            clickInfo.height = getWidth();
            clickInfo.upY = getHeight();
            float offsetX = Math.abs(clickInfo.downY - clickInfo.upX);
            float offsetY = Math.abs(clickInfo.downX - clickInfo.touchX);
            float duration = Math.abs(System.currentTimeMillis() - bivUnusedLongValue);
            // Example: with touchSlop 24, down at (100,50) and up at (110,55) after 80 ms, the
            // offsets are 10 and 5. The larger one, 10, is below 24, so if the tap timeout is
            // above 80 ms the screen position is recorded.
            if (Math.max(offsetX, offsetY) < touchSlop && duration < ViewConfiguration.getTapTimeout()) {
                int[] screenPos = new int[2];
                getLocationOnScreen(screenPos);

                clickInfo.width = screenPos[0];
                clickInfo.touchY = screenPos[1];
            }
        }
        // Child click handlers fire after ACTION_UP has passed through here, so onAdClick sees
        // this gesture's data.
        return super.onInterceptTouchEvent(ev);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // The template type decides which layout resource is used, and therefore which branch
        // setImage and initViews take.
        layoutType = ScreenLayoutHelper.getCaptionResource(adInfo.getTemplateType());
        contentView = (ViewGroup) ViewUtils.inflateAndAttach(appContext, layoutType, this);

        initViews();

        String imgLocalPath = adInfo.getImgLocalPath();
        // With no local image path the ad is dismissed and show() is never called.
        if (TextUtils.isEmpty(imgLocalPath)) {
            dismiss();
        } else {
            setImage(imgLocalPath);
        }
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public interface BannerViewListener {
        void onAdShown(BannerAdView bannerView);

        void onClose();

        void onAdClick(View view, AdTrackParams clickInfo);

        void onInfoClick();
    }

}
