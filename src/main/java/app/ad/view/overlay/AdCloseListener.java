/*
 * One callback, onClose, run when a close happens.
 */
package app.ad.view.overlay;

public interface AdCloseListener {
    void onClose();
}
