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
    public static boolean isNetworkAllowed(Context context, int i) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(i);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(i);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(i);
        }
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(i);
        }
        return false;
    }

    public static String getOperatorPrefix(Context context) {
        try {
            String subscriberId = ((TelephonyManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 85))).getSubscriberId();
            if (TextUtils.isEmpty(subscriberId) || subscriberId.length() < 5) {
                return null;
            }
            return subscriberId.substring(0, 5);
        } catch (Exception e) {
            return null;
        }
    }

    public static NetState toNetState(int netType) {
        if (netType != 13) {
            if (netType != -1) {
                switch (netType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return NetState.MN2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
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

    public static String getLocalIpBase64() {
        String localIpv4 = getLocalIpv4();
        String empty = "";
        if (TextUtils.isEmpty(localIpv4)) {
            return null;
        }
        try {
            return Base64.encodeToString(localIpv4.getBytes(), 2);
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
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return 0;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                if (!connectivityManager.isActiveNetworkMetered()) {
                    return -1;
                }
            } else if (activeNetworkInfo.getType() == 1) {
                return -1;
            }
            return ((TelephonyManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 70))).getNetworkType();
        } catch (Exception e) {
            return 0;
        }
    }
}
