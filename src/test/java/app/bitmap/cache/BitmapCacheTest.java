/*
 * Checks that an image stored in the bitmap cache is written under the SHA-1 hex of its url and is
 * later served from disk. The callback must be delivered on the main looper, and no request may
 * reach the local server. Each event is recorded as one string, so a single list comparison checks
 * the outcome, the width and the thread together.
 */
package app.bitmap.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import app.http.LocalServer;
import app.util.HashUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
    final List<String> events = new CopyOnWriteArrayList<>();
    final BitmapCache.LoadCallback callback = new BitmapCache.LoadCallback() {
        public void onSuccess(String url, Bitmap bitmap) {
            // Records the bitmap width and whether the callback ran on the main looper. A disk hit
            // for the 40x30 image reads "ok 40 true".
            events.add("ok " + bitmap.getWidth() + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        public void onFailure(String url, String error) {
            events.add("fail");
        }
    };

    @Test
    public void aStoredImageIsFoundUnderItsSha1AndLoadedFromDiskOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (LocalServer server = new LocalServer()) {
            String url = server.url("/icon.jpg");
            BitmapCache cache = BitmapCache.getInstance();
            cache.compressAndStore(context, 90, url, image);
            // Reads the app's private directory returned by getDir("") and takes its first entry,
            // expecting the stored file there.
            File[] files = context.getDir("", Context.MODE_PRIVATE).listFiles();
            assertEquals(HashUtils.sha1Hex(url), files[0].getName());

            cache.loadImage(context, url, callback);
            // Polls up to 100 times with a 50 ms sleep, idling the main looper each round so the
            // posted callback can run.
            for (int i = 0; i < 100 && events.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of("ok 40 true"), events);
            // served from disk: the server was never asked
            assertTrue(server.requests.isEmpty());
        }
    }
}
