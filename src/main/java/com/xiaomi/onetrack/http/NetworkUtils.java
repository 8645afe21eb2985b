/*
 * Reports network state from the active NetworkInfo of the platform ConnectivityManager. The
 * context comes either from the stored application context or from the caller. One method gives a
 * yes/no connectivity answer, and the other sorts the connection into the OneTrack.NetType
 * categories. Both catch any exception, log it and fall back to a negative answer: false or
 * UNKNOWN. Neither keeps any state between calls.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NetworkUtils {
    private static final String ACTIVE_NETWORK_TAG = null;
    /**
     * Same value as TelephonyManager.NETWORK_TYPE_NR, the platform subtype code for a 5G NR mobile
     * link.
     */
    private static final int NETWORK_TYPE_NR = 20;
    private static final int ERROR_CODE_16 = 16;
    private static final int ERROR_CODE_17 = 17;
    private static final int ERROR_CODE_18 = 18;
    private static final int ERROR_CODE_19 = 19;

    /**
     * Returns false when no context is stored, when there is no active network, or when the lookup
     * throws. Otherwise it returns isConnectedOrConnecting, so a link that is still being set up
     * counts as connected.
     */
    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                // The returned system service is cast straight to ConnectivityManager, so a wrong
                // object type throws ClassCastException, which the catch below turns into false.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 49))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 52));
            }
        }
        return false;
    }

    /**
     * Unlike isNetworkConnected, this needs a fully connected network, so a network that is only
     * connecting yields NOT_CONNECTED. A null context throws inside the try and ends as UNKNOWN.
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 43))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            // Wi-Fi and Ethernet map directly to their own types, mobile links are split by
            // subtype, and any other transport gives UNKNOWN.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtype codes follow the TelephonyManager NETWORK_TYPE values, grouped by
                // generation. For example, 13 (LTE) gives MOBILE_4G and 3 (UMTS) gives MOBILE_3G.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return OneTrack.NetType.MOBILE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        return OneTrack.NetType.MOBILE_3G;
                    case 13:
                    case 18:
                    case 19:
                        return OneTrack.NetType.MOBILE_4G;
                    case NETWORK_TYPE_NR:
                        return OneTrack.NetType.MOBILE_5G;
                    // Any subtype not listed here falls to this branch, including 0 for an unknown
                    // subtype and any code above 20.
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            } else {
                return OneTrack.NetType.UNKNOWN;
            }
        } catch (Exception e) {
            // The exception is passed to the logger together with the messages, then the call
            // reports UNKNOWN instead of failing.
            Logger2.error(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 113), e);
            return OneTrack.NetType.UNKNOWN;
        }
    }
}
