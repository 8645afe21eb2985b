/*
 * Builds and sizes a banner ad view from the values the ad SDK holder supplies. initLayout must
 * run first: it records the ad type, then either builds a bare white frame around an
 * AdContainerView or inflates a layout with extra controls. configure then reads four integer
 * settings and the screen size and picks one of three sizing paths from the ad type and source.
 * The clicked flag and the adType value that configure leaves behind steer later click handling.
 * Media arrives through addChildView or addBitmap, and both place it in adView.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adwidget.AdContainerView;
import com.ss.qxds.mi.R;

import app.bridge.util.ViewHelper;
import ad.mediation.manager.AdManager2;
import ads.core.ad.feed.FeedAdHolder;
import ads.core.ad.feed.FeedAdViewHolder;
import app.ad.view.overlay.AdViewBase;
import app.ui.DensityUtil;
import ads.core.runtime.util.view.ViewRecycler;
import app.util.DebugLog;
import app.util.DeviceInfoUtils;
import app.util.IntPair;
import app.config.parser.SplashConfig;
import sdk.bridge.runtime.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class BannerAdView extends AdViewBase {

    /**
     * Null when initLayout takes the bare-frame path, because only the inflated layout supplies
     * this view and the other image views below.
     */
    public ImageView touchArea;
    public ViewGroup rootView;
    public AdContainerView adView;
    public RelativeLayout containerLayout;
    public ImageView actionButton;
    public ImageView badgeView;
    public ImageView closeButton;
    public ImageView closeIcon;

    /**
     * Log tag used by every DebugLog call in this class.
     */
    public String adTag = StringDecoder2.decode(new byte[]{}, 255);
    public String adType;
    /**
     * Set by configure only when the SDK reports a positive touch count for one source, and
     * onClick reads it afterwards.
     */
    public boolean clicked = false;

    public BannerAdView(Context context, FeedAdHolder adHolder) {
        super(context, adHolder);
    }

    public static String getAdTag(BannerAdView view) {
        return view.adTag;
    }

    /**
     * Centers the child at its natural size inside adView, then passes it to
     * ViewHelper.awaitLayout once it is attached.
     */
    @Override
    public void addChildView(View childView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adView.addView(childView, params);
        ViewHelper.awaitLayout(childView);
    }

    /**
     * Fills the width and keeps the bitmap's proportions with FIT_CENTER, so a wide image is
     * letterboxed vertically rather than cropped.
     */
    @Override
    public void addBitmap(Bitmap bitmap) {
        ImageView bannerImage = new ImageView(getContext());
        bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bannerImage.setImageBitmap(bitmap);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;

        adView.addView(bannerImage, param);
    }

    @Override
    public void onClick() {

        // An empty or null source becomes "", so the comparison below simply fails instead of
        // throwing.
        String adSource = !TextUtils.isEmpty(sdk.getSource()) ? sdk.getSource().toLowerCase() : "";

        // Acts only when three conditions hold: the source matches, configure set clicked, and
        // adType still equals the decoded value. The close button is then grown to the 20 dp
        // maximum that configure allows.
        if (TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 93))) {
            if (clicked && StringDecoder2.decode(new byte[]{}, 172).equals(adType)) {
                DebugLog.printDebug(adTag, StringDecoder2.decode(new byte[]{}, 251));
                resizeCloseButton(20f);
            }
        }
    }

    @Override
    public void initLayout() {
        FrameLayout.LayoutParams params;
        // Cached here because configure branches on this field and may overwrite it.
        adType = sdk.getType();

        if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 74))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            adView = new AdContainerView(getContext());
            rootView.addView(adView);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // The inflated layout supplies every optional control, and each is fetched by id once
            // and kept in a field.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ube, null);
            containerLayout = (RelativeLayout) rootView.findViewById(R.id.d9b);
            adView = (AdContainerView) rootView.findViewById(R.id.tpg);
            actionButton = (ImageView) rootView.findViewById(R.id.l8y);
            badgeView = (ImageView) rootView.findViewById(R.id.di7);
            touchArea = (ImageView) rootView.findViewById(R.id.pov);
            closeIcon = (ImageView) rootView.findViewById(R.id.nv1);
            closeButton = (ImageView) rootView.findViewById(R.id.emh);

            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The slot records which child is the ad view by the same id that was fetched into adView.
        FeedAdViewHolder.AdSlot adSlot = new FeedAdViewHolder.AdSlot(rootView);
        adSlot.setAdViewId(R.id.tpg);
        this.adSlot = adSlot;

        // Must follow the view lookups above, since each listener is attached only when its view
        // is non-null.
        bindClickListeners();

        trackedViews.add(containerLayout);
        trackedViews.add(adView);
        params.gravity = Gravity.CENTER;

        // rootView gets FrameLayout params here, which configure relies on when it casts
        // rootView's layout params.
        addView(rootView, params);
    }

    /**
     * Reads the SDK each time, so configure's overwrite of the adType field does not show here.
     */
    @Override
    public String getAdType() {
        return sdk.getType();
    }

    @Override
    public boolean configure() {

        // getFirst is used as the screen width and getSecond as the height in the sizing code
        // below.
        IntPair p = DeviceInfoUtils.getScreenSize(AdManager2.getManager().getApplication());
        // These parses run before the try, so a missing or non-numeric value throws out of
        // configure instead of being reported and returning false.
        int xMargin = Integer.parseInt(sdk.readString(StringDecoder.decode(new byte[]{}, 8)));
        int yMargin = Integer.parseInt(sdk.readString(StringDecoder2.decode(new byte[]{}, 1)));
        int xOffset = Integer.parseInt(sdk.readString(StringDecoder2.decode(new byte[]{}, 93)));
        int yOffset = Integer.parseInt(sdk.readString(StringDecoder.decode(new byte[]{}, 52)));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        DebugLog.debug(adTag, StringDecoder2.decode(new byte[]{}, 102) + sdk.getCurrentContext());
        try {
            String adSource;
            if (!TextUtils.isEmpty(sdk.getSource())) {
                adSource = sdk.getSource().toLowerCase();
            } else {
                adSource = "";
            }

            // Resolve the ad type to a branch index via its string hash
            String currentType = this.adType;
            // Each hash is checked first and then confirmed with equals, so a collision cannot
            // select the wrong branch. A null adType throws here, and the catch below handles it.
            int hashCode = currentType.hashCode();
            int typeIndex;
            if (hashCode != -1396342996) {
                if (hashCode == -985760068 && currentType.equals(StringDecoder.decode(new byte[]{}, 238))) {
                    typeIndex = 0;
                } else {
                    typeIndex = -1;
                }
            } else if (currentType.equals(StringDecoder.decode(new byte[]{}, 190))) {
                typeIndex = 1;
            } else {
                typeIndex = -1;
            }

            // Index 0 is the full-screen path: height fills the parent and the background takes a
            // decoded color.
            if (typeIndex == 0) {
                int dp10 = DensityUtil.dpToPx(getContext(), 10f);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                int bgColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 156));
                setBackgroundColor(bgColor);

                // For this source the container becomes a square whose side is the screen width,
                // for example 1080 x 1080 on a 1080-wide screen.
                if (TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 152))) {
                    ViewGroup.LayoutParams layoutParam = containerLayout.getLayoutParams();
                    layoutParam.width = p.getFirst();
                    layoutParam.height = p.getFirst();
                    containerLayout.setLayoutParams(layoutParam);
                }

                if (TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 193))
                        || TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 130))
                        || TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 231))) {

                    containerLayout.setPadding(dp10, dp10, dp10, dp10);
                    containerLayout.setBackgroundResource(R.drawable.zvd);
                    // Page index 0 shows only the badge, and any other page shows the kgb view
                    // together with the action button.
                    if (SplashConfig.getInstance().getPageIndex() == 0) {
                        badgeView.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.kgb).setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 156))) {
                    int touchCount = sdk.getIntValue(StringDecoder.decode(new byte[]{}, 124));
                    DebugLog.printDebug(adTag, StringDecoder2.decode(new byte[]{}, 108) + touchCount);
                    if (touchCount > 0) {
                        clicked = true;
                        touchArea.setVisibility(View.VISIBLE);
                        closeIcon.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        // Clamps the touch count to 10–20 dp before resizing. For example, 25
                        // becomes 20, 5 becomes 10 and 14 stays 14.
                        resizeCloseButton(touchCount >= 20 ? 20 : (touchCount < 10 ? 10 : (float) touchCount));
                    }
                }
            } else if (typeIndex == 1) {
                // Index 1 discards the earlier params and centers the view at full width with
                // wrap-content height.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                // Every other type falls back to a decoded type value and sizes the view from the
                // SDK's margins and offsets.
                adType = StringDecoder.decode(new byte[]{}, 49);
                // If the box would run past the bottom edge, its width shrinks to the room that is
                // left and it is centered horizontally. For example, with a 1080x1920 screen,
                // yOffset 1500 and yMargin 600, the width becomes 420 and xOffset becomes
                // (1080-420)/2 = 330.
                if (yOffset + yMargin > p.getSecond()) {
                    xMargin = p.getSecond() - yOffset;
                    xOffset = (p.getFirst() - xMargin) / 2;
                } else if (yOffset > p.getSecond()) {
                    sdk.report(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 191), "", "");
                    return false;
                }

                // For this source a width under 240 dp is raised to a 240 dp square.
                if (TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 129))) {
                    if (xMargin < DensityUtil.dpToPx(SdkManager.instance().getCurrentContext(), 240f)) {
                        yMargin = DensityUtil.dpToPx(SdkManager.instance().getCurrentContext(), 240f);
                        xMargin = yMargin;
                    }
                }
                params.width = xMargin;
                params.height = yMargin;
                params.topMargin = yOffset;
                params.leftMargin = xOffset;

                // The root's height is 90% of the width, truncated, and both params are given it.
                // A width of 420 gives 378.
                if (TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 254))) {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    frameLayoutParams.height = (int) (xMargin * 0.9);
                    params.height = frameLayoutParams.height;
                    rootView.setLayoutParams(frameLayoutParams);
                }
                // Writes the final geometry back into the SDK store under four decoded keys.
                sdk.putValue(StringDecoder2.decode(new byte[]{}, 154), "" + xMargin);
                sdk.putValue(StringDecoder.decode(new byte[]{}, 59), "" + yMargin);
                sdk.putValue(StringDecoder2.decode(new byte[]{}, 233), "" + xOffset);
                sdk.putValue(StringDecoder.decode(new byte[]{}, 140), "" + yOffset);

                if (TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 153))
                        || TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 117))) {
                    int dp5 = DensityUtil.dpToPx(getContext(), 5f);
                    containerLayout.setPadding(dp5, dp5, dp5, dp5);
                    containerLayout.setBackgroundResource(R.drawable.zvd);
                    badgeView.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams param = adView.getLayoutParams();
                // When ViewRecycler reports the active activity as inactive, adView is also forced
                // to a 1:1 aspect ratio with scale mode 0, and in both cases it fills the width.
                if (!ViewRecycler.isActive(SdkManager.instance().getActiveActivity())) {
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adView.setAspectRatio(1.0f);
                    adView.setScaleMode(0);
                } else {
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                adView.setLayoutParams(param);
            }
            // Applies whichever params the chosen branch produced.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any exception inside the try is reported to the SDK and logged with the current
            // context, and configure then returns false.
            sdk.report(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 19), "", "");
            DebugLog.debugWithThrowable(adTag, StringDecoder.decode(new byte[]{}, 201) + sdk.getCurrentContext() + StringDecoder2.decode(new byte[]{}, 209), e);
            return false;
        }
    }

    /**
     * The action button, badge and close button all lead to handleClose. The touch area only logs.
     */
    public final void bindClickListeners() {
        if (actionButton != null) {
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClose();
                }
            });
        }
        if (badgeView != null) {
            badgeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClose();
                }
            });
        }

        if (touchArea != null) {
            touchArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch event, so none reaches the views beneath
                    // the touch area.
                    DebugLog.printDebug(BannerAdView.getAdTag(BannerAdView.this), StringDecoder.decode(new byte[]{}, 249));
                    return true;
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.printDebug(BannerAdView.getAdTag(BannerAdView.this), StringDecoder2.decode(new byte[]{}, 203));
                    handleClose();
                }
            });
        }

        // An empty listener still makes this view clickable, so it absorbs taps that no child
        // handles.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Takes a size in dp. At 10 dp or less the button first gets a copy of its params with fixed
     * 22-pixel top and left margins.
     */
    public final void resizeCloseButton(float dp) {
        if (dp <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(params);
        }
        // After the copy above, getLayoutParams returns the new params, so the width and height
        // set here apply to them, and requestLayout makes the new size take effect.
        closeButton.getLayoutParams().width = DensityUtil.dpToPx(SdkManager.instance().getApplication(), dp);
        closeButton.getLayoutParams().height = DensityUtil.dpToPx(SdkManager.instance().getApplication(), dp);
        closeButton.requestLayout();
    }

}
