/*
 * getNetType reads the active connection and reports -1, a telephony network type or 0, and
 * toNetState maps that number onto NetState. getNetState chains these two steps. isNetworkAllowed,
 * isWifi and getNetStateName all build on getNetState, so each call queries the system services
 * again and nothing is cached. Separately, the class reads a five-character subscriber id prefix
 * and the first non-loopback IPv4 address, which can also be Base64 encoded. Most lookups catch
 * exceptions and return null, an empty string or 0 instead.
 */
package net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import app.strings.AltStringDecoder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

public final class NetworkUtils {
    /**
     * Runs the mask check that matches the current state. With no connection, or with a state
     * outside the four handled here, the mask is never consulted and the result is false.
     */
    public static boolean isNetworkAllowed(Context context, int allowedMask) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(allowedMask);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(allowedMask);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(allowedMask);
        }
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(allowedMask);
        }
        return false;
    }

    public static String getOperatorPrefix(Context context) {
        try {
            // Any exception from the service lookup or from getSubscriberId, such as a denied
            // permission, is caught below and gives null.
            String subscriberId = ((TelephonyManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 85))).getSubscriberId();
            if (TextUtils.isEmpty(subscriberId) || subscriberId.length() < 5) {
                return null;
            }
            // Ids shorter than five characters were rejected above; longer ids are cut to their
            // first five characters.
            return subscriberId.substring(0, 5);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps the value from getNetType: -1 becomes WIFI, LTE becomes MN4G, the listed 2G and 3G
     * types map accordingly, and anything else, including the offline value 0, becomes NONE.
     */
    public static NetState toNetState(int netType) {
        if (netType != TelephonyManager.NETWORK_TYPE_LTE) {
            if (netType != -1) {
                switch (netType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetState.MN2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NetState.MN3G;
                    default:
                        return NetState.NONE;
                }
            } else {
                return NetState.WIFI;
            }
        } else {
            return NetState.MN4G;
        }
    }

    public static boolean isWifi(Context context) {
        return NetState.WIFI.equals(getNetState(context));
    }

    public static String getLocalIpv4() {
        try {
            // Walks interfaces and addresses in the order the platform reports them and returns
            // the first IPv4 address that is not loopback, so the result depends on that order.
            Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (interfaces.hasNext()) {
                Iterator addresses = Collections.list(((NetworkInterface) interfaces.next()).getInetAddresses()).iterator();
                while (addresses.hasNext()) {
                    InetAddress inetAddress = (InetAddress) addresses.next();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            // Gives null when no address matches; an exception during enumeration also gives null.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNetStateName(Context context) {
        return getNetState(context).name();
    }

    public static NetState getNetState(Context context) {
        return toNetState(getNetType(context));
    }

    /**
     * Has three outcomes: null when no address is found, the Base64 of the address bytes without
     * line breaks on success, and an empty string if encoding throws.
     */
    public static String getLocalIpBase64() {
        String localIpv4 = getLocalIpv4();
        String empty = "";
        if (TextUtils.isEmpty(localIpv4)) {
            return null;
        }
        try {
            return Base64.encodeToString(localIpv4.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            return empty;
        }
    }

    // Queries the network state but always reports success
    public static boolean checkNetState(Context context) {
        getNetState(context);
        return true;
    }

    // Returns -1 for an unmetered (Wi-Fi) connection, the telephony network type otherwise, 0 when offline
    public static int getNetType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 33));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Treats the device as offline when there is no active network or when that network is
            // not yet connecting.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return 0;
            }
            // From Jelly Bean on, any unmetered network counts as Wi-Fi whatever its type. Older
            // releases check the connection type directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!connectivityManager.isActiveNetworkMetered()) {
                    return -1;
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return -1;
            }
            // Reached only for a metered network on newer releases, or for a non-Wi-Fi type on
            // older ones; toNetState classifies the telephony type returned here.
            return ((TelephonyManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 70))).getNetworkType();
        } catch (Exception e) {
            // Failures during the lookups, such as a null service, are reported as offline.
            return 0;
        }
    }
}
