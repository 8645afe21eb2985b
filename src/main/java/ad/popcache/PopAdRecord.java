/*
 * A flat, JSON-serialisable snapshot of one pop-up ad, copied from an ad info object and its
 * parameters, plus the time it entered the cache. Timing and scene values are kept as the strings
 * received. Their typed getters parse them on each call, convert seconds to milliseconds, and fall
 * back to fixed defaults when a string is empty, unparsable or out of range. PopAdCache uses id to
 * match records and insertTime to order them.
 */
package ad.popcache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.device.util.LogUtils;
import app.device.util.TimeUtils;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class PopAdRecord {
    /**
     * @see BaseAdInfo#getId()
     */
    public long id;
    /**
     * @see BaseAdInfo#getPackageName()
     */
    public String packageName;
    /**
     * @see BaseAdInfo#getBrand()
     */
    public String brand;
    /**
     * @see BaseAdInfo#getIconUrl()
     */
    public String iconUrl;
    /**
     * @see BaseAdInfo#getDeeplink()
     */
    public String deeplink;
    /**
     * @see BaseAdInfo#getValidationInfo()
     */
    public String validationInfo;
    /**
     * @see BaseAdInfo#getUpId()
     */
    public String upId;
    /**
     * @see BaseAdInfo#getDownloadStartActivityClassName()
     */
    public String downloadStartActivityClassName;

    /**
     * @see BaseAdInfo.Parameters#popStyle
     */
    public String popStyle;

    /**
     * @see BaseAdInfo.Parameters#popExposedTime
     */
    public String popExposedTime;

    /**
     * @see BaseAdInfo.Parameters#popExposedIntervalTime
     */
    public String popExposedIntervalTime;

    /**
     * @see BaseAdInfo.Parameters#installCacheTime
     */
    public String installCacheTime;

    /**
     * @see BaseAdInfo.Parameters#popScene
     */
    public String popScene;

    /**
     * 插入时间
     */
    public long insertTime;

    /**
     * Returns null when either the ad info or its parameters object is null, so every record
     * carries the pop-up parameters. insertTime comes from the caller, not from the ad.
     */
    public static PopAdRecord fromBaseAdInfo(BaseAdInfo baseAdInfo, long insertTime) {
        if (baseAdInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters parameters = baseAdInfo.getParameters();
        if (parameters == null) {
            return null;
        }
        PopAdRecord record = new PopAdRecord();
        record.setId(baseAdInfo.getId());
        record.setPackageName(baseAdInfo.getPackageName());
        record.setInsertTime(insertTime);
        record.setBrand(baseAdInfo.getBrand());
        record.setIconUrl(baseAdInfo.getIconUrl());
        record.setDeeplink(baseAdInfo.getDeeplink());
        record.setValidationInfo(baseAdInfo.getValidationInfo());
        record.setUpId(baseAdInfo.getUpId());
        record.setDownloadStartActivityClassName(baseAdInfo.getDownloadStartActivityClassName());
        record.setPopStyle(parameters.popStyle);
        record.setPopExposedTime(parameters.popExposedTime);
        record.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        record.setInstallCacheTime(parameters.installCacheTime);
        record.setPopScene(parameters.popScene);
        return record;
    }

    /**
     * The id is the only key PopAdCache uses to find duplicates and the record to remove.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * PopAdCache sorts its stored list ascending by this value.
     */
    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    /**
     * Reads the stored string as seconds and returns milliseconds. Empty, unparsable, zero or
     * negative values give the 5-second default. For example, "3" gives 3000, while "0" or "abc"
     * gives 5000.
     */
    public long getPopExposedTime() {
        if (!TextUtils.isEmpty(popExposedTime)) {
            long exposedTime = -1;
            try {
                // If parsing throws, exposedTime stays -1, so the check below falls through to the
                // default.
                exposedTime = Long.parseLong(popExposedTime);
                exposedTime = exposedTime * TimeUtils.MILLIS_PER_SECOND;// 转为毫秒
            } catch (Exception e) {
                String msg = e.getMessage();
                LogUtils.error(StringDecoder.decode(new byte[]{}, 153), msg);
            }
            if (exposedTime > 0) {
                return exposedTime;
            }
        }
        return 5 * TimeUtils.MILLIS_PER_SECOND;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    /**
     * Same parsing as the exposure time, with a 15-second default. For example, "20" gives 20000,
     * and an empty string gives 15000.
     */
    public long getPopExposedIntervalTime() {
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            long interval = -1;
            try {
                interval = Long.parseLong(popExposedIntervalTime);
                interval = interval * TimeUtils.MILLIS_PER_SECOND;// 转为毫秒
            } catch (Exception e) {
                String msg = e.getMessage();
                LogUtils.error(StringDecoder.decode(new byte[]{}, 151), msg);
            }
            if (interval > 0) {
                return interval;
            }
        }
        return 15 * TimeUtils.MILLIS_PER_SECOND;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    /**
     * Parses seconds as above but defaults to one day. For example, "3600" gives 3,600,000 ms, and
     * "-5" gives the one-day default.
     */
    public long getInstallCacheTime() {
        if (!TextUtils.isEmpty(installCacheTime)) {
            long interval = -1;
            try {
                interval = Long.parseLong(installCacheTime);
                interval = interval * TimeUtils.MILLIS_PER_SECOND;// 转为毫秒
            } catch (Exception e) {
                String msg = e.getMessage();
                LogUtils.error(AltStringDecoder.decode(new byte[]{}, 48), msg);
            }
            if (interval > 0) {
                return interval;
            }
        }
        return TimeUtils.MILLIS_PER_DAY;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    /**
     * Accepts only 0 or 1. An empty string, an unparsable string or any other number gives 0. For
     * example, "1" gives 1, and "2" gives 0.
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        // The -1 start value fails the range check when parsing throws, so a bad string ends at
        // the 0 default.
        int sceneValue = -1;
        try {
            sceneValue = Integer.parseInt(popScene);
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.error(AltStringDecoder.decode(new byte[]{}, 9), msg);
        }
        if (sceneValue >= 0 && sceneValue <= 1) {
            return sceneValue;
        }
        return 0;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }
}
