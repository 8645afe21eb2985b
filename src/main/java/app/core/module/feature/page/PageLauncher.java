package app.core.module.feature.page;

import android.app.Activity;
import android.content.Intent;

import com.braratra.WebViewActivity2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Opens a web page in the app's own WebView activity.
 */
public class PageLauncher {
    private static final PageLauncher INSTANCE = new PageLauncher();

    public static PageLauncher getInstance() {
        return INSTANCE;
    }

    /** title is shown in the page's bar; a non-null btnClose removes the bar's close button. */
    public void openPage(Activity activity, String url, String title, String btnClose) {
        Intent intent = new Intent(activity, WebViewActivity2.class);
        // under the names that WebViewActivity2 reads them by
        intent.putExtra(StringDecoder2.decode(new byte[] {}, 161), url);
        intent.putExtra(StringDecoder.decode(new byte[] {}, 212), title);
        intent.putExtra(StringDecoder.decode(new byte[] {}, 55), btnClose);
        activity.startActivity(intent);
    }
}
