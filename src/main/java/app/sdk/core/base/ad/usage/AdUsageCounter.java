package app.sdk.core.base.ad.usage;

/** A spending counter kept outside the pay parts (amounts in cents). */
public interface AdUsageCounter {
    int getCount();

    void recordAmount(int amount);
}
