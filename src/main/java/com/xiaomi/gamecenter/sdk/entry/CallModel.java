/*
 * Process-wide registry of in-progress calls keyed by id, held in a ConcurrentHashMap so threads
 * can add and remove without locking.
 */
package com.xiaomi.gamecenter.sdk.entry;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进行中的调用，按调用号保存
 */
public class CallModel {
    private static final ConcurrentHashMap<String, Object> calls = new ConcurrentHashMap<>();

    public static void put(String id, Object call) {
        // A null id or call throws NullPointerException from ConcurrentHashMap.
        calls.put(id, call);
    }

    public static Object remove(String id) {
        // A null id returns null directly, because ConcurrentHashMap.remove throws on a null key.
        return id == null ? null : calls.remove(id);
    }
}
