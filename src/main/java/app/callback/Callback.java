/*
 * Defines one hook receiving an Options and Snapshot together.
 */
package app.callback;

import app.model.Options;
import app.model.Snapshot;

public interface Callback {
    void onResult(Options options, Snapshot snapshot);
}
