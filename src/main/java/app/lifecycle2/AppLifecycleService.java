/*
 * Forwards each application and activity lifecycle callback to the shared AdManager instance,
 * adding no logic of its own. warmUp only fetches the instance so it exists before later calls,
 * while initialize also runs its init.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import ad.mediation.manager.AdManager;

@ServiceImpl
public class AppLifecycleService implements ApplicationLifecycle {
    @Override
    public void initialize(Context context) {
        AdManager.getSharedInstance().init();
    }
    @Override
    public void warmUp() {
        // The result is discarded; the call is made only to create the singleton early.
        AdManager.getSharedInstance();
    }

    @Override
    public void onAttachBaseContext(Application app, Context base) {
        AdManager.getSharedInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdManager.getSharedInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.getSharedInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getSharedInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getSharedInstance().activityOnPause(activity);
    }
    @Override
    public void onActivityDestroy(Activity activity) {
        // Destroy forwards to activityOnDestroy2, not to a method named like the other callbacks.
        AdManager.getSharedInstance().activityOnDestroy2(activity);
    }

}
