/*
 * A FrameLayout that stacks a WebView and a hidden error TextView. loadUrl records each address in
 * HistoryHelper before loading and hides the error text, while showError puts a message over the
 * page. A WebViewClient sets the ready flag once a page finishes, and a WebViewKeyListener is
 * given this view to handle key presses.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayDeque;

/**
 * SDK 网页容器：自己记录打开过的地址，返回键先回到上一地址
 */
public class SdkWebView extends FrameLayout {
    public final HistoryHelper historyHelper = new HistoryHelper();
    private final WebView webView;
    private final TextView errorView;
    private boolean ready;

    public static class HistoryHelper {
        private final ArrayDeque<String> urls = new ArrayDeque<>();

        void push(String url) {
            // Loading the address already on top adds no entry, so a reload does not make back
            // land on the same page; url must not be null.
            if (!url.equals(urls.peekLast())) {
                urls.addLast(url);
            }
        }

        // 去掉当前地址，返回上一个；没有时为空
        public String gobackHistory() {
            // Needs both a current and a previous entry: with [a, b, c] it drops c and returns b,
            // leaving [a], and the caller's loadUrl(b) then pushes b back on top.
            if (urls.size() < 2) {
                return null;
            }
            urls.removeLast();
            return urls.removeLast();
        }
    }

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Never reset to false, so isReady stays true after the first page finishes, even
                // while a later page loads.
                ready = true;
            }
        });
        webView.setOnKeyListener(new WebViewKeyListener(this));
        addView(webView);
        errorView = new TextView(context);
        // Added after the WebView, so when visible it draws above the page in the frame.
        errorView.setVisibility(GONE);
        addView(errorView);
    }

    public static boolean isReady(SdkWebView view) {
        return view.ready;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        historyHelper.push(url);
        errorView.setVisibility(GONE);
        webView.loadUrl(url);
    }

    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(VISIBLE);
    }
}
