/*
 * An empty interface that declares no methods for implementers.
 */
package ad.mediation.manager.config;

public interface ConfigManager {
}
