package device.task;

import app.util.DebugLog;

// A Runnable whose work may throw: a failure is logged under the task's tag and name instead of ending the thread.
public abstract class LoggedTask implements Runnable {
    // private, so that the names a subclass body uses stay its own
    private final String tag;
    private final String name;

    public LoggedTask(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            DebugLog.e(tag, name + " failed: " + e);
        }
    }
}
