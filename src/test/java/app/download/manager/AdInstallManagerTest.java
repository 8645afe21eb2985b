/*
 * Exercises ad app installs in three ways. An install whose download cannot be enqueued throws. A
 * task whose APK file already exists opens the installer with a content URI. A second install of
 * the same ad reports the first download's status to the new callback.
 */
package app.download.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInstallManagerTest {
    @Test
    public void downloadEndsAtTheHiddenServiceNameAndADownloadedApkOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = new BaseAdInfo();
        // Nothing listens on port 1 of the loopback address, but the call throws before any
        // connection is tried.
        ad.actionUrl = "http://127.0.0.1:1/game.apk";
        // the DownloadManager's service name is a hidden string: no DownloadManager, so enqueue fails
        assertThrows(NullPointerException.class, () -> AdInstallManager.getInstance().install(app, ad, null));

        // With a file already at localPath, openIfExists starts the installer activity instead of
        // downloading.
        DownloadTask task = new DownloadTask(app);
        File apk = new File(app.getExternalFilesDir(null), "game.apk");
        apk.createNewFile();
        task.localPath = apk.getPath();
        task.openIfExists();
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer's data is the content scheme, the authority shown, and the file's absolute
        // path appended directly.
        assertEquals("content://com.ss.qxds.mi" + apk.getPath(), install.getData().toString());
    }

    // installing the same ad again tells the new caller what happens to its download
    @Test
    public void repeatedInstallTellsTheNewCallback() {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = new BaseAdInfo(); // no link: the download ends at once with status -100
        // The first install has no callback and leaves the ad's download ended with -100.
        AdInstallManager.getInstance().install(app, ad, null);
        List<Object> status = new ArrayList<>();
        // A dynamic proxy records each call as the method name and its second argument, so any
        // InstallCallback method is captured without writing an implementation.
        InstallCallback callback = (InstallCallback) Proxy.newProxyInstance(InstallCallback.class.getClassLoader(),
                new Class<?>[]{InstallCallback.class}, (proxy, method, args) -> status.add(method.getName() + " " + args[1]));
        AdInstallManager.getInstance().install(app, ad, callback);
        // Exactly one call arrives for the second caller: onStatus with -100, the status the
        // earlier download already holds.
        assertEquals("[onStatus -100]", status.toString());
    }
}
