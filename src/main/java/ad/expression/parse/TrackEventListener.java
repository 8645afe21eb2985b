/*
 * An expression node that is also notified at the start, send and end of other nodes.
 */
package ad.expression.parse;

public interface TrackEventListener extends AppInfo {

    void onEventStart(AppInfo event);
    void onEventSent(AppInfo event);
    void onEventEnd(AppInfo event);
}
