/*
 * Pixel touch coordinates and view size that trackers attach to actions or convert to dp.
 */
package ad.tracking.events;

public class AdTrackParams {
    public int upX;
    public int upY;
    public int downX;
    public int downY;
    public int touchX;
    public int touchY;
    public int width;
    public int height;
}
