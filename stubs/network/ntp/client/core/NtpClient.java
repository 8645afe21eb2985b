// Stand-in for the ad SDK's runtime settings: only the debug flag its callers read, off.
package network.ntp.client.core;

public class NtpClient {
    private static final NtpClient INSTANCE = new NtpClient();

    public boolean debugMode;

    public static NtpClient getInstance() {
        return INSTANCE;
    }
}
