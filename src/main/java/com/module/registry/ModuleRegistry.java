/*
 * Registers one AnalyticsBridgeImpl as the AnalyticsListener service at index 0, builds the map
 * once when the class loads, and exposes it through ServiceRegistry.
 */
package com.module.registry;

import android.util.SparseArray;

import app.sdk.base.common.registry.ServiceRegistry;
import app.analytics2.AnalyticsBridgeImpl;
import app.core.base.lib.service.analytics.AnalyticsListener;

import java.util.HashMap;

public final class ModuleRegistry implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AnalyticsBridgeImpl());
        serviceMap.put(AnalyticsListener.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // other caller.
        return serviceMap;
    }
}
