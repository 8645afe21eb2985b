package app.ad.view.overlay;

import ad.mediation.manager.BridgeHost;

// A native ad view that NativeAdManager shows through a host and closes.
public interface BaseNativeView {
    void onClick();

    void bindAd(BridgeHost bridgeHost);

    void release();

    void setListener(AdCloseListener listener);
}
