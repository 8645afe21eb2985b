/*
 * Wraps a string-to-string map, holding the reference it was given.
 */
package app.config.parser;

import java.util.HashMap;

public class MapHolder {
    public final HashMap<String, String> map;

    public MapHolder(HashMap<String, String> map) {
        this.map = map;
    }
}
