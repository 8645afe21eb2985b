/*
 * Keeps one OAID string per process in a lazily created singleton and fetches it on demand. Once
 * getOaid has stored a non-empty value, it returns that value directly. Otherwise it either asks
 * OaidUtil, when DeviceInfo reports available, or tries a primary helper and then a fallback
 * helper. Each lookup counts as an attempt. After three attempts it stops querying and returns
 * whatever is stored, without another lookup.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.OaidUtil;
import com.xiaomi.onetrack.util.SystemChecker;
import com.xiaomi.onetrack.util.oaid.helpers.FallbackOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class OaidManager {

    private static final String TAG = "";

    /**
     * Double-checked locking in getInstance depends on this field being volatile, so other threads
     * see a fully built instance.
     */
    private static volatile OaidManager sInstance = null;

    /**
     * The empty string means no OAID has been found yet; any non-empty value is returned as-is on
     * later calls.
     */
    private volatile String oaid = "";
    private volatile boolean isInit = false;

    private final int maxAttempts = 3;

    /**
     * Counts lookups that reached a helper; hasReachedMaxAttempts compares it against 3.
     */
    private volatile int attempts = 0;

    public static OaidManager getInstance() {
        if (sInstance == null) {
            synchronized (OaidManager.class) {
                if (sInstance == null) {
                    sInstance = new OaidManager();
                }
            }
        }
        return sInstance;
    }

    private boolean hasReachedMaxAttempts() {
        return this.attempts >= 3;
    }

    /**
     * When SystemChecker reports unavailable, debug builds fail fast with IllegalStateException,
     * while other builds log and return an empty string. Example: the third empty lookup raises
     * attempts to 3, so the fourth call only logs and returns the empty cache.
     */
    public String getOaid(Context context) {
        synchronized (this.oaid) {
            if (SystemChecker.isUnavailable()) {
                if (Logger2.debugEnabled) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 187));
                }
                Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 91));
                return "";
            } else if (this.oaid != null && !this.oaid.equals("")) {
                return this.oaid;
            } else {
                if (hasReachedMaxAttempts()) {
                    Logger2.info(TAG, StringDecoder2.decode(new byte[]{}, 27));
                    return this.oaid;
                } else if (DeviceInfo.isAvailable()) {
                    // On this route OaidUtil is the only source, and its result is stored and
                    // counted even when it is empty.
                    this.oaid = OaidUtil.getOaid(context);
                    this.attempts++;
                    return this.oaid;
                } else {
                    // The fallback helper runs only when the primary helper gives null or empty.
                    // If both are empty, the call still uses up one attempt and leaves the cache
                    // unchanged.
                    String primaryOaid = new PrimaryOaidHelper().getOaid(context);
                    if (primaryOaid == null || primaryOaid.equals("")) {
                        String fallbackOaid = new FallbackOaidHelper().getOaid(context);
                        if (fallbackOaid == null || fallbackOaid.equals("")) {
                            this.attempts++;
                            return this.oaid;
                        }
                        this.oaid = fallbackOaid;
                        this.attempts++;
                        return fallbackOaid;
                    }
                    this.oaid = primaryOaid;
                    this.attempts++;
                    return primaryOaid;
                }
            }
        }
    }

    public OaidManager() {
    }
}
