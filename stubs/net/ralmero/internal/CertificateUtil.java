// Stand-in for the repackaged OkHttp's internal helpers (net.ralmero.internal): immutable lists and null-safe equality.
package net.ralmero.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class CertificateUtil {
    private CertificateUtil() {
    }

    @SafeVarargs
    public static <T> List<T> toList(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
