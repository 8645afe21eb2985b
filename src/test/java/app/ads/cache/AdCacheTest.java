package app.ads.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import adsdk.core.base.lib.internal.widget.ExposureChecker;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import app.http.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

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
        cache.removeListener(listener);
        return result;
    }

    @Test
    public void startedCacheDownloadsOnceAndServesTheFile() throws Exception {
        RuntimeEnvironment.getApplication();
        AdCacheManager cache = AdCacheManager.getInstance();
        try (LocalServer server = new LocalServer()) {
            server.body = "image bytes".getBytes();
            String url = server.url("/a.png");
            assertEquals("ok " + url, await(cache, url));
            assertArrayEquals(server.body, Files.readAllBytes(new File(cache.getCachePath(url)).toPath()));
            // a failed download can be requested again
            String missing = server.url("/b.png");
            server.status = 404;
            assertEquals("failed " + missing, await(cache, missing));
            server.status = 200;
            assertEquals("ok " + missing, await(cache, missing));
        }
    }

    @Test
    public void diskCacheKeepsOneEditorDropsEldestAndReopensFromJournal() throws Exception {
        File dir = Files.createTempDirectory("lru").toFile();
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        DiskLruCache.Entry a = cache.edit("a");
        assertNull(cache.edit("a"));
        Files.write(new File(a.getString(0)).toPath(), new byte[6]);
        a.commit();
        DiskLruCache.Entry b = cache.edit("b");
        Files.write(new File(b.getString(0)).toPath(), new byte[6]);
        b.commit();
        DiskLruCache.Entry c = cache.edit("c");
        Files.write(new File(c.getString(0)).toPath(), new byte[1]);
        c.abort();
        cache.flush();
        assertNull(cache.get("a"));
        assertNull(cache.get("c"));
        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10);
        assertEquals(6, new File(reopened.get("b").getString(0)).length());
    }

    @Test
    public void exposureCountsOnlyAttachedShownViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View view = new View(activity);
        ExposureChecker checker = new ExposureChecker(new Handler(Looper.getMainLooper()), view, () -> { });
        view.measure(100, 100);
        assertFalse(checker.isViewVisible(view, 0.5));
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertTrue(checker.isViewVisible(view, 0.5));
        view.setVisibility(View.GONE);
        assertFalse(checker.isViewVisible(view, 0.5));
        assertNotNull(root);
    }
}
