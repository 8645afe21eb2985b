package ad.mediation.manager;

/**
 * An ad source's setting from the ad config: the app id it starts with.
 */
public class ConfigStore {
    public final String status;

    public ConfigStore(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
