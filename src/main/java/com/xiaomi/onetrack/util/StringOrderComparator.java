/*
 * Orders strings by String.compareTo, by UTF-16 code unit, so "B" sorts before "a"; a null
 * argument throws.
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

public class StringOrderComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
