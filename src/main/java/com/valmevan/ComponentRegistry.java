package com.valmevan;

import android.util.SparseArray;

import core.service.module.loader.registry.ServiceRegistry;
import core.service.module.loader.registry.services.FileReader2;
import plugin.base.core.impl.FileReaderImpl;

import java.util.HashMap;

public final class ComponentRegistry implements ServiceRegistry {

    public static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {
        SparseArray<Object> MonitorImpl = new SparseArray<>();
        MonitorImpl.put(0, new FileReaderImpl());
        components.put(FileReader2.class, MonitorImpl);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return components;
    }

}
