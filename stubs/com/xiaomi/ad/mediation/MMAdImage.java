// Stand-in for the ad mediation SDK's image record (an ad service, not rebuilt).
package com.xiaomi.ad.mediation;

public class MMAdImage {
    public final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
