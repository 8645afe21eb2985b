/*
 * Holds one ModuleServiceImpl at index 0 under the ComponentType key, in a static map filled once
 * when the class loads and returned as is by getComponents.
 */
package com.valmevan;

import android.util.SparseArray;

import app.sdk.base.common.registry.ServiceRegistry;
import app.service.impl.ModuleServiceImpl;
import core.service.api.ComponentType;

import java.util.HashMap;

public final class ComponentRegistry implements ServiceRegistry {

    public static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> MonitorImpl = new SparseArray<>();
        MonitorImpl.put(0, new ModuleServiceImpl());
        components.put(ComponentType.class, MonitorImpl);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return components;
    }

}
