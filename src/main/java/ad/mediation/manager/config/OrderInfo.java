/*
 * Marker interface adding nothing to the ConfigManager contract it extends.
 */
package ad.mediation.manager.config;

public interface OrderInfo extends ConfigManager {
}
