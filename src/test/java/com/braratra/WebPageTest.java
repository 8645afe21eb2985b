/*
 * Tests WebViewActivity2, the in-app web page, as PageLauncher starts it: its WebView settings,
 * the retry overlay on page errors, results set from script calls, and the confirmation dialog
 * before a download. Every test opens the page through PageLauncher from a plain host activity,
 * then builds the page from the intent the host started, and calls its inner client, bridge and
 * download handler directly.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import com.ss.qxds.mi.R;

import app.core.module.feature.page.PageLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private WebViewActivity2 openPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL, title and null extra go through PageLauncher, so the page gets its arguments
        // exactly as the app passes them.
        PageLauncher.getInstance().openPage(host, "https://example.org/a", "T", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), started.getComponent().getClassName());
        // The page is built from the intent the host started, not from a fresh one, so it reads
        // what PageLauncher put in.
        return Robolectric.buildActivity(WebViewActivity2.class, started).setup().get();
    }

    @Test
    public void pageReadsItsUrlUnderTheHiddenKeyAndClosesWithAToast() {
        WebViewActivity2 page = openPage();
        // Mixed content stays refused on the WebView even though the page is already closing.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void errorShowsRetryOverlayAndScriptAndButtonsSetTheResult() {
        WebViewActivity2 page = openPage();
        // The older error callback with code -2 marks the page as failed and shows the retry
        // overlay.
        page.new PageClient().onReceivedError(page.webView, -2, "down", "https://example.org/a");
        assertEquals(1, page.errorState);
        assertEquals(View.VISIBLE, page.overlayLayout.getVisibility());
        // The retry button hides the overlay again.
        page.findViewById(R.id.qiv).performClick();
        assertEquals(View.GONE, page.overlayLayout.getVisibility());

        page.new JsBridge().jumpTo("lvl");
        // Each script call sets the activity result, and the later call replaces the earlier one:
        // jumpTo gives 3, giveReward gives 2.
        assertEquals(3, shadowOf(page).getResultCode());
        page.new JsBridge().giveReward("gold");
        assertEquals(2, shadowOf(page).getResultCode());
        // The reward name travels in the result intent under an empty-string key.
        assertEquals("gold", shadowOf(page).getResultIntent().getStringExtra(""));
    }

    // a failed image or script leaves the page as it is: only the page itself shows the retry overlay
    @Test
    public void failedSubresourceLeavesThePage() {
        WebViewActivity2 page = openPage();
        // The proxy answers false to every method, so the request reports that it is not for the
        // main frame.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        page.new PageClient().onReceivedError(page.webView, image, null);
        // errorState stays 0 because only an error for the main frame counts.
        assertEquals(0, page.errorState);
    }

    @Test
    public void downloadLinkAsksFirstThenHandsOnToTheDownloadCode() {
        WebViewActivity2 page = openPage();
        // Starting a download only shows a confirmation dialog; nothing is fetched until its
        // positive button is pressed.
        page.new DownloadHandler().onDownloadStart("https://example.org/g.apk", "", "", "", 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // DownloadTask looks its DownloadManager up under a hidden service name: the download ends there
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download task is posted to the main looper, so the exception comes out when the
        // looper runs, not from the click.
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
