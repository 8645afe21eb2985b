// Stand-in for the repackaged OkHttp's cipher suites (net.ralmero.CipherSuite): one instance per Java name.
package net.ralmero;

import java.util.HashMap;
import java.util.Map;

public final class CipherSuite {
    /**
     * Holds only suites that fromName has made here; OkHttp also predefines constants for the
     * known suites.
     */
    private static final Map<String, CipherSuite> INSTANCES = new HashMap<>();

    public final String javaName;

    private CipherSuite(String javaName) {
        this.javaName = javaName;
    }

    public static synchronized CipherSuite fromName(String javaName) {
        CipherSuite suite = INSTANCES.get(javaName);
        if (suite == null) {
            suite = new CipherSuite(javaName);
            INSTANCES.put(javaName, suite);
        }
        return suite;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
