// Stand-in for the Xiaomi Analytics action factory.
package com.xiaomi.analytics;

public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        AdAction action = new AdAction();
        action.addParam("event", event);
        return action;
    }

    public static AdAction newAdAction(String category, String event) {
        AdAction action = newAdAction(event);
        action.addParam("category", category);
        return action;
    }
}
