/*
 * Delivers a disk-loaded bitmap to its DiskLoadTask's callback when posted through MainThread;
 * anything the callback throws is printed, not propagated.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

public class PostBitmapRunnable implements Runnable{

    public final DiskLoadTask diskLoadTask;
    public final Bitmap bitmap;

    public PostBitmapRunnable(DiskLoadTask diskLoadTask, Bitmap bitmap){
        this.diskLoadTask = diskLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try{
            diskLoadTask.callback.onSuccess(diskLoadTask.url, bitmap);
        }catch(Throwable t){
            t.printStackTrace();
        }
    }
}
