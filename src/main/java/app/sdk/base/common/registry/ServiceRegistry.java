package app.sdk.base.common.registry;

import android.util.SparseArray;

import java.util.HashMap;

// A module registry: service type -> its @ServiceImpl instances. get() reads the app's registries.
public interface ServiceRegistry {
    String[] REGISTRIES = {"com.welnofen.AnalyticsListenerRegistry", "com.module.registry.ModuleRegistry",
            "com.valmevan.ComponentRegistry", "com.obvara.ModuleRegistry"};

    default HashMap<Class, SparseArray<Object>> getServiceMap() {
        return getComponents();
    }

    default HashMap<Class, SparseArray<Object>> getComponents() {
        return getServiceMap();
    }

    // The first implementation registered for the type, or null when no registry in the build holds one.
    static <T> T get(Class<T> type) {
        for (String name : REGISTRIES) {
            try {
                SparseArray<Object> impls = ((ServiceRegistry) Class.forName(name).newInstance()).getServiceMap().get(type);
                if (impls != null && impls.size() > 0) {
                    return type.cast(impls.valueAt(0));
                }
            } catch (ReflectiveOperationException notBuilt) {
            }
        }
        return null;
    }
}
