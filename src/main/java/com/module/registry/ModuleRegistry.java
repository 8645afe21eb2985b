package com.module.registry;

import android.util.SparseArray;

import app.sdk.base.common.registry.ServiceRegistry;
import app.sdk.base.common.registry.services.AnalyticsSender;
import app.sdk.tracking.AnalyticsHelper;

import java.util.HashMap;

public final class ModuleRegistry implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AnalyticsHelper());
        serviceMap.put(AnalyticsSender.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
