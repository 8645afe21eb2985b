/*
 * Holds one shared configuration object that is filled first from a string cached in PrefsStore
 * and then from a remote fetch, and builds page addresses from it. obtainInstance returns the
 * SingletonManager instance after loadOnce has parsed the cache. fetchConfig requests fresh data
 * and passes the reply to saveConfig, which stores it and calls parseConfig. parseConfig and the
 * getters share the public fields. The open methods join a host, the site number passed in and
 * device values into a query string and hand it to PageLauncher.
 */
package app.config.remote;

import android.app.Activity;
import android.text.TextUtils;

import com.device.DeviceInfo;

import app.base.SingletonManager;
import app.util.DebugLog;
import app.util.PrefsStore;
import sdk.bridge.runtime.AppConfig;
import app.core.module.feature.page.PageLauncher;
import app.config.parser.SplashConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置中心：从 MMKV 缓存与远程接口加载配置，并按配置打开 H5 页面。
 */
public class RemoteConfig extends SingletonManager {
    /**
     * Minus one means no site number has been parsed yet; fetchConfig and its callback test
     * against this value.
     */
    public int siteId = -1;

    /**
     * 远程下发的地址字段。
     */
    public String url = "";

    public String primaryHost = StringDecoder.decode(new byte[]{}, 231);

    public String secondaryHost = StringDecoder.decode(new byte[]{}, 63);

    public int channelType = -1;

    public String extraInfo = "";

    /**
     * Set only by saveConfig once a non-empty reply arrives; while it is false, every fetchConfig
     * call issues another remote request.
     */
    public boolean loaded = false;

    /**
     * Guards loadOnce so the cached string is parsed at most once, even if that parse leaves
     * loaded false.
     */
    public boolean loadRequested = false;

    /**
     * The default of 1 stays until a parsed config supplies a number.
     */
    public int pollInterval = 1;

    public interface ConfigCallback {
        void onResult(int siteId);
    }

    /**
     * Each call runs loadOnce, which returns at once after the first call, so the cache is read
     * only on first access.
     */
    public static RemoteConfig obtainInstance() {
        RemoteConfig instance = (RemoteConfig) SingletonManager.getInstance(RemoteConfig.class);
        instance.loadOnce();
        return instance;
    }

    /**
     * 首次使用时从 MMKV 读取缓存的配置并解析
     */
    public final void loadOnce() {
        if (this.loaded || this.loadRequested) {
            return;
        }
        this.loadRequested = true;
        // An absent entry yields the empty default, which parseConfig ignores, so the field
        // defaults stay in place.
        String cached = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 131), "");
        parseConfig(cached);
    }

    /**
     * 拉取远程配置；已有 siteId 时立即回调，否则在首次拉取成功后回调
     */
    public void fetchConfig(final ConfigCallback configCallback) {
        // A known site number is reported before any network work, so the caller may receive the
        // callback synchronously.
        if (this.siteId != -1 && configCallback != null) {
            configCallback.onResult(this.siteId);
        }
        if (!this.loaded) {
            String encoded = DeviceInfo.encryptValue(StringDecoder2.decode(new byte[]{}, 163),
                    StringDecoder2.decode(new byte[]{}, 166));
            // Takes the text between two markers in the device value, skipping two characters
            // after the first marker and stopping one before the second. If either marker is
            // absent, the indices go negative and substring throws
            // StringIndexOutOfBoundsException.
            String token = encoded.substring(encoded.indexOf(StringDecoder2.decode(new byte[]{}, 207)) + 2,
                    encoded.indexOf(StringDecoder2.decode(new byte[]{}, 211)) - 1);
            // Appends the app id, channel id, signature and splash layout mode as parameters, with
            // the token added last.
            String withAppId = encoded + StringDecoder.decode(new byte[]{}, 97) + DeviceInfo.getAppIdentifier();
            String withChannel = withAppId + StringDecoder.decode(new byte[]{}, 150) + DeviceInfo.getDeviceChannelId();
            String withSignature = withChannel + StringDecoder2.decode(new byte[]{}, 68) + DeviceInfo.getAppSignature();
            String withLayout = withSignature + StringDecoder.decode(new byte[]{}, 99) + SplashConfig.getInstance().getLayoutMode();
            AppConfig.fetchConfig(withLayout + StringDecoder.decode(new byte[]{}, 1) + token, new AppConfig.Callback() {
                @Override
                public void onResult(String str) {
                    // Captured before saveConfig so the callback fires only when the early report
                    // did not already happen. Example: with siteId 5 known, the caller already got
                    // 5 and this reply only updates the fields. If the reply is empty or has no
                    // site number, the caller receives -1.
                    boolean wasUnset = RemoteConfig.this.siteId == -1;
                    RemoteConfig.this.saveConfig(str);
                    if (configCallback != null && wasUnset) {
                        configCallback.onResult(RemoteConfig.this.siteId);
                    }
                }
            });
        }
    }

    /**
     * 持久化远程配置到 MMKV，并解析每个字段
     */
    public final void saveConfig(String config) {
        // Empty replies neither mark the config loaded nor overwrite the stored copy, so a later
        // fetchConfig retries.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // Set before parsing, so a reply that is not valid JSON still counts as loaded and is
        // still stored.
        this.loaded = true;
        PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 40), config);
        parseConfig(config);
    }

    /**
     * 解析配置 JSON 字符串，填充各字段；解析失败时保留已有值
     */
    public final void parseConfig(String config) {
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 155) + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // Fields are assigned one by one, so an exception partway through keeps the values already
        // assigned in this call and the earlier values of the rest.
        try {
            JSONObject json = new JSONObject(config);
            if (json.has(StringDecoder2.decode(new byte[]{}, 149))) {
                this.primaryHost = json.getString(StringDecoder2.decode(new byte[]{}, 102));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 163))) {
                this.secondaryHost = json.getString(StringDecoder.decode(new byte[]{}, 63));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 239))) {
                // The site number arrives as a string; a non-numeric one throws
                // NumberFormatException, caught below, which skips all later fields, including the
                // channel reset.
                this.siteId = Integer.parseInt(json.getString(StringDecoder.decode(new byte[]{}, 176)));
            }
            if (json.has(StringDecoder2.decode(new byte[]{}, 92))) {
                this.url = json.getString(StringDecoder.decode(new byte[]{}, 252));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 3))) {
                this.pollInterval = json.getInt(StringDecoder.decode(new byte[]{}, 83));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 181))) {
                json.getInt(StringDecoder.decode(new byte[]{}, 151));
            }
            // Reset on every parse that gets this far, so a config without these keys yields
            // channel 0 and empty extra info rather than keeping old values. After this,
            // getChannelType no longer falls back to SplashConfig.
            this.channelType = 0;
            this.extraInfo = "";
            if (json.has(StringDecoder.decode(new byte[]{}, 110))) {
                this.channelType = json.getInt(StringDecoder.decode(new byte[]{}, 14));
            }
            if (json.has(StringDecoder2.decode(new byte[]{}, 19))) {
                this.extraInfo = json.getString(StringDecoder.decode(new byte[]{}, 112));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以主域拼接页面地址并打开。
     */
    public void openWebPage(Activity activity, int i) {
        // Uses getPrimaryHost, which returns the SplashConfig ad id or a fixed value, not the
        // primaryHost field that openBackupPage reads.
        String host = getPrimaryHost();
        String withPath = host + StringDecoder2.decode(new byte[]{}, 234);
        // The site number goes into the path and again into a query parameter, followed by the app
        // label and the channel id.
        String withSiteId = withPath + i;
        String withNameParam = withSiteId + StringDecoder.decode(new byte[]{}, 77);
        String withAppLabel = withNameParam + DeviceInfo.getAppLabel();
        String withSiteParam = withAppLabel + StringDecoder.decode(new byte[]{}, 245);
        String withSiteIdAgain = withSiteParam + i;
        String withChannelParam = withSiteIdAgain + StringDecoder2.decode(new byte[]{}, 2);
        String fullUrl = withChannelParam + DeviceInfo.getDeviceChannelId();
        PageLauncher.getInstance().openPage(activity, fullUrl, StringDecoder2.decode(new byte[]{}, 10), "");
    }

    /**
     * 以备用域拼接页面地址并打开。
     */
    public void openAlternatePage(Activity activity, int i) {
        // A non-empty SplashConfig override replaces the remotely supplied secondary host.
        String secondaryBaseUrl = getSecondaryBaseUrl();
        String withPath = secondaryBaseUrl + StringDecoder2.decode(new byte[]{}, 153);
        String withSiteId = withPath + i;
        String withNameParam = withSiteId + StringDecoder2.decode(new byte[]{}, 170);
        String withAppLabel = withNameParam + DeviceInfo.getAppLabel();
        String withChannelParam = withAppLabel + StringDecoder.decode(new byte[]{}, 56);
        String fullUrl = withChannelParam + DeviceInfo.getDeviceChannelId();
        PageLauncher.getInstance().openPage(activity, fullUrl, StringDecoder.decode(new byte[]{}, 73), "");
    }

    /**
     * 以主域（可被本地配置覆盖）拼接另一路径的页面地址并打开。
     */
    public void openBackupPage(Activity activity, int i) {
        String primaryBaseUrl = getPrimaryBaseUrl();
        String withPath = primaryBaseUrl + StringDecoder2.decode(new byte[]{}, 55);
        String withSiteId = withPath + i;
        String withNameParam = withSiteId + StringDecoder2.decode(new byte[]{}, 203);
        String withAppLabel = withNameParam + DeviceInfo.getAppLabel();
        String withSiteParam = withAppLabel + StringDecoder.decode(new byte[]{}, 95);
        String withSiteIdAgain = withSiteParam + i;
        String withChannelParam = withSiteIdAgain + StringDecoder2.decode(new byte[]{}, 194);
        String fullUrl = withChannelParam + DeviceInfo.getDeviceChannelId();
        PageLauncher.getInstance().openPage(activity, fullUrl, StringDecoder2.decode(new byte[]{}, 197), "");
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Never reads the primaryHost field: returns the SplashConfig ad id when it is non-empty,
     * otherwise a fixed value from StringDecoder2.
     */
    public String getPrimaryHost() {
        if (!TextUtils.isEmpty(SplashConfig.getInstance().getAdId())) {
            return SplashConfig.getInstance().getAdId();
        }
        return StringDecoder2.decode(new byte[]{}, 239);
    }

    /**
     * A local override wins over the remote value; with neither set, the field still holds its
     * initial default.
     */
    public String getPrimaryBaseUrl() {
        if (!TextUtils.isEmpty(SplashConfig.getInstance().getPrimaryHostOverride())) {
            return SplashConfig.getInstance().getPrimaryHostOverride();
        }
        return this.primaryHost;
    }

    public String getSecondaryBaseUrl() {
        if (!TextUtils.isEmpty(SplashConfig.getInstance().getSecondaryHostOverride())) {
            return SplashConfig.getInstance().getSecondaryHostOverride();
        }
        return this.secondaryHost;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public int getSiteId() {
        return this.siteId;
    }

    public int getPollInterval() {
        return this.pollInterval;
    }

    /**
     * 未从远程配置取得时，从本地配置读取，缺省为 2
     */
    public int getChannelType() {
        // The value is minus one only until a parse reaches the reset in parseConfig. The
        // SplashConfig value must be an integer string, or parseInt throws here uncaught. Example:
        // with no local value, the result is 2, which is kept for later calls.
        if (this.channelType == -1) {
            if (!TextUtils.isEmpty(SplashConfig.getInstance().getValue(StringDecoder.decode(new byte[]{}, 219)))) {
                this.channelType = Integer.parseInt(SplashConfig.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 15)));
            } else {
                this.channelType = 2;
            }
        }
        return this.channelType;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Static accessors that only forward to the siteId field and to saveConfig.
     */
    public static int readSiteId(RemoteConfig config) {
        return config.siteId;
    }

    public static void persistConfig(RemoteConfig config, String s) {
        config.saveConfig(s);
    }
}
