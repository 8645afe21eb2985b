/*
 * A frame layout that hosts one WebView to render template ad UI from HTML. The constructor builds
 * the WebView on the application context, enables JavaScript and adds it at full size. loadHtml
 * removes three named JavaScript interfaces, registers a new JsBridge wrapping the current
 * callback and then loads the markup. For that reason setTemplateUIControllerAdListener must be
 * called before loadHtml. On detach the WebView is stopped, destroyed and released.
 */
package app.ui.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import adsdk.core.base.lib.internal.widget.JsBridge;
import template.ad.view.TemplateAdView;

/**
 * 自定义广告UI 打底的View
 * 通过webView来展示模版的广告UI
 */
public class WebTemplateView extends EventRecordFrameLayout {
    /**
     * Passed as the base URL to loadDataWithBaseURL; WebView treats a null base URL as
     * about:blank.
     */
    private static final String BASE_URL = null;

    public WebViewClient webViewClient = new WebViewClient();
    public WebView webView;
    public TemplateAdView.TemplateAdCallback uiControllerListener;

    public WebTemplateView(Context context) {
        super(context);
        setupWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(Context context) {
        // The WebView holds the application context, not the context passed to this view.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        settings.setAllowFileAccess(false);
        // Color 0 is fully transparent, so whatever lies behind this layout shows through the
        // page.
        webView.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty HTML returns before any bridge is touched, leaving the current page as it
        // is.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // Removing these names before adding lets repeated loads proceed without leftover
        // interfaces from earlier calls.
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 194));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 116));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 82));

        // Each load wraps the callback as it is at this moment; a later setter call reaches the
        // page only after the next loadHtml.
        JsBridge mJavascriptBridge = new JsBridge(uiControllerListener);

        webView.addJavascriptInterface(mJavascriptBridge, StringDecoder2.decode(new byte[]{}, 38));
        webView.loadDataWithBaseURL(BASE_URL, html,
                StringDecoder.decode(new byte[]{}, 243),
                StringDecoder2.decode(new byte[]{}, 67), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is taken out of the layout before it is destroyed.
        removeAllViews();
        // The null check means a second detach skips the teardown.
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // The field is cleared so this view no longer references the destroyed WebView.
            webView = null;
        }

    }

    public void setTemplateUIControllerAdListener(TemplateAdView.TemplateAdCallback uiControllerListener) {
        this.uiControllerListener = uiControllerListener;
    }
}
