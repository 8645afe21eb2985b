package sdk.core.callback;

import java.util.HashMap;

/**
 * A social platform's answer: a status (0 when the call was done) and the values it returned.
 */
public class CallbackResult {
    private final int status;
    private final HashMap<String, String> values;

    public CallbackResult(int status, HashMap<String, String> values) {
        this.status = status;
        this.values = values;
    }

    public int getStatus() {
        return status;
    }

    public void fillMap(HashMap<String, String> map) {
        map.putAll(values);
    }
}
