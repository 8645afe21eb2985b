// Stand-in for a Xiaomi Analytics ad action: an action that also carries the ad's monitor URLs.
package com.xiaomi.analytics;

import org.json.JSONArray;

import java.util.List;

public class AdAction extends Action {
    public AdAction addAdMonitor(List<String> urls) {
        addParam("ad_monitor", new JSONArray(urls).toString());
        return this;
    }
}
