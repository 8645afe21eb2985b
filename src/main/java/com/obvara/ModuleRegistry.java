/*
 * Registers one AppLifecycleService instance at index 0 under the ApplicationLifecycle key, in a
 * static map built once when the class loads; getComponents returns that same map.
 */
package com.obvara;

import android.util.SparseArray;

import app.sdk.base.common.registry.ServiceRegistry;
import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.lifecycle2.AppLifecycleService;

import java.util.HashMap;

public final class ModuleRegistry implements ServiceRegistry {

    public static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> MonitorImpl = new SparseArray<>();
        MonitorImpl.put(0, new AppLifecycleService());
        components.put(ApplicationLifecycle.class, MonitorImpl);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return components;
    }

}
