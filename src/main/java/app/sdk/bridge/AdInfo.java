package app.sdk.bridge;

/**
 * Holds an ad id and its load time.
 */
public class AdInfo {

    public String adId;
    public long loadTime;

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public long getLoadTime() {
        return loadTime;
    }
}
