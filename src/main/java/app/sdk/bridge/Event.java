package app.sdk.bridge;

/**
 * A result posted on the EventBus for the game activity: a code naming the result and its values.
 */
public class Event {
    private final int code;
    private final Object[] args;

    public Event(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
