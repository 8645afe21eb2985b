/*
 * Exercises the ad resource cache through its listener callbacks. It covers repeated requests
 * through the shared AdCacheManager, wifi-only downloads, a CacheManager whose store cannot open,
 * and DiskLruCache editing, eviction and reload from its journal. A final test runs the exposure
 * checker on a view that is never attached. Listeners are added before a request and removed after
 * it, because the manager is a singleton shared across tests.
 */
package app.ads.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import adsdk.core.base.lib.internal.widget.ExposureChecker;
import android.os.Handler;
import android.os.Looper;
import app.http.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    /**
     * Results go into a blocking queue because the callback may arrive on another thread. The
     * 10-second poll returns null when no callback comes, so the caller's assertion fails instead
     * of hanging.
     */
    private static String await(CacheManager cache, String url) throws Exception {
        LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        CacheManager.Listener listener = new CacheManager.Listener() {
            public void onSuccess(String u) {
                results.add("ok " + u);
            }

            public void onFailure(String u) {
                results.add("failed " + u);
            }
        };
        cache.addListener(listener);
        cache.request(url);
        String result = results.poll(10, TimeUnit.SECONDS);
        // Removal keeps this listener from hearing requests made by later calls or tests on the
        // same singleton.
        cache.removeListener(listener);
        return result;
    }

    @Test
    public void startedCacheRequestEndsAtTheHiddenMethodNameAndCanBeRetried() throws Exception {
        // Touches the Robolectric application before the singleton is fetched.
        RuntimeEnvironment.getApplication();
        AdCacheManager cache = AdCacheManager.getInstance();
        try (LocalServer server = new LocalServer()) {
            String url = server.url("/a.png");
            assertEquals("failed " + url, await(cache, url));
            // The second request fails the same way, so the failed url was not left blocked from
            // being requested again.
            assertEquals("failed " + url, await(cache, url));
            // A failed download leaves no cached path for the url.
            assertNull(cache.getCachePath(url));
        }
    }

    // a wifi-only download off wifi fails at once and leaves the url free to be asked for again
    @Test
    public void wifiOnlyDownloadOffWifiFailsAndMayBeAskedAgain() {
        RuntimeEnvironment.getApplication();
        AdCacheManager cache = AdCacheManager.getInstance();
        String url = "http://127.0.0.1:1/wifi.png";
        List<String> results = new ArrayList<>();
        CacheManager.Listener listener = new CacheManager.Listener() {
            public void onSuccess(String u) {
                results.add("ok");
            }

            public void onFailure(String u) {
                results.add("failed");
            }
        };
        cache.addListener(listener);
        // A plain ArrayList is read right after these calls with no wait, so both failures must be
        // delivered before requestDownload returns.
        cache.requestDownload(url, true);
        cache.requestDownload(url, true);
        cache.removeListener(listener);
        assertEquals("[failed, failed]", results.toString());
    }

    // a cache folder that cannot be made leaves downloads failing instead of crashing
    @Test
    public void unopenableCacheFolderFailsDownloads() throws Exception {
        // createTempFile makes a regular file, so its path cannot be opened as a cache folder.
        File file = File.createTempFile("cache", "");
        CacheManager cache = new CacheManager(DiskCacheStore.open(file.getPath(), 10), new FileDownloader(RuntimeEnvironment.getApplication()));
        assertEquals("failed http://127.0.0.1:1/a.png", await(cache, "http://127.0.0.1:1/a.png"));
    }

    @Test
    public void diskCacheKeepsOneEditorDropsEldestAndReopensFromJournal() throws Exception {
        File dir = Files.createTempDirectory("lru").toFile();
        // This cache has a size limit of 10 bytes. Worked case: a (6 bytes) plus b (6 bytes) is
        // 12, over the limit, so a is evicted by the flush.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        DiskLruCache.Entry a = cache.edit("a");
        // A second editor for a key that already has an open edit is refused with null.
        assertNull(cache.edit("a"));
        Files.write(new File(a.getString(0)).toPath(), new byte[6]);
        a.commit();
        DiskLruCache.Entry b = cache.edit("b");
        Files.write(new File(b.getString(0)).toPath(), new byte[6]);
        b.commit();
        DiskLruCache.Entry c = cache.edit("c");
        Files.write(new File(c.getString(0)).toPath(), new byte[1]);
        // Aborting discards c's one byte, so c is never readable.
        c.abort();
        cache.flush();
        assertNull(cache.get("a"));
        assertNull(cache.get("c"));
        // A new instance over the same folder rebuilds its entries from the journal, and b's file
        // still holds its 6 bytes.
        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10);
        assertEquals(6, new File(reopened.get("b").getString(0)).length());
    }

    @Test
    public void exposureNeverCountsADetachedView() {
        View view = new View(RuntimeEnvironment.getApplication());
        // measure gives the view a size, but it is never added to a window.
        view.measure(100, 100);
        int[] shown = new int[1];
        ExposureChecker checker = new ExposureChecker(new Handler(Looper.getMainLooper()), view, () -> shown[0]++);
        // The unattached view fails the half-visible test.
        assertFalse(checker.isViewVisible(view, 0.5));
        checker.run();
        // One second of posted checks passes on the main looper without the exposure callback
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, shown[0]);
    }
}
