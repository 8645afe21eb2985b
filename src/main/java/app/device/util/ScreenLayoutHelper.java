/*
 * Turns string keys into layout values through stateless static lookups, so no call order or
 * shared state is involved. Each method hashes the key and confirms the candidate with equals
 * against a decoded string, which gives a small branch index; a separate if-chain then collapses
 * those indices into a few outcomes. The outcomes are pixel sizes from BitmapUtils.dpToPx, screen
 * extents from DeviceInfo, names passed to ResourceIds.getResourceIdA, or a yes/no on whether the
 * key falls outside a known set. An unrecognised key takes each method's fallback branch instead
 * of failing.
 */
package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import device.identity.DeviceInfo;
import net.BitmapUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Maps layout type keys to sizes and resolved values.
 */
public class ScreenLayoutHelper {
    /**
     * Returns twice the pixel value of one of four dp amounts, chosen by which of eight keys
     * matched, or 0 when the key is empty or unrecognised; the keys pair up, with two keys sharing
     * each dp amount.
     */
    public static int getMarginForKey(Context context, String str) {
        char match;
        int dp;
        // TextUtils.isEmpty also returns true for null, so a null key yields 0 here instead of
        // throwing from hashCode below.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        str.hashCode();
        // The hash only narrows the key to one candidate; the equals check inside each case
        // confirms it, so a different string with the same hash still counts as unmatched.
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 114))) {
                    match = 0;
                    break;
                }
                // 65535 is the largest char value and none of the later tests check for it, so a
                // hash hit whose text differs falls through to the unmatched return of 0.
                match = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 135))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 255))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 22))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder.decode(new byte[]{}, 83))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 86))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder.decode(new byte[]{}, 224))) {
                    match = 6;
                    break;
                }
                match = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 225))) {
                    match = 7;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // Indices 0 and 1 give 10 dp, 2 and 3 give 60 dp, 4 and 5 give 177 dp, and 6 and 7 give
        // 270 dp; the nesting tests the 10 dp pair last, in the outer else.
        if (match != 0 && match != 1) {
            if (match == 2 || match == 3) {
                dp = 60;
            } else if (match == 4 || match == 5) {
                dp = 177;
            } else if (match != 6 && match != 7) {
                // Only unmatched keys reach this line, and they return before dpToPx is called, so
                // the result is 0 rather than a converted zero.
                return 0;
            } else {
                dp = 270;
            }
        } else {
            dp = 10;
        }
        // Doubling happens after conversion: for index 2, if dpToPx returned 90 for 60 dp, the
        // caller gets 180.
        return BitmapUtils.dpToPx(context, dp) * 2;
    }

    /**
     * Returns true only for a non-empty key that matches none of the six listed keys; a matched
     * key and an empty or null key both give false.
     */
    public static boolean isExcludedType(String str) {
        char match;
        boolean result = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        str.hashCode();
        switch (str.hashCode()) {
            case -158236773:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 40))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case -158236772:
                if (str.equals(StringDecoder.decode(new byte[]{}, 237))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -158236771:
                if (str.equals(StringDecoder.decode(new byte[]{}, 171))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case 543108269:
                if (str.equals(StringDecoder.decode(new byte[]{}, 207))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case 543108270:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 232))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case 543108271:
                if (str.equals(StringDecoder.decode(new byte[]{}, 6))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // Any index from 0 to 5 means a listed key and returns the false held in result; only the
        // 65535 sentinel reaches true.
        return match != 0 && match != 1 && match != 2 && match != 3 && match != 4 && match != 5 ? true : result;
    }

    /**
     * Works the same way as isExcludedType but against five keys: true for a non-empty key outside
     * the set, and false for a listed, empty or null key.
     */
    public static boolean isUnknownType(String str) {
        char match;
        boolean result = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        str.hashCode();
        switch (str.hashCode()) {
            case -336959851:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 80))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case -336959850:
                if (str.equals(StringDecoder.decode(new byte[]{}, 145))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -336959849:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 85))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case -336959848:
                if (str.equals(StringDecoder.decode(new byte[]{}, 124))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case -336959847:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 215))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // Indices 0 to 4 cover every listed key, so only the 65535 sentinel turns the result true.
        return match != 0 && match != 1 && match != 2 && match != 3 && match != 4 ? true : result;
    }

    /**
     * Resolves a key to a name and returns the ResourceIds.getResourceIdA value for it, with
     * sixteen recognised keys collapsing into four names plus a shared fallback.
     */
    public static int getStringResForName(String str) {
        char match;
        if (TextUtils.isEmpty(str)) {
            // An empty or null key uses its own decoded name here, which differs from the fallback
            // name that unrecognised keys get at the end.
            return ResourceIds.getResourceIdA(StringDecoder.decode(new byte[]{}, 98));
        }
        // The indices are assigned out of case order, so the if-chain below has to be read by
        // index, not by the position of the case.
        switch (str.hashCode()) {
            case -791633793:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 20))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -791633792:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 53))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case -791633791:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 129))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            case -791633790:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 24))) {
                    match = 6;
                    break;
                }
                match = 65535;
                break;
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 233))) {
                    match = 11;
                    break;
                }
                match = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 26))) {
                    match = 12;
                    break;
                }
                match = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 139))) {
                    match = 13;
                    break;
                }
                match = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 243))) {
                    match = 14;
                    break;
                }
                match = 65535;
                break;
            case 1733928081:
                if (str.equals(StringDecoder.decode(new byte[]{}, 177))) {
                    match = 15;
                    break;
                }
                match = 65535;
                break;
            case 1733928082:
                if (str.equals(StringDecoder.decode(new byte[]{}, 250))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case 1733928083:
                if (str.equals(StringDecoder.decode(new byte[]{}, 32))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case 1733928084:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 34))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 157))) {
                    match = 7;
                    break;
                }
                match = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 28))) {
                    match = 8;
                    break;
                }
                match = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder.decode(new byte[]{}, 250))) {
                    match = 9;
                    break;
                }
                match = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 97))) {
                    match = 10;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        String name;
        // Indices 0, 1 and 2 each get their own name.
        if (match == 0) {
            name = StringDecoder2.decode(new byte[]{}, 76);
        } else if (match == 1) {
            name = StringDecoder2.decode(new byte[]{}, 14);
        } else if (match == 2) {
            name = StringDecoder2.decode(new byte[]{}, 22);
        } else if (match == 3 || match == 4 || match == 5 || match == 6 || match == 7 || match == 8 || match == 9 || match == 10 || match == 11 || match == 12 || match == 13 || match == 14) {
            name = StringDecoder.decode(new byte[]{}, 168);
        } else {
            // Index 15 is not in any test above, so it resolves to the same name as the 65535
            // sentinel for an unrecognised key.
            name = StringDecoder.decode(new byte[]{}, 86);
        }
        return ResourceIds.getResourceIdA(name);
    }

    /**
     * Same pattern as getMarginForKey with a different table: returns twice the pixel value of
     * 295, 190, 60 or 12 dp for paired keys, and 0 for an empty, null or unrecognised key.
     */
    public static int getDoubledDimen(Context context, String str) {
        char match;
        int dimen;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        str.hashCode();
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 12))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 63))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 40))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 222))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 206))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 138))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 41))) {
                    match = 6;
                    break;
                }
                match = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 239))) {
                    match = 7;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // The dp amounts fall as the index rises: indices 0 and 1 give 295 dp, 2 and 3 give 190
        // dp, 4 and 5 give 60 dp, and 6 and 7 give 12 dp.
        if (match == 0 || match == 1) {
            dimen = BitmapUtils.dpToPx(context, 295);
        } else if (match == 2 || match == 3) {
            dimen = BitmapUtils.dpToPx(context, 190);
        } else if (match == 4 || match == 5) {
            dimen = BitmapUtils.dpToPx(context, 60);
        } else if (match == 6 || match == 7) {
            dimen = BitmapUtils.dpToPx(context, 12);
        } else {
            // An unrecognised key returns here, skipping both the conversion and the doubling
            // below.
            return 0;
        }
        // For index 6, if dpToPx returned 18 for 12 dp, the result is 36; the converted value is
        // doubled, not the dp amount.
        return dimen * 2;
    }

    /**
     * Maps sixteen recognised keys onto five names and returns the ResourceIds.getResourceIdA
     * value for the chosen name, with separate names for empty and unrecognised keys.
     */
    public static int getIconResource(String str) {
        String name;
        char match;
        if (TextUtils.isEmpty(str)) {
            // A null or empty key takes this name and skips the switch, so hashCode is never
            // called on null.
            return ResourceIds.getResourceIdA(StringDecoder2.decode(new byte[]{}, 48));
        }
        switch (str.hashCode()) {
            case -791633793:
                if (str.equals(StringDecoder.decode(new byte[]{}, 223))) {
                    match = 10;
                    break;
                }
                match = 65535;
                break;
            case -791633792:
                if (str.equals(StringDecoder.decode(new byte[]{}, 85))) {
                    match = 11;
                    break;
                }
                match = 65535;
                break;
            case -791633791:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 120))) {
                    match = 14;
                    break;
                }
                match = 65535;
                break;
            case -791633790:
                if (str.equals(StringDecoder.decode(new byte[]{}, 60))) {
                    match = 15;
                    break;
                }
                match = 65535;
                break;
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 141))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 35))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 32))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 168))) {
                    match = 7;
                    break;
                }
                match = 65535;
                break;
            case 1733928081:
                if (str.equals(StringDecoder.decode(new byte[]{}, 2))) {
                    match = 8;
                    break;
                }
                match = 65535;
                break;
            case 1733928082:
                if (str.equals(StringDecoder.decode(new byte[]{}, 139))) {
                    match = 9;
                    break;
                }
                match = 65535;
                break;
            case 1733928083:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 43))) {
                    match = 12;
                    break;
                }
                match = 65535;
                break;
            case 1733928084:
                if (str.equals(StringDecoder.decode(new byte[]{}, 106))) {
                    match = 13;
                    break;
                }
                match = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder.decode(new byte[]{}, 173))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 3))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 41))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 189))) {
                    match = 6;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // The branch order is inverted: indices 0 and 1 are excluded first and handled after this
        // block, while 2/3, 4/5 and 6/7 each share a name inside it.
        if (match != 0 && match != 1) {
            if (match == 2 || match == 3) {
                name = StringDecoder2.decode(new byte[]{}, 90);
            } else if (match == 4 || match == 5) {
                name = StringDecoder.decode(new byte[]{}, 6);
            } else if (match == 6 || match == 7) {
                name = StringDecoder.decode(new byte[]{}, 57);
            } else {
                // This fallback takes indices 8 through 15 as well as the 65535 sentinel, so half
                // of the recognised keys share the name used for unrecognised keys.
                name = StringDecoder.decode(new byte[]{}, 28);
            }
            return ResourceIds.getResourceIdA(name);
        }
        // Only indices 0 and 1 reach this name.
        name = StringDecoder2.decode(new byte[]{}, 47);
        return ResourceIds.getResourceIdA(name);
    }

    /**
     * Returns the smaller screen extent for four keys (indices 0 to 3) and the larger extent for
     * every other key, as reported by DeviceInfo.
     */
    public static int getWidthForKey(Context context, String str) {
        char match;
        // There is no emptiness check, so a null key throws NullPointerException here.
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 62))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 103))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 161))) {
                    match = 6;
                    break;
                }
                match = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 108))) {
                    match = 7;
                    break;
                }
                match = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 12))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 38))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 34))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 74))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // Unmatched keys get the same result as indices 4 to 7, so the maximum size is also the
        // fallback.
        return (match == 0 || match == 1 || match == 2 || match == 3) ? DeviceInfo.getMinScreenSize(context) : DeviceInfo.getMaxScreenSize(context);
    }

    /**
     * Maps five keys onto three names and resolves the chosen name through
     * ResourceIds.getResourceIdA; empty and unrecognised keys each get a separate name.
     */
    public static int getCaptionResource(String str) {
        String name;
        char match;
        if (TextUtils.isEmpty(str)) {
            return ResourceIds.getResourceIdA(StringDecoder2.decode(new byte[]{}, 84));
        }
        switch (str.hashCode()) {
            case -336959851:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 28))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case -336959850:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 240))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case -336959849:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 219))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -336959848:
                if (str.equals(StringDecoder.decode(new byte[]{}, 217))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case -336959847:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 69))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // Index 0 has its own name, indices 1 and 2 share one, and index 3 has its own.
        if (match == 0) {
            name = StringDecoder.decode(new byte[]{}, 70);
        } else if (match == 1 || match == 2) {
            name = StringDecoder.decode(new byte[]{}, 181);
        } else if (match == 3) {
            name = StringDecoder.decode(new byte[]{}, 116);
        } else {
            // Index 4 is recognised but not tested above, so it resolves to the same name as an
            // unrecognised key.
            name = StringDecoder2.decode(new byte[]{}, 217);
        }
        return ResourceIds.getResourceIdA(name);
    }

    /**
     * Returns {width, height} with the leading side raised to a floor and the other side derived
     * at 9/16 of it, so one of the two arguments is always overwritten and ignored.
     */
    public static int[] computeSize(String str, int width, int height) {
        char match;
        // A null key throws NullPointerException; the method has no emptiness guard.
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 69))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 3))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 239))) {
                    match = 6;
                    break;
                }
                match = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 189))) {
                    match = 7;
                    break;
                }
                match = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 64))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 71))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 80))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 51))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // Clamp the leading side to its minimum and derive the other side at 9/16 of it.
        if (match == 0 || match == 1 || match == 2 || match == 3) {
            // Indices 0 to 3 lead with width: an input width of 400 is raised to 650, while 1200
            // is kept.
            if (width < 650) {
                width = 650;
            }
            // Integer division truncates: 650 * 9 / 16 = 5850 / 16 = 365. The product overflows an
            // int once width exceeds Integer.MAX_VALUE / 9.
            height = (width * 9) / 16;
        } else {
            if (match == 4 || match == 5) {
                if (height < 650) {
                    height = 650;
                }
                // Indices 4 and 5 lead with height: a height of 500 becomes 650, which gives a
                // width of 365.
                width = (height * 9) / 16;
            } else {
                // Indices 6 and 7, and any unrecognised key, use the 1000 floor, so a height of
                // 800 becomes 1000 and the width becomes 9000 / 16 = 562.
                if (height < 1000) {
                    height = 1000;
                }
                width = (height * 9) / 16;
            }
        }
        // A fresh array is returned on each call, so callers can modify it without affecting later
        // results.
        return new int[]{width, height};
    }

    /**
     * Maps six keys onto three names and returns the ResourceIds.getResourceIdA value for the
     * chosen name; an empty or null key gets a fourth name.
     */
    public static int getTextStyleCode(String str) {
        String name;
        char match;
        if (TextUtils.isEmpty(str)) {
            return ResourceIds.getResourceIdA(StringDecoder2.decode(new byte[]{}, 215));
        }
        switch (str.hashCode()) {
            case -158236773:
                if (str.equals(StringDecoder.decode(new byte[]{}, 57))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case -158236772:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 246))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -158236771:
                if (str.equals(StringDecoder.decode(new byte[]{}, 81))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case 543108269:
                if (str.equals(StringDecoder.decode(new byte[]{}, 156))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case 543108270:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 195))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case 543108271:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 131))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // Indices 0 and 1 share a name.
        if (match == 0 || match == 1) {
            name = StringDecoder2.decode(new byte[]{}, 210);
        } else if (match != 2) {
            name = StringDecoder2.decode(new byte[]{}, 2);
        } else {
            name = StringDecoder2.decode(new byte[]{}, 175);
        }
        return ResourceIds.getResourceIdA(name);
    }

    /**
     * Chooses between two names: one for the two keys with index 0 or 1, and one for everything
     * else. An empty or null key uses a third name.
     */
    public static int getLabelResource(String str) {
        if (TextUtils.isEmpty(str)) {
            return ResourceIds.getResourceIdA(StringDecoder.decode(new byte[]{}, 129));
        }
        // The sentinel here is -1, and the switch has no default branch; a hash miss or a failed
        // equals leaves -1, which leads to the second name.
        int match = -1;
        switch (str.hashCode()) {
            case -791633791:
                if (str.equals(StringDecoder.decode(new byte[]{}, 55))) {
                    match = 0;
                    break;
                }
                break;
            case -791633790:
                if (str.equals(StringDecoder.decode(new byte[]{}, 10))) {
                    match = 1;
                    break;
                }
                break;
            case 1733928083:
                if (str.equals(StringDecoder.decode(new byte[]{}, 242))) {
                    match = 2;
                    break;
                }
                break;
            case 1733928084:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 79))) {
                    match = 3;
                    break;
                }
                break;
        }
        // Indices 2 and 3 are recognised but resolve to the same name as an unrecognised key, so
        // only 0 and 1 change the outcome.
        return ResourceIds.getResourceIdA(match == 0 || match == 1
                ? StringDecoder2.decode(new byte[]{}, 215)
                : StringDecoder.decode(new byte[]{}, 35));
    }

    /**
     * Returns true only for a non-empty key that matches none of the sixteen listed keys; empty,
     * null and listed keys all give false.
     */
    public static boolean isUnlistedType(String str) {
        char match;
        boolean result = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        str.hashCode();
        switch (str.hashCode()) {
            case -791633793:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 74))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case -791633792:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 229))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case -791633791:
                if (str.equals(StringDecoder.decode(new byte[]{}, 227))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case -791633790:
                if (str.equals(StringDecoder.decode(new byte[]{}, 216))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 14))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 207))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 91))) {
                    match = 6;
                    break;
                }
                match = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 188))) {
                    match = 7;
                    break;
                }
                match = 65535;
                break;
            case 1733928081:
                if (str.equals(StringDecoder.decode(new byte[]{}, 137))) {
                    match = 8;
                    break;
                }
                match = 65535;
                break;
            case 1733928082:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 216))) {
                    match = 9;
                    break;
                }
                match = 65535;
                break;
            case 1733928083:
                if (str.equals(StringDecoder.decode(new byte[]{}, 210))) {
                    match = 10;
                    break;
                }
                match = 65535;
                break;
            case 1733928084:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 182))) {
                    match = 11;
                    break;
                }
                match = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder.decode(new byte[]{}, 130))) {
                    match = 12;
                    break;
                }
                match = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 73))) {
                    match = 13;
                    break;
                }
                match = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder.decode(new byte[]{}, 132))) {
                    match = 14;
                    break;
                }
                match = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 230))) {
                    match = 15;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // Every index from 0 to 15 breaks out and keeps result false; only the 65535 sentinel
        // reaches the default branch and sets it to true.
        switch (match) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Mirrors getWidthForKey in structure but reversed: indices 0 to 3 return the larger screen
     * extent, and all other keys, unmatched ones included, return the smaller one.
     */
    public static int getOrientationOffset(Context context, String str) {
        char match;
        // A null key throws NullPointerException at hashCode, because this method has no empty-key
        // guard.
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 73))) {
                    match = 4;
                    break;
                }
                match = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 47))) {
                    match = 5;
                    break;
                }
                match = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 209))) {
                    match = 6;
                    break;
                }
                match = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 254))) {
                    match = 7;
                    break;
                }
                match = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 51))) {
                    match = 0;
                    break;
                }
                match = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 240))) {
                    match = 1;
                    break;
                }
                match = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                    match = 2;
                    break;
                }
                match = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 92))) {
                    match = 3;
                    break;
                }
                match = 65535;
                break;
            default:
                match = 65535;
                break;
        }
        // An unrecognised key falls through to getMinScreenSize, the same result as indices 4 to
        // 7.
        if (match == 0 || match == 1 || match == 2 || match == 3) {
            return DeviceInfo.getMaxScreenSize(context);
        }
        return DeviceInfo.getMinScreenSize(context);
    }
}
