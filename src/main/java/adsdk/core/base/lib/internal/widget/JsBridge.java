/*
 * Methods that JavaScript in a WebView page can call. Each one logs a line and, when a
 * TemplateAdCallback is set, forwards a close, a permission click, a privacy click or an ad click
 * with its url. With a null callback each call only logs.
 */
package adsdk.core.base.lib.internal.widget;

import android.webkit.JavascriptInterface;

import app.device.util.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import template.ad.view.TemplateAdView;

public class JsBridge {
    public TemplateAdView.TemplateAdCallback callback;

    public JsBridge(TemplateAdView.TemplateAdCallback callback) {
        this.callback = callback;
    }

    /**
     * The annotation is what lets page script call the method on current Android versions. Such
     * calls arrive on the WebView's bridge thread, not the main thread, and the callback runs on
     * that thread.
     */
    @JavascriptInterface
    public void onClose() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 51));
        if (callback != null) {
            callback.onClose();
        }
    }

    @JavascriptInterface
    public void clickAppPermission() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 217));
        if (callback != null) {
            callback.onPermissionClick();
        }
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 117));
        if (callback != null) {
            callback.onPrivacyClick();
        }
    }

    /**
     * url is forwarded exactly as the page passed it, including null.
     */
    @JavascriptInterface
    public void onClick(String url) {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 250));
        if (callback != null) {
            callback.onClick(url);
        }
    }
}
