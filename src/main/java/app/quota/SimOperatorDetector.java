/*
 * Maps the device SIM to code 1, 2 or 3 by matching prefixes of the operator string. When no
 * operator string is available it matches the SIM serial number instead, and it returns 0 when
 * nothing matches.
 */
package app.quota;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SimOperatorDetector {

    public static int getSimType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[] {}, 232));
        String iMSI = telephonyManager.getSimOperator();
        // A non-null operator string that matches no prefix returns 0 without trying the serial
        // number.
        if (iMSI != null) {
            if (iMSI.startsWith(StringDecoder2.decode(new byte[] {}, 236)) || iMSI.startsWith(StringDecoder2.decode(new byte[] {}, 22)) || iMSI.startsWith(StringDecoder2.decode(new byte[] {}, 104))) {
                return 1;
            } else if (iMSI.startsWith(StringDecoder.decode(new byte[] {}, 197)) || iMSI.startsWith(StringDecoder2.decode(new byte[] {}, 232)) || iMSI.startsWith(StringDecoder2.decode(new byte[] {}, 149))) {
                return 2;
            } else if (iMSI.startsWith(StringDecoder.decode(new byte[] {}, 201)) || iMSI.startsWith(StringDecoder2.decode(new byte[] {}, 171)) || iMSI.startsWith(StringDecoder.decode(new byte[] {}, 123))) {
                return 3;
            }
        } else {
            iMSI = telephonyManager.getSimSerialNumber();
            // The serial number must be longer than six characters after trimming, and its first
            // six characters are compared exactly against each decoded value.
            if (iMSI != null && iMSI.trim().length() > 6) {
                iMSI = iMSI.trim();
                String nativeSimType = iMSI.substring(0, 6);
                if (nativeSimType.equals(StringDecoder.decode(new byte[] {}, 52))) {
                    return 1;
                } else if (nativeSimType.equals(StringDecoder.decode(new byte[] {}, 126))) {
                    return 2;
                } else if (nativeSimType.equals(StringDecoder.decode(new byte[] {}, 139))) {
                    return 3;
                }
            }
        }
        return 0;// 无法判断
    }

}
