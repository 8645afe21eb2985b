/*
 * Keeps a map from each class to its single instance, filled on first request under a class-wide
 * lock.
 */
package app.base;

import java.util.HashMap;

// Class-keyed singletons: the first getInstance(Class) creates the instance with its no-argument constructor.
public class SingletonManager {
    public static final HashMap<Class<?>, Object> instances = new HashMap<>();

    /**
     * Being synchronized on the class, two threads asking at once get the same instance. A class
     * without a no-argument constructor, or whose constructor throws, fails with
     * IllegalStateException and nothing is stored.
     */
    public static synchronized Object getInstance(Class<?> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                // setAccessible lets a class keep its constructor private and still be created
                // here.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(type.getName(), e);
            }
            instances.put(type, instance);
        }
        return instance;
    }
}
