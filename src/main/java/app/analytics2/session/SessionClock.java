package app.analytics2.session;

// The current analytics session and when it started.
public final class SessionClock {
    private static final SessionClock CURRENT = new SessionClock();
    public long startTime;

    public static SessionClock current() {
        return CURRENT;
    }
}
