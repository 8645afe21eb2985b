package com.obvara;

import android.util.SparseArray;

import core.service.module.loader.registry.ServiceRegistry;
import core.service.module.loader.registry.services.CacheUtil;
import app.lifecycle3.LifecycleImpl;

import java.util.HashMap;

public final class ModuleRegistry implements ServiceRegistry {

    public static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> MonitorImpl = new SparseArray<>();
        MonitorImpl.put(0, new LifecycleImpl());
        components.put(CacheUtil.class, MonitorImpl);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return components;
    }

}
