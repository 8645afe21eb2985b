// Stand-in for the MiMo ad SDK's advertising-id reader (com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper):
// the id comes from an outside ad-id service that this build has not, so it is empty.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    public static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();
    public String advertisingId = "";

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return advertisingId;
    }
}
