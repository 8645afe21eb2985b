/*
 * A callback interface whose one method receives a single text message.
 */
package app.lifecycle3;

public interface StringCallback {
    void onMessage(String message);
}
