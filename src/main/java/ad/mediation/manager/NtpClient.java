package ad.mediation.manager;

/**
 * A request that BridgeManager dispatches: handlers are found by its id, then by its name.
 */
public class NtpClient {
    public final int id;
    public final String name;

    public NtpClient(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
