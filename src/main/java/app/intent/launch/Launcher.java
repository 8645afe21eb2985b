package app.intent.launch;

import android.content.Context;

/**
 * 启动器接口
 */
public interface Launcher {
    /**
     * 使用一个ActionUrl和packageName打开一个activity，返回值是否成功
     */
    public boolean launch(Context context, String actionUrl, String packageName);
}
