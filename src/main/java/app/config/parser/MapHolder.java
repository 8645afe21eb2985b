package app.config.parser;

import java.util.HashMap;

public class MapHolder {
    public MapHolder(HashMap<String, String> map) {
    }
}
