/*
 * Handles key events for an SdkWebView, acting only on a back-key press (ACTION_DOWN). When
 * SdkWebView.isReady reports true, it first tries a URL taken from the view's history helper, then
 * the inner WebView's own back stack, and consumes the event only if one of them navigated. When
 * isReady reports false, it shows an error and always consumes the event.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 处理WebView返回按键：容器未就绪时提示错误并消费事件；能回退时回退并消费事件，否则不消费事件
 */
public class WebViewKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapped view whose history helper, inner WebView and error display onKey drives; set
     * once in the constructor.
     */
    public final SdkWebView webView;

    public WebViewKeyListener(SdkWebView sdkWebView) {
        webView = sdkWebView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Patch hook: when the proxy reports a supported redirect for this method, its boolean
        // result is returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect,
                false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean consume = false;
        // Only the down action is handled, so the matching up event and every other key fall
        // through to return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (SdkWebView.isReady(webView)) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 70),
                            StringDecoder.decode(new byte[]{}, 15));
                    Logger.e(StringDecoder2.decode(new byte[]{}, 150));
                    // The helper's history takes precedence over the WebView's back stack; a
                    // non-empty result is loaded as a new URL rather than by stepping back.
                    String back = webView.historyHelper.gobackHistory();
                    Logger.e(StringDecoder.decode(new byte[]{}, 142) + back);
                    if (!TextUtils.isEmpty(back)) {
                        webView.loadUrl(back);
                        consume = true;
                    } else if (webView.getWebView().canGoBack()) {
                        webView.getWebView().goBack(); // goBack()表示返回webView的上一页面
                        consume = true;
                    }
                    // false here leaves the back press unconsumed so other handlers receive it
                    // when neither history source had anything to go back to.
                    return consume;
                } else {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 61));
                    webView.showError(StringDecoder2.decode(new byte[]{}, 178));
                    return true;
                }
            }
        }
        return false;
    }
}
