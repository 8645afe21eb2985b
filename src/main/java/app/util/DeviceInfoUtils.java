/*
 * Collects device and network details: screen size, a local IP address and the MAC address of its
 * interface, telephony identifiers, one secure setting, and a label chosen by screen size. The
 * telephony readers run only on Android 9 (P) and earlier with a granted permission. When that
 * check fails they return an empty string or empty list, and they swallow exceptions instead of
 * throwing. getMacAddress relies on getLocalIpAddress to choose which interface to read.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 获取设备信息的工具类
 */
public final class DeviceInfoUtils {

    public static IntPair getScreenSize(Context context) {
        // The size stays (0, 0) when a non-Activity context yields no WindowManager.
        IntPair screenSize = new IntPair(0, 0);
        if (context instanceof Activity) {
            Rect rect = new Rect();
            Window window = ((Activity) context).getWindow();
            // For an Activity the size is its window's visible display frame, the area not covered
            // by system windows. It can therefore be smaller than the physical display.
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            screenSize = new IntPair(rect.width(), rect.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode( new byte[]{}, 15));
            if (windowManager != null) {
                DisplayMetrics dm = new DisplayMetrics();
                // Otherwise the default display's metrics give the full pixel width and height.
                windowManager.getDefaultDisplay().getMetrics(dm);
                screenSize = new IntPair(dm.widthPixels, dm.heightPixels);
            }
        }
        return screenSize;
    }

    public static String getNetworkType(Context context) {
        // The label depends only on whether the screen counts as large; no connectivity state is
        // read.
        if (AndroidUtils.isLargeScreen(context)){
            return  StringDecoder.decodeString( new byte[]{}, 179);
        }
        return  StringDecoder.decodeString( new byte[]{}, 75);
    }

    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            // Walks each interface in order and returns the first address that is not loopback and
            // whose host string does not contain the decoded marker.
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    inetAddress = enumIpAddress.nextElement();
                    if (inetAddress.isLoopbackAddress()) {
                        // Resetting to null matters here. If an interface runs out of addresses
                        // after a rejected one, the outer check sees null and moves on to the next
                        // interface instead of returning the rejected address.
                        inetAddress = null;
                        continue;
                    }
                    if (inetAddress.getHostAddress().contains( StringDecoder.decodeString( new byte[]{}, 166))) {
                        inetAddress = null;
                        continue;
                    }
                    break;
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Null when no interface offers an acceptable address or when listing the interfaces
        // fails.
        return inetAddress;
    }

    @SuppressLint("HardwareIds")
    public static ArrayList<String> getImeiList(Context context) {
        ArrayList<String> devIdList = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context,  StringDecoder.decodeString( new byte[]{}, 96)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode( new byte[]{-62, -86, -59, -85, -50}, 178));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Reads slots 0 and 1, falling back to the MEID when a slot has no IMEI.
                    // Either value may be null, so the list can hold null entries. An exception on
                    // slot 1 leaves only slot 0's value in the list.
                    for (int i = 0; i<2; i++) {
                        devIdList.add(telephonyManager.getImei(i) != null? telephonyManager.getImei(i): telephonyManager.getMeid(i));
                    }
                } else {
                    // Before Android O only the single device ID is added, and only when it is
                    // non-null.
                    if (telephonyManager.getDeviceId() != null) {
                        devIdList.add(telephonyManager.getDeviceId());
                    }
                }
            } catch (Exception e) {
                // ignored, the list collected so far is returned
            }
        }
        return devIdList;
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId( Context context)
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context, StringDecoder2.decode( new byte[]{}, 253)) == PackageManager.PERMISSION_GRANTED) {
            try
            {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString( new byte[]{}, 144));
                if(telephonyManager.getSubscriberId() != null){

                    return telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
                System.out.println( e.toString());
            }
        }
        // Also reached when the value is null or the telephony call throws, so callers get an
        // empty string in every failure case.
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String code = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context,  StringDecoder.decodeString( new byte[]{}, 156)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode( new byte[]{}, 101));
                if (telephonyManager.getDeviceId() != null) {
                    code = telephonyManager.getDeviceId();
                }
                // On Android O and later this branch overwrites the device ID read above with the
                // IMEI or, failing that, the MEID. The result can therefore be null there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    code = telephonyManager.getImei() != null? telephonyManager.getImei(): telephonyManager.getMeid();
                } else {
                    if (telephonyManager.getDeviceId() != null) {
                        code = telephonyManager.getDeviceId();
                    }
                }
            } catch (Exception e) {
                // ignored, the value found so far is returned
            }
        }
        return code;
    }

    /**
     * 读取系统安全设置中的一项
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getSecureSettingValue(Context context) {
        // Can return null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(),  StringDecoder.decodeString( new byte[]{}, 100));
    }

    public static String getMacAddress() {
        // This default is returned unchanged in three cases: no local address is found, the
        // interface has no hardware address, or any call throws.
        String macSerial =  StringDecoder.decodeString( new byte[]{}, 245);
        try {
            byte[] macAddressBytes = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder res1 = new StringBuilder();
            for (int i = 0; i< macAddressBytes.length; i++) {
                if (i !=0) {
                    res1.append(':');
                }
                // Each byte becomes two hex digits joined by colons and then uppercased. For
                // example, bytes 0x0A and 0xFF give "0A:FF".
                String str = Integer.toHexString(macAddressBytes[i] & 0xFF);
                if (str.length()==1) {
                    str = "0"+str;
                }
                res1.append(str);
            }
            macSerial = res1.toString().toUpperCase();
        } catch (Exception e) {
            // ignored, the default value is returned
        }
        return macSerial;
    }
}
