package app.lifecycle;

// A popup told when an activity is destroyed, so that it can dismiss itself.
public interface PopupLifecycle {
    void onActivityDestroy(boolean isFinishing);
}
