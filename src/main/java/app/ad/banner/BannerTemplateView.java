/*
 * Builds a banner ad view from a BaseAdInfo. bind stores the ad and activity, picks a template
 * type and inflates its layout into this frame. It then looks up the child views the layout has,
 * fills them with ad text, and either loads the local image or reports a fallback. Clicks on the
 * content views go to the single BannerViewListener together with touch data gathered in
 * onInterceptTouchEvent, while the close view reports onClose. The TEMPLATE_2 layout shows a
 * flipping image pair and drives the download button through a BannerAdManager, which release
 * stops and drops.
 */
package app.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;
import app.core.AdInfoCache;
import ad.tracking.events.AdTrackParams;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.OutlineHelper;
import app.device.util.ResourceIds;
import app.device.util.ThreadPools;
import app.device.util.ViewActivities;
import app.device.util.ViewUtils;
import device.identity.DeviceInfo;

/**
 * 横幅广告的模板View，包括了各种子模板view
 */
public final class BannerTemplateView extends FrameLayout {

    /**
     * 模板的状态监听，不区分模板类型，只关心事件的开始和结束
     */
    public BannerViewListener viewListener;

    /**
     * banner订单中的广告描述
     */
    public BaseAdInfo              adInfo;
    /**
     * Context passed to the constructor; bind inflates the template layout with it.
     */
    public Context                 context;
    /**
     * Set by bind and used only as the launch point for openLink, which does nothing once this
     * activity is gone.
     */
    public Activity                activity;
    /**
     * Null until initDownloadController runs in the TEMPLATE_2 path; release stops it and sets it
     * back to null, so the next init builds a new instance.
     */
    public BannerAdManager         downloadController;
    /**
     * 存放banner模板的大view
     */
    public ViewGroup               rootView;
    /**
     * Derived from adInfo in bind; it selects the layout, the image branch in setImage, and the
     * five-elements text color and shadow.
     */
    public BannerAdTemplateType    templateType;
    /**
     * 摘要文字View
     */
    public TextView                summaryView;
    /**
     * TEMPLATE_2模板中的图片view,支持轮播
     */
    public ViewFlipper flipper;
    /**
     * 下载按钮
     */
    public TextView    downloadView;
    /**
     * 非TEMPLATE_2模板中的图片View
     */
    public ImageView                       pictureView;
    /**
     * 整体touch区域
     */
    public ViewGroup                       bannerRoot;
    /**
     * 五要素view
     */
    public MimoTemplateFiveElementsView    fiveElementsView;

    /**
     * 关闭按钮
     */
    public ImageView                       closeView;

    /**
     * “广告”标识文字
     */
    public TextView                        adMarkView;

    /**
     * 前进按钮
     */
    public ImageView forwardView;

    /**
     * touch事件监测
     */
    public long    touchDownTime;
    /**
     * touch事件监测
     */
    public int     touchSlop = -1;
    /**
     * touch事件监测
     */
    public AdTrackParams touchInfo = new AdTrackParams();

    public BannerTemplateView(Context context) {
        this(context, null);
    }

    public BannerTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; only the context is stored, and the child views stay null until
     * bind inflates a layout.
     */
    public BannerTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 返回一个click的监听
     */
    private OnClickListener getBannerViewClickListener() {
        // A new listener is built on each call, and it reads viewListener and touchInfo when the
        // click happens, so it reports the touch data of the latest gesture; a null viewListener
        // makes the click do nothing.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * 设置banner图片
     *
     * @param imagePath 图片的本地路径
     */
    private void setImage(final String imagePath) {
        // The task is submitted to the shared executor but only posts back to the main thread, so
        // all view work, image loading and the final show() run on the main thread after bind has
        // returned.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            flipper.removeAllViews();

                            // Old children are removed first so a repeated call does not stack
                            // images; two ImageViews then load the same path so the flipper has
                            // two children to alternate between.
                            for (int i = 0; i < 2; i++) {
                                ImageView v = new ImageView(getContext());
                                RequestBuilder<Drawable> rb = Glide.with(getContext()).load(imagePath).centerCrop();
                                rb.error(ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 18)))
                                        .placeholder(ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 9))).into(v);
                                flipper.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }

                            // Rounded outline clipping, with a radius of 2.18 dp converted to
                            // pixels, needs Lollipop or later; on older devices the corners stay
                            // square.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new OutlineHelper(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // Switches image every 3000 ms; the download button controller is
                            // started only in this template branch.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            initDownloadController();
                        } else {
                            Glide.with(getContext()).load(imagePath).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        // Reached in both branches, so onShown fires once per setImage, right
                        // after the image requests are issued.
                        show();
                    }
                });

            }
        });
    }

    /**
     * 初始化下载按钮的控制器
     */
    public final void initDownloadController() {
        // Does nothing when the template layout has no download button.
        if (downloadView == null) {
            return;
        }
        // A running controller is stopped before it is attached again, and an existing instance is
        // reused; calling this twice stops, re-attaches and restarts the same controller instead
        // of creating a second one.
        if (this.downloadController != null && this.downloadController.isRunning()) {
            this.downloadController.stop();
        }
        if (this.downloadController == null) {
            this.downloadController = new BannerAdManager(false);
        }
        this.downloadController.attach(downloadView);
        this.downloadController.start();
    }

    /**
     * 绑定view和其他对象
     *
     * @param activity 用于跳转的Activity
     * @param adInfo   广告描述
     */
    public void bind(Activity activity, BaseAdInfo adInfo) {
        // Order matters: templateType must be known before inflating, and initViews needs rootView
        // and adInfo before setImage can use the flipper or picture view. Set the view listener
        // before calling bind, because showFallback reports synchronously from here.
        this.adInfo = adInfo;
        this.activity = activity;

        templateType = BannerAdTemplateType.typeOf(adInfo);
        rootView =  (ViewGroup)ViewUtils.inflateAndAttach(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        initViews();
        String imgPath = adInfo.getImgLocalPath();
        // An empty or null local path skips image loading and show(), so the visibility is left
        // unchanged and only onFallback is reported.
        if (TextUtils.isEmpty(imgPath)) {
            showFallback();
        } else {
            setImage(imgPath);
        }
    }

    /**
     * Child views vary by template and may be null, so listeners are attached only to views the
     * layout contains.
     */
    public final void setClickListenerIfPresent(View view, OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * Opens url in the web view activity from the bound activity. The ad is first put in
     * AdInfoCache under its id, and that id travels in the intent. Any exception during launch is
     * caught and logged, so a failed jump never reaches the caller.
     */
    public final void openLink(String url) {
        try {
            // url为空或Activity已不可用时不跳转
            if (TextUtils.isEmpty(url) || ViewActivities.isActivityGone(activity)) {
                return;
            }
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent webIntent = new Intent(activity, WebViewActivity.class);
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            webIntent.putExtra(StringDecoder.decode(new byte[]{}, 166), adInfo.getId());
            webIntent.putExtra(StringDecoder.decode(new byte[]{}, 18), url);
            webIntent.putExtra(ByteStringDecoder.decode(new byte[]{}, 24), ByteStringDecoder.decode(new byte[]{}, 155));
            activity.startActivity(webIntent);

            LogUtils.info(ByteStringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 47));
        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 89), e);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops flipping, clears the button animation, and stops and drops the controller. Every
        // step is null-guarded, so calling release before bind or calling it twice does nothing
        // extra.
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 24), ByteStringDecoder.decode(new byte[]{}, 188));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (downloadController != null) {
            downloadController.stop();
            downloadController = null;
        }
    }

    /**
     * 初始化view，找到模板里面对应的view
     */
    public final void initViews() {

        // Each lookup also passes a ClickAreaType for its view, while the close view below is
        // found without one. Any of these may be null when the template layout lacks the id.
        summaryView = (TextView) ViewUtils.findViewWithArea(rootView,
                ResourceIds.getId(StringDecoder.decode(new byte[]{}, 182)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findViewWithArea(rootView,
                ResourceIds.getId(StringDecoder.decode(new byte[]{}, 75)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findViewWithArea(rootView,
                ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 236)), ClickAreaType.TYPE_BUTTON);
        pictureView = (ImageView) ViewUtils.findViewWithArea(rootView,
                ResourceIds.getId(StringDecoder.decode(new byte[]{}, 116)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findViewWithArea(rootView,
                ResourceIds.getId(StringDecoder.decode(new byte[]{}, 95)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithArea(rootView,
                ResourceIds.getId(StringDecoder.decode(new byte[]{}, 53)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findView(rootView,
                ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 4)));
        forwardView = (ImageView) ViewUtils.findViewWithArea(rootView,
                ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 177)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewWithArea(rootView,
                ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 96)), ClickAreaType.TYPE_OTHER);

        // All content views share the same forwarding click behaviour; the close view instead
        // reports onClose.
        setClickListenerIfPresent(summaryView, getBannerViewClickListener());
        setClickListenerIfPresent(downloadView, getBannerViewClickListener());
        setClickListenerIfPresent(bannerRoot, getBannerViewClickListener());
        setClickListenerIfPresent(adMarkView, getBannerViewClickListener());
        setClickListenerIfPresent(forwardView, getBannerViewClickListener());
        setClickListenerIfPresent(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });

        // Text comes from adInfo: the banner text on the button, the ad mark spannable and the
        // summary.
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }

        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }

        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }

        // Receives the app name, developer, version, privacy and permission from adInfo, together
        // with the template's text color and shadow setting. Both of its item callbacks hand the
        // given url to openLink, where empty urls are ignored.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openLink(url);
                }

                @Override
                public void b(View view, String url) {
                    openLink(url);
                }
            });
        }
    }

    /**
     * 当图片素材的本地路径为空的时候使用该方法，并且通知广告外层
     */
    public void showFallback() {
        // Logs a warning and reports onFallback; the view is not made visible here.
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 32));
        if (viewListener != null) {
            viewListener.onFallback();
        }
    }

    /**
     * 展示模板并且通知广告模板展示成功
     */
    public void show() {
        // Makes the view visible before notifying onShown, so the listener receives a visible
        // view.
        LogUtils.debugLine(ByteStringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 45));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    /**
     * 返回广告区域
     *
     * @return 整体touch区域
     */
    public ViewGroup getBannerRoot() {
        // Null when the template has no root touch area.
        return bannerRoot;
    }

    /**
     * 返回广告下载按钮
     *
     * @return 下载按钮
     */
    public TextView getDownLoadView() {
        // Null when the template has no download button.
        return downloadView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // touchSlop starts at -1 and is read from ViewConfiguration on the first event, then
        // cached.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        // Each DOWN replaces touchInfo with a fresh object, so data from an earlier gesture is
        // never mixed in; the down x goes into upX and the down y into touchX.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new AdTrackParams();
            touchInfo.upX = (int) e.getX();
            touchInfo.touchX = (int) e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // On UP the up x goes into downY and the up y into downX, with the view width in
            // height and the view height in upY; disX and disY compare these with the down values
            // stored above.
            touchInfo.downY = (int) e.getX();
            touchInfo.downX = (int) e.getY();
            touchInfo.height = getWidth();
            touchInfo.upY = getHeight();
            float disX = Math.abs(touchInfo.downY - touchInfo.upX);
            float disY = Math.abs(touchInfo.downX - touchInfo.touchX);
            float lastTime = Math.abs(System.currentTimeMillis() - touchDownTime);

            // 只有轻点时才记录view在屏幕上的位置
            if (disX < touchSlop && disY < touchSlop && lastTime < ViewConfiguration.getTapTimeout()) {
                // Example: with a slop of 16 px, a down at (10, 20) and an up at (14, 22) after 80
                // ms give disX 4 and disY 2, both below the slop. If 80 ms is also under the tap
                // timeout, the view's screen x goes into width and its screen y into touchY; a
                // drag leaves both unset by this method.
                int[] ll = new int[2];
                getLocationOnScreen(ll);
                touchInfo.width = ll[0];
                touchInfo.touchY = ll[1];
            }
        }

        // Always defers to FrameLayout, so touch data is only observed and children still receive
        // the events, including the clicks that read touchInfo.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Can be set at any time because callbacks read the field when they fire, but an onFallback
     * raised during bind is missed if the listener is set afterwards.
     */
    public void setViewListener(BannerViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * banner广告模板的监听，不区分模板类型，只关心事件的开始和结束
     */
    public interface BannerViewListener {

        /**
         * 模板展示成功时回调
         *
         * @param view
         *            被展示的banner模板
         */
        void onShown(BannerTemplateView view);

        /**
         * 关闭按钮被点击时回调
         */
        void onClose();

        /**
         * 点击事件回调，bannerView中所有的点击事件都在这里
         * @param view 被点击的view
         * @param touchInfo 点击详细信息
         */
        void onClick(View view, AdTrackParams touchInfo);

        /**
         * 图片素材不可用时回调
         */
        void onFallback();
    }


}
