/*
 * Static factory whose create always returns a new IntentLauncher.
 */
package app.intent.launch;

/**
 * Launcher的静态工厂方法
 */
public class LauncherFactory {
    /**
     * 创建默认的Launcher实现
     */
    public static Launcher create() {
        return new IntentLauncher();
    }
}
