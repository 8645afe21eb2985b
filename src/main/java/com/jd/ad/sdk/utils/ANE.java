/*
 * Wraps two native string functions, loaded when the class initializes, and turns a null or empty
 * native result into an empty string.
 */
package com.jd.ad.sdk.utils;

import android.text.TextUtils;

public class ANE {
    static {
        System.loadLibrary("");
    }

    /**
     * Both wrappers are static synchronized, so they lock on the class and never run concurrently.
     */
    public static synchronized String i11IIii(String v) {
        final String s1Vsix = b(v);
        return TextUtils.isEmpty(s1Vsix) ? "" : s1Vsix;
    }

    public static synchronized String iIi1i1iI(String v) {
        final String s2Vsix = a(v);
        return TextUtils.isEmpty(s2Vsix) ? "" : s2Vsix;
    }

    public static native String a(String v);

    public static native String b(String v);
}
