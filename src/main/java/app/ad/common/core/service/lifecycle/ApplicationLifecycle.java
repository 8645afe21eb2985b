/*
 * Hooks for an app-wide service: setup and warm-up, the Application's attach and create steps, and
 * create, resume, pause and destroy for each activity.
 */
package app.ad.common.core.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

// The app-lifecycle service that the module registries list.
public interface ApplicationLifecycle {
    void initialize(Context context);

    void warmUp();

    void onAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
