package app.quota;

import java.util.HashMap;

/**
 * The order record under the name the pay facade uses (see AdResult).
 */
public class OrderInfo extends AdResult {
    public OrderInfo() {
    }

    public OrderInfo(HashMap<String, String> map) {
        super(map);
    }
}
