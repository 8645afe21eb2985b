/*
 * Manages the app's pay channels and plugins, which are created by reflection from class names
 * read out of XML config strings. At attach time, `loadSdkConfig` fills the class-name lists and
 * the name-to-pay-type map, and resolves `marketType` and `configPayType` from an asset XML.
 * `loadPlugins` must run after it, because it reads those lists. On the first Activity create,
 * `init` instantiates the channels; from then on, lifecycle calls are forwarded only to channels
 * that report initialized. Orders flow through `processOrder` or `requestPay` into
 * `dispatchOrderCallback`, listeners and the `NativePay` reporter, mostly via runnables posted to
 * the main thread. Pay type selection runs `mapPayType` to `isChannelAllowed` to `initChannel`.
 */
package app.quota;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.device.DeviceInfo;
import com.paybridge.NativePay;
import com.sdk.channel.BaseChannel;
import com.sdk.config.RemoteConfig;
import com.qq.e.base.IInApp;
import com.plugin.core.AppDelegate;
import com.ss.qxds.mi.R;

import app.model.Options;
import app.model.Snapshot;
import app.util.AndroidUtils;
import app.sdk.base.common.util.CacheUtil;
import app.util.DebugLog;
import app.util.ConfigLoader;
import app.util.MainThread;
import app.util.PrefsStore;

import app.ui.DensityUtil;
import app.sdk.core.base.ad.AdDisplayHolder;
import app.task.TaskExecutor;
import app.base.SingletonManager;
import app.sdk.core.config.remote.ConfigProvider;
import sdk.bridge.runtime.SdkManager;
import app.sdk.stats.PayTracker;
import app.strings.KeyedCodec;
import app.util.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PaySdkManager extends SingletonManager {
    /**
     * Static, so the list is shared by every instance. `loadChannelNames` clears and refills it,
     * and `loadPlugins` reads it once.
     */
    public static final List<String> pluginClassNames = new ArrayList<String>();

    /**
     * Class names of pay channels, with duplicates skipped on load. `init` reads this list once to
     * build `payChannels`.
     */
    public static final List<String> payChannelClassNames = new ArrayList<String>();

    /**
     * Maps the text of a config entry's query element to its pay type id. `getPayTypeByName`
     * resolves names through this map.
     */
    public final HashMap<String, Integer> payTypeByName = new HashMap<String, Integer>();

    /**
     * Set by `loadSdkConfig` from the config's type attribute. It is 0 when the attribute or its
     * name mapping is missing, and `getValidPayType` offers it only if its channel is allowed.
     */
    public int configPayType = 0;

    /**
     * Resolved from the asset config by name, with 0 when unknown. `getDefaultPayType` returns
     * this in place of any pay type below 10.
     */
    public int marketType = 0;

    /**
     * Channels kept in load order. Lookups by channel type return the first match.
     */
    public final List<BaseChannel> payChannels = new ArrayList<BaseChannel>();

    /**
     * Plugins created by `loadPlugins`. `initChannel` removes disabled ones from this list as it
     * scans it.
     */
    public final List<AppDelegate> plugins = new ArrayList<AppDelegate>();

    /**
     * Orders from `requestPay` that arrived before any `orderHandler` was set. `setOrderHandler`
     * delivers them in arrival order and then clears the list.
     */
    public final List<AdResult> pendingOrders = new ArrayList<AdResult>();

    /**
     * Second choice for `openExitGame`. It is also run directly by `exitApp`.
     */
    public Runnable exitGameFallback = null;

    /**
     * First choice for `openExitGame`. When it is set, `isExitGame` reports true.
     */
    public Runnable openExitGameCallback = null;

    public Runnable moreGameCallback = null;

    /**
     * While this is non-null, `isCertificationed` returns false. `openCertification` runs it.
     */
    public Runnable certificationFallback = null;

    public Runnable certificationCallback = null;

    /**
     * The exit dialog's left button runs this in preference to `certificationCallback`.
     */
    public Runnable primaryCallback = null;

    /**
     * Run each time `setvivoPrivilegeGame` is called, if set. It is never cleared here.
     */
    public Runnable pendingPrivilegeCallback = null;

    /**
     * Zero means not yet resolved. `getDefaultPayType` fills it lazily from `requestedPayType`.
     */
    public int payType = 0;

    /**
     * Starts at -1 so that the first `selectPayType` call always counts as a change, and so that
     * `getDefaultPayType`'s `> 0` test skips it until a type is selected.
     */
    public int requestedPayType = -1;

    /**
     * Remembers the last remote config value that was downloaded, so the same value is not
     * downloaded twice. It is updated before the download starts, so a failed download for that
     * value is not retried.
     */
    public String lastConfigUrl = "";

    /**
     * `init`, `loadSdkConfig` and `loadPlugins` each set their flag inside a synchronized block
     * before doing their work. A run that fails partway is therefore never repeated.
     */
    public boolean initialized = false;

    public boolean configLoaded = false;

    public boolean pluginsLoaded = false;

    public PayListener payListener = null;

    public OrderReadyCallback orderHandler = null;

    /**
     * `setLoginType` cannot replace the value 2 once it is set. Any positive value makes
     * `hasLoginType` true.
     */
    public int loginType = 0;

    public Runnable privilegeGameCallback;

    public String logTag = StringCodec.decode(new byte[]{}, 117);

    /**
     * Routes an order to the channel of type 13, but only if that channel exists and is
     * initialized; otherwise the order is silently dropped. `dispatchOrderCallback` uses this for
     * status-1 orders when a login type is set.
     */
    public PayRequestListener payResultListener = new PayRequestListener() {
        @Override
        public void onPayRequest(AdResult param) {
            BaseChannel channel = findChannel(13);
            if (channel != null && channel.isInitialized()) {
                DebugLog.printDebug(KeyedCodec.decode(new byte[]{}, 134), StringCodec.decode(new byte[]{}, 44));
                channel.pay(SdkManager.instance().getActiveActivity(), param);
            }
        }
    };

    /**
     * A cache of the persisted market type. Zero means it has not been read yet.
     */
    public int storedMarketType;
    /**
     * Order filter, initialized in `init`. `processOrder` asks it to consume the order amount
     * first, and every dispatched record is passed to its `onAdResult`.
     */
    public QuotaTracker channelHandler = new QuotaTracker();

    public static PaySdkManager getPaySdk() {
        // The instance comes from `SingletonManager`'s registry keyed by class, so all callers
        // share one set of channels and flags.
        return (PaySdkManager) getInstance(PaySdkManager.class);
    }

    /**
     * Decides whether a channel may be used. An already initialized channel returns true after
     * reporting its code to `NativePay`, or an empty code when it is not ready. Otherwise, an
     * enabled plugin with the same channel type blocks the channel and returns false. If no plugin
     * blocks it, the channel's own `isAvailable` check on the current context decides.
     */
    public final boolean initChannel(BaseChannel channel) {
        if (channel.isInitialized()) {
            if (channel.isReady()) {
                NativePay.reportChannel(channel.getChannelType(), channel.getChannelCode());
            } else {
                NativePay.reportChannel(channel.getChannelType(), "");
            }
            return true;
        }

        // An explicit iterator is used so that disabled plugins can be removed during the scan. A
        // for-each loop would throw `ConcurrentModificationException`.
        for (Iterator<AppDelegate> it = plugins.iterator(); it.hasNext();) {
            AppDelegate pg = it.next();
            if (pg.isDisabled()) {
                it.remove();
                continue;
            }
            if (pg.getChannelType() == channel.getChannelType()) {
                return false;
            }
        }
        return channel.isAvailable(SdkManager.instance().getCurrentContext());
    }

    /**
     * Only orders of type 0 are sent to the tracker. The price is divided by 100, so 650 becomes
     * 6.5. `Throwable` is caught so that a tracker failure cannot break the order flow, which
     * calls this both directly and after a delay.
     */
    public void payOrder(AdResult param) {
        String decrypted = KeyedCodec.decode(new byte[]{}, 198) + param.getOrderType();
        DebugLog.debug(StringCodec.decode(new byte[]{}, 210), decrypted);

        if (param.getOrderType() == 0) {
            try {
                PayTracker.getInstance().pay(
                        param.getPrice() / 100.0f,
                        param.getProductId(),
                        param.getPayType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setPayType(int paramInt) {
        payType = paramInt;
    }

    /**
     * Rebuilds the three collections from the config strings, taking the first element of each tag
     * in every XML entry. The clears happen first, so a null or empty config leaves every
     * collection empty and `init` later creates no channels.
     */
    public final void loadChannelNames(Context env) {
        pluginClassNames.clear();
        payChannelClassNames.clear();
        payTypeByName.clear();

        try {
            List<String> configs = ConfigLoader.loadConfig(env,
                    ConfigProvider.getInstance().getValue(StringCodec.decode(new byte[]{}, 113)));
            if ((configs == null) || (configs.size() == 0)) return;

            DebugLog.printDebug(logTag, StringCodec.decode(new byte[]{}, 169) + configs.size());

            // One try block covers the whole loop. An IO or parse error in one entry stops the
            // loop, keeping earlier entries and skipping later ones.
            for (String str : configs) {
                InputStream sbs = new ByteArrayInputStream(str.getBytes());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(sbs);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    NodeList channelNode = root.getElementsByTagName(KeyedCodec.decode(new byte[]{}, 30));
                    Element channel = (Element) channelNode.item(0);
                    if ((channel != null) && (!payChannelClassNames.contains(channel.getTextContent()))) {
                        payChannelClassNames.add(channel.getTextContent());
                    }

                    NodeList plugs = root.getElementsByTagName(KeyedCodec.decode(new byte[]{}, 207));
                    Element plug = (Element) plugs.item(0);
                    if ((plug != null) && (!pluginClassNames.contains(plug.getTextContent()))) {
                        pluginClassNames.add(plug.getTextContent());
                    }

                    NodeList query = root.getElementsByTagName(StringCodec.decode(new byte[]{}, 58));
                    Element queryChannel = (Element) query.item(0);
                    String queryChannelName = queryChannel != null ? queryChannel.getTextContent() : "";

                    NodeList payType = root.getElementsByTagName(KeyedCodec.decode(new byte[]{}, 147));
                    Element payTypeEl = (Element) payType.item(0);
                    // The pay type defaults to 1 when the element is missing or empty. A
                    // non-numeric value makes `parseInt` throw `NumberFormatException`, which none
                    // of the catch clauses below handle.
                    int payTypeId = 1;
                    if ((payTypeEl != null) && (payTypeEl.getTextContent() != null)
                            && (payTypeEl.getTextContent().length() > 0)) {
                        payTypeId = Integer.parseInt(payTypeEl.getTextContent());
                    }

                    // Entries without a query name are not mapped. If a name repeats, the later
                    // entry's pay type replaces the earlier one.
                    if (0 < queryChannelName.length()) {
                        payTypeByName.put(queryChannelName, Integer.valueOf(payTypeId));
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public void activityOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (BaseChannel channel : payChannels) {
            if (channel.isInitialized()) {
                channel.onActivityResult(act, requestCode, resultCode, data);
            }
        }
    }

    public void activityOnCreate(Activity act) {
        // On the first create, `initialized` is still false, so the intent is not forwarded. On
        // later creates, an `IInApp` activity's launch intent reaches the channels as a new
        // intent, and `init` then returns at once.
        if ((initialized) && (act.getIntent() != null) && ((act instanceof IInApp))) {
            activityOnNewIntent(act.getIntent());
        }
        init(act);
    }

    public void activityOnDestroy(Activity act) {
        for (BaseChannel channel : payChannels) {
            if (channel.isInitialized()) {
                channel.onDestroy(act);
            }
        }
    }

    public void activityOnNewIntent(Intent nentent) {
        for (BaseChannel channel : payChannels) {
            if (channel.isInitialized()) {
                channel.onNewIntent(nentent);
            }
        }
    }

    public void activityOnPause(Activity act) {
        for (BaseChannel channel : payChannels) {
            if (channel.isInitialized()) {
                channel.onPause(act);
            }
        }

        ConfigManager.getInstance().onAppStart();
    }

    public void activityOnResume(Activity act) {
        for (BaseChannel channel : payChannels) {
            if (channel.isInitialized()) {
                channel.onResume(act);
            }
        }

        ConfigManager.getInstance().retryIfNeeded();
    }

    public void activityOnStart(Activity act) {
        for (BaseChannel channel : payChannels) {
            if (channel.isInitialized()) {
                channel.onStart(act);
            }
        }
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        // Order matters here. The config fills `pluginClassNames` before `loadPlugins` reads it.
        // Both calls are guarded by flags, so attaching again does not reload them.
        loadSdkConfig(app);
        loadPlugins();
        for (AppDelegate pg : plugins) {
            pg.attachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        // This relies on `applicationAttachBaseContext` having loaded the plugins already; without
        // it, the list is empty and nothing runs.
        for (AppDelegate pg : plugins)
            pg.onCreate(app);
    }

    public Application getApplication() {
        return SdkManager.instance().getApplication();
    }

    /**
     * Lazily resolves `payType` from the last requested type. If the mapping yields 0, `payType`
     * stays 0 and resolution is retried on the next call. Example: with `requestedPayType` 4,
     * channel 5 allowed and `marketType` 12, `payType` becomes 5, and since 5 < 10 the method
     * returns 12. A `payType` of 13 is returned as is.
     */
    public int getDefaultPayType() {
        if (payType == 0 && requestedPayType > 0) {
            setPayType(mapPayType(requestedPayType));
        }
        if (getMarketType() != 0 && payType < 10) {
            return getMarketType();
        }
        return payType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setCertificationCallback(Runnable runnable) {
        certificationCallback = runnable;
    }

    public void showLoading() {
        // Does nothing when no Activity is active. The device country code chooses between two
        // title and message pairs.
        MainThread.post(new Runnable() {
            public void run() {
                Activity activity = SdkManager.instance().getActiveActivity();

                if (activity != null) {
                    if (!DeviceInfo.getCountryCode().equals(KeyedCodec.decode(new byte[]{}, 10))) {
                        loadingDialog = ProgressDialog.show(SdkManager.instance().getActiveActivity(), KeyedCodec.decode(new byte[]{}, 181), StringCodec.decode(new byte[]{}, 147));
                    } else {
                        loadingDialog = ProgressDialog.show(SdkManager.instance().getActiveActivity(), StringCodec.decode(new byte[]{}, 91), StringCodec.decode(new byte[]{}, 103));
                    }
                }
            }
        });
    }

    public void selectPayType(final int mType) {
        // The mapping is posted to the main thread, but only when the requested type changes. The
        // remote config check below runs on every call, whatever the type.
        if (requestedPayType != mType) {
            requestedPayType = mType;
            MainThread.post(new Runnable() {
                public void run() {
                    int saveMarketType = mapPayType(mType);
                    if (saveMarketType != getDefaultPayType()) {
                        setPayType(saveMarketType);
                    }
                }
            });
        }
        final String s = RemoteConfig.getString(KeyedCodec.decode(new byte[]{}, 97));
        if ((0 < s.length()) && (!lastConfigUrl.equals(s))) {
            lastConfigUrl = s;
            // The download runs on the task executor and writes into the app's files directory.
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    downloadFile(getApplication().getFilesDir().getAbsolutePath(), s);
                }
            });
        }
    }

    /**
     * Returns the configured pay type if that channel is allowed, and 0 otherwise. This is the
     * fallback used by several branches of `mapPayType`.
     */
    public final int getValidPayType() {
        int payType = configPayType;
        if (isChannelAllowed(payType)) {
            return payType;
        }
        return 0;
    }

    /**
     * Returns the first channel in load order with the given type, or null when there is none.
     */
    public BaseChannel findChannel(int channelId) {
        for (BaseChannel channel : payChannels) {
            if (channel.getChannelType() == channelId) {
                return channel;
            }
        }
        return null;
    }

    /**
     * An order whose id is already stored in `ConfigManager` under the checked key is removed from
     * there and skipped, so each stored id blocks exactly one later order. Otherwise, paid options
     * are converted to a record and sent through `requestPay`.
     */
    public void handleOrder(Options options, Snapshot snapshot) {
        if ((options == null) || (snapshot == null)) return;
        if (ConfigManager.getInstance().containsValue(KeyedCodec.decode(new byte[]{}, 157), snapshot.getOrderId())) {
            ConfigManager.getInstance().removeFromPrefs(StringCodec.decode(new byte[]{}, 160), snapshot.getOrderId());
            return;
        }
        if (options.isPaid()) {
            AdResult record = BannerAdHelper.toRecord(snapshot);
            PaySdkManager.getPaySdk().requestPay(record);
            DebugLog.printDebug(logTag, StringCodec.decode(new byte[]{}, 72));
        }
    }

    /**
     * Each class needs a no-arg constructor. Classes that are not an `AppDelegate`, or that fail
     * to load or instantiate, are skipped without notice.
     */
    public void loadPlugins() {
        synchronized (this) {
            if (pluginsLoaded) {
                return;
            }
            pluginsLoaded = true;
            ClassLoader loader = getClass().getClassLoader();
            for (String className : pluginClassNames) {
                try {
                    Class<?> clz = loader.loadClass(className);
                    if (AppDelegate.class.isAssignableFrom(clz)) {
                        AppDelegate pugin = (AppDelegate) clz.newInstance();
                        plugins.add(pugin);
                    }
                } catch (Exception exc) {
                }
            }
        }
    }

    /**
     * Replays every channel that is already initialized to the new listener, so it also learns
     * about channels set up before it was registered.
     */
    public void setPayListener(PayListener listener) {
        payListener = listener;
        if (listener != null) {
            for (BaseChannel channel : payChannels) {
                if ((channel != null) && (channel.isInitialized())) {
                    payListener.onChannelAdded(channel);
                }
            }
        }
    }

    /**
     * The first channel with the given type decides, through `initChannel`. This can prune
     * disabled plugins and run that channel's availability check. Returns false when no channel
     * has the type.
     */
    public boolean isChannelAllowed(int channelId) {
        for (BaseChannel item : payChannels) {
            if (item.getChannelType() == channelId) {
                return initChannel(item);
            }
        }
        return false;
    }

    /**
     * Returns true when any channel's type is one of the four listed values. `init` passes this
     * result to `AdDisplayHolder`'s listener.
     */
    public final boolean containsSpecialChannel(List<BaseChannel> channels) {
        if ((channels == null) || (channels.size() == 0)) {
            return false;
        }
        for (int idx = 0; idx < channels.size(); idx++) {
            BaseChannel channel = (BaseChannel) channels.get(idx);
            if ((channel.getChannelType() == 104)
                    || (channel.getChannelType() == 106)
                    || (channel.getChannelType() == 107)
                    || (channel.getChannelType() == 113)) {
                return true;
            }
        }
        return false;
    }

    public interface CertificationListener {
    }

    public interface PayCallback {
        void onSuccess(OrderInfo paramInfo);

        void onFail();

    }

    /**
     * Receives each record from `requestPay`: immediately if a handler is set, otherwise later
     * from `setOrderHandler`.
     */
    public interface OrderReadyCallback {
        void onOrderReady(AdResult paramInfo);
    }

    /**
     * `onPayStart` fires for dispatched records with status 1 or 2. `onChannelAdded` fires from
     * `setPayListener`'s replay and from `notifyPayChannel`.
     */
    public interface PayListener {
        void onPayStart(AdResult paramInfo);

        void onChannelAdded(BaseChannel channel);
    }

    public interface PayRequestListener {
        void onPayRequest(AdResult paramInfo);
    }

    /**
     * Runs on the main thread. The record's price serves as the amount, named `channelId`, and its
     * pay type selects the channel. Every early exit sets status 1 with its own message and
     * dispatches the record. Only an initialized channel reaches `pay`, and no callback is
     * dispatched on that path.
     */
    public void processOrder(final AdResult record) {
        MainThread.post(new Runnable() {
            public void run() {
                int channelId = record.getPrice();
                int specializedType = record.getPayType();

                // This is saved before any check, so even orders that are rejected update the
                // stored market type.
                saveMarketType(specializedType);
                String message = KeyedCodec.decode(new byte[]{}, 209) + channelHandler + KeyedCodec.decode(new byte[]{}, 211) + channelId;
                DebugLog.logDebug(StringCodec.decode(new byte[]{}, 211), message);

                // If the filter consumes the amount, the order completes here without any channel.
                boolean mate = (channelHandler != null) && (channelHandler.tryConsume(channelId));

                if (mate) {
                    record.setStatus(1);
                    record.setMessage(KeyedCodec.decode(new byte[]{}, 28));
                    dispatchOrderCallback(record);
                    return;
                }
                // A zero or negative amount is finished without contacting a channel.
                if (channelId <= 0) {
                    record.setStatus(1);
                    record.setMessage(KeyedCodec.decode(new byte[]{}, 98));
                    dispatchOrderCallback(record);
                    return;
                }

                BaseChannel current = findChannel(specializedType);
                // A channel whose type is 0 is treated as no channel.
                if ((current == null) || ((current != null) && (current.getChannelType() == 0))) {
                    record.setStatus(1);
                    record.setMessage(KeyedCodec.decode(new byte[]{}, 53));
                    dispatchOrderCallback(record);
                } else {
                    record.setChannel(current);
                    // The availability check is triggered, but this order still ends with status
                    // 1. Only a channel that is already initialized receives the payment.
                    if (!current.isInitialized()) {
                        current.isAvailable(SdkManager.instance().getCurrentContext());
                        record.setStatus(1);
                        record.setMessage(KeyedCodec.decode(new byte[]{}, 59));
                        dispatchOrderCallback(record);
                        return;
                    }

                    current.pay(SdkManager.instance().getActiveActivity(), record);
                }
            }
        });
    }

    // Maps a requested pay type to the channel type that serves it, 0 when none is available.
    public int mapPayType(int type) {
        // Example: type 4 checks channel type 5 and returns 5, or 0 if it is not allowed. Types 0
        // and 1 use the configured type. Type 12 prefers `marketType`, and type 13 prefers 13,
        // each falling back to the configured type. Type 14 returns 10 without any check. Types 7,
        // 9, values above 14 and negatives all return 0.
        int mapPayType = 0;
        if ((0 == type) || (1 == type)) {
            mapPayType = getValidPayType();
        } else if (2 == type) {
            if (isChannelAllowed(1)) {
                mapPayType = 1;
            }
        } else if (3 == type) {
            if (isChannelAllowed(3)) {
                mapPayType = 3;
            }
        } else if (4 == type) {
            if (isChannelAllowed(5)) {
                mapPayType = 5;
            }
        } else if (5 == type) {
            if (isChannelAllowed(6)) {
                mapPayType = 6;
            }
        } else if (6 == type) {
            if (isChannelAllowed(7)) {
                mapPayType = 7;
            }
        } else if (8 == type) {
            if (isChannelAllowed(2)) {
                mapPayType = 2;
            }
        } else if (10 == type) {
            if (isChannelAllowed(10)) {
                mapPayType = 10;
            }
        } else if (11 == type) {
            if (isChannelAllowed(11)) {
                mapPayType = 11;
            }
        } else if (12 == type) {
            if (isChannelAllowed(marketType)) {
                mapPayType = marketType;
            } else {
                mapPayType = getValidPayType();
            }
        } else if (13 == type) {
            if (isChannelAllowed(13)) {
                mapPayType = 13;
            } else {
                mapPayType = getValidPayType();
            }
        } else if (14 == type) {
            mapPayType = 10;
        }
        return mapPayType;
    }

    public int getPayTypeByName(String name) {
        // Unknown names, a null name and an empty map all give 0, because only non-empty names are
        // ever stored.
        if ((payTypeByName == null) || (payTypeByName.size() <= 0) || (payTypeByName.get(name) == null)) {
            return 0;
        }

        return ((Integer) payTypeByName.get(name)).intValue();
    }

    public boolean hasLoginType() {
        return loginType > 0;
    }

    /**
     * Two separate main-thread posts are made. Tracking via `payOrder` runs about 4000 ms later.
     * Handoff to the handler, or to the queue, runs at once and is always followed by reporting
     * the serialized order to `NativePay`.
     */
    public void requestPay(final AdResult record) {
        DebugLog.debug(StringCodec.decode(new byte[]{}, 100), KeyedCodec.decode(new byte[]{}, 6));

        MainThread.postDelayed(new Runnable() {
            public void run() {
                payOrder(record);
            }
        }, 4000L);

        MainThread.post(new Runnable() {
            public void run() {
                if (orderHandler != null) {
                    orderHandler.onOrderReady(record);
                } else {
                    pendingOrders.add(record);
                }
                NativePay.reportOrder(AdResult.serialize(record));
            }
        });
    }

    public void hideLoading() {
        // Clears the field after dismissing, so repeated calls do nothing.
        MainThread.post(new Runnable() {
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        });
    }

    /**
     * Builds a non-cancelable exit dialog, so only the right button closes it. The left button
     * runs `primaryCallback`, or else `certificationCallback`, and otherwise does nothing, leaving
     * the dialog open. A Chinese default locale switches all four texts.
     */
    public void showExitDialog() {
        LayoutInflater inflater = LayoutInflater.from(SdkManager.instance().getCurrentContext());
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.r1w, null);

        final ImageView iconView = (ImageView) rootView.findViewById(R.id.med);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_tittle);
        TextView messageView = (TextView) rootView.findViewById(R.id.tv_desc);
        TextView leftButton = (TextView) rootView.findViewById(R.id.tv_left_btn);
        TextView rightButton = (TextView) rootView.findViewById(R.id.tv_right_btn);

        final Dialog dlg = new Dialog(SdkManager.instance().getCurrentContext());
        // 1 is `Window.FEATURE_NO_TITLE`, which has to be requested before `setContentView`.
        dlg.requestWindowFeature(1);
        dlg.setCancelable(false);
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        p.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        dlg.getWindow().setAttributes(p);

        // Capped to 90% of the display width when 300 dp would not fit. Example: at density 3, 300
        // dp is 900 px, so on a 720 px screen the width becomes 648 px.
        int width = DensityUtil.dpToPx(SdkManager.instance().getCurrentContext(), 300.0F);

        if (dlg.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dlg.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int displayWidth = dm.widthPixels;

            if (width > displayWidth) {
                width = displayWidth * 9 / 10;
            }
        }

        // -2 is `WRAP_CONTENT`, so the dialog's height follows its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -2);
        params.gravity = Gravity.CENTER;

        dlg.setContentView(rootView, params);

        ApplicationInfo info = getApplication().getApplicationInfo();
        PackageManager pm = getApplication().getPackageManager();
        final BitmapDrawable icon = (BitmapDrawable) pm.getApplicationIcon(info);
        iconView.setImageBitmap(icon.getBitmap());

        titleView.setText(StringCodec.decode(new byte[]{}, 98));
        messageView.setText(StringCodec.decode(new byte[]{}, 13));
        leftButton.setText(KeyedCodec.decode(new byte[]{}, 190));
        rightButton.setText(KeyedCodec.decode(new byte[]{}, 230));
        if (Locale.getDefault().getLanguage()
                .equals(Locale.CHINESE.getLanguage())) {
            titleView.setText(StringCodec.decode(new byte[]{}, 72));
            messageView.setText(KeyedCodec.decode(new byte[]{}, 44));
            leftButton.setText(StringCodec.decode(new byte[]{}, 252));
            rightButton.setText(KeyedCodec.decode(new byte[]{}, 201));
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Runnable callback = null;
                if (primaryCallback != null)
                    callback = primaryCallback;
                else if (certificationCallback == null) {
                    return;
                } else {
                    callback = certificationCallback;
                }
                callback.run();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // The logout link appears only when the device channel id contains the checked value, and
        // it opens the details screen.
        if (DeviceInfo.getDeviceChannelId().contains(KeyedCodec.decode(new byte[]{}, 136))) {
            TextView logoutText = (TextView) rootView.findViewById(R.id.tv_logout);
            logoutText.setVisibility(View.VISIBLE);
            logoutText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    SdkManager.instance().openDetails();
                }
            });
        }
        dlg.show();
    }

    /**
     * Shared by `showLoading` and `hideLoading`, and touched only from their main-thread
     * runnables.
     */
    public ProgressDialog loadingDialog = null;

    /**
     * Tracks the order straight away. Status 1 notifies the listener and, when a login type is
     * set, the order type is non-zero and the result type is 1, also forwards the order to channel
     * 13. Status 2 only notifies the listener. Other statuses notify no listener. The filter
     * receives every record, whatever its status.
     */
    public void dispatchOrderCallback(AdResult record) {
        DebugLog.debug(StringCodec.decode(new byte[]{}, 181), KeyedCodec.decode(new byte[]{}, 10));

        payOrder(record);

        if (record.getStatus() == 1) {

            final AdResult record2 = record;
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (payListener != null) {
                        payListener.onPayStart(record2);
                    }
                    if ((hasLoginType()) && (record2.getOrderType() != 0) && (record2.getResultType() == 1)) {
                        payResultListener.onPayRequest(record2);
                    }
                }
            });
        } else if (record.getStatus() == 2) {
            final AdResult record2 = record;

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (payListener != null) {
                        payListener.onPayStart(record2);
                    }
                }
            });
        }
        if (channelHandler != null) {
            channelHandler.onAdResult(record);
        }
    }

    public int getStoredMarketType() {
        // Zero is also the value of an unset pref, so a stored 0 is read again on every call.
        if (storedMarketType == 0) {
            storedMarketType = PrefsStore.getInt(KeyedCodec.decode(new byte[]{}, 118), 0);
        }
        return storedMarketType;
    }

    public Context getContext() {
        return SdkManager.instance().getCurrentContext();
    }

    /**
     * Queued orders are delivered in arrival order, then cleared, so none is delivered twice.
     */
    public void setOrderHandler(OrderReadyCallback orderHandler) {
        this.orderHandler = orderHandler;

        if ((pendingOrders != null) && (pendingOrders.size() > 0)) {
            for (AdResult order : pendingOrders) {
                orderHandler.onOrderReady(order);
            }
            pendingOrders.clear();
        }
    }

    public void setPrimaryCallback(Runnable runnable) {
        primaryCallback = runnable;
    }

    /**
     * Writes the pref unless the stored value is already this non-zero type. Types 10 and 11 also
     * increment `ConfigManager`'s retry counter.
     */
    public void saveMarketType(int type) {
        int currentType = PrefsStore.getInt(KeyedCodec.decode(new byte[]{}, 99), 0);
        if ((currentType == 0) || (currentType != type)) {
            PrefsStore.putInt(KeyedCodec.decode(new byte[]{}, 202), type);
        }
        storedMarketType = type;

        if ((11 == type) || (10 == type)) {
            ConfigManager.getInstance().incrementRetry();
        }
    }

    public void notifyPayChannel(BaseChannel channel) {
        if (payListener != null) {
            payListener.onChannelAdded(channel);
        }
    }

    /**
     * Looks up a string resource by name and drops its first three characters when it is longer
     * than three. For example, "abcdef" becomes "def"; shorter or empty values are returned
     * unchanged.
     */
    public String trimPrefix(String s) {
        String name = AndroidUtils.getStringValue(SdkManager.instance().getCurrentContext(), s);
        if ((!TextUtils.isEmpty(name)) && (name.length() > 3))
            return name.substring(3);
        return name;
    }

    /**
     * Downloads into `localPath` in 1024-byte chunks. The file name is taken from the URL after
     * its last separator, unless the `Content-Disposition` header matches the pattern, in which
     * case the first regex group is used. Every exception is swallowed, so a failure just ends the
     * call.
     */
    public void downloadFile(String localPath, String remoteUrl) {
        final int bfSize = 1024;
        try {
            System.currentTimeMillis();

            URL url = new URL(remoteUrl);
            URLConnection urlCon = url.openConnection();
            urlCon.connect();

            int timeout = 15000;

            InputStream in = null;
            OutputStream out = null;

            urlCon.setConnectTimeout(timeout);

            String fileName = remoteUrl.substring(remoteUrl.lastIndexOf(KeyedCodec.decode(new byte[]{}, 206)) + 1);

            // Prefer the file name given by the server, if any.
            String disposition = urlCon.getHeaderField(KeyedCodec.decode(new byte[]{}, 115));
            if (disposition != null) {
                Pattern pattern = Pattern.compile(KeyedCodec.decode(new byte[]{}, 223));
                Matcher m = pattern.matcher(disposition);
                if (m.find()) {
                    fileName = m.group(1);
                }
            }

            in = urlCon.getInputStream();

            if ((urlCon.getContentLength() <= 0) && (in == null)) {
                throw new RuntimeException(KeyedCodec.decode(new byte[]{}, 90));
            }

            File fullPath = new File(localPath);
            if (!fullPath.exists()) {
                fullPath.mkdirs();
            }
            File target = new File(localPath + StringCodec.decode(new byte[]{}, 140) + fileName);
            String basePath = fullPath.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // If the joined path resolves outside `localPath`, for instance through
            // parent-directory segments in the name, the method returns without writing.
            if (!target.getCanonicalPath().startsWith(basePath)) {
                in.close();
                return;
            }
            out = new FileOutputStream(target);

            byte[] bytes = new byte[bfSize];
            int c = 0;
            while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
            }

            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs once. `loadChannelNames` must fill `payTypeByName` first, because both `marketType` and
     * `configPayType` are resolved through it. A missing type element returns early and leaves
     * `configPayType` at 0. Exceptions are swallowed, and `configLoaded` is already true, so there
     * is no retry.
     */
    public void loadSdkConfig(Context context) {
        synchronized (this) {
            if (configLoaded) {
                return;
            }
            configLoaded = true;

            Context ctx = context;

            loadChannelNames(ctx);
            try {
                InputStream stream = ctx.getAssets().open(StringCodec.decode(new byte[]{}, 31));

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(stream);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    NodeList configNode = root.getElementsByTagName(KeyedCodec.decode(new byte[]{}, 45));
                    Element configEl = (Element) configNode.item(0);
                    if (configEl != null) {

                        marketType = getPayTypeByName(configEl.getTextContent());
                    }

                    String typeAttr;
                    // The pay type attribute sits in one of two config layouts.
                    Element channelEl = (Element) root.getElementsByTagName(KeyedCodec.decode(new byte[]{}, 51)).item(0);
                    if (channelEl != null) {
                        Element typeEl = (Element) channelEl.getElementsByTagName(KeyedCodec.decode(new byte[]{}, 2)).item(0);
                        if (typeEl == null) return;
                        typeAttr = typeEl.getAttribute(KeyedCodec.decode(new byte[]{}, 44));

                    } else {
                        Element groupEl = (Element) root.getElementsByTagName(KeyedCodec.decode(new byte[]{}, 144)).item(0);
                        if (groupEl == null) return;
                        Element typeEl = (Element) groupEl.getElementsByTagName(StringCodec.decode(new byte[]{}, 236)).item(0);
                        if (typeEl == null) return;
                        typeAttr = typeEl.getAttribute(KeyedCodec.decode(new byte[]{}, 212));
                    }
                    configPayType = getPayTypeByName(typeAttr);
                }
            } catch (Exception exc) {
            }
        }
    }

    /**
     * Once the value 2 is set, it is kept for good, and later calls are ignored.
     */
    public void setLoginType(int loginType) {
        if (this.loginType != 2)
            this.loginType = loginType;
    }

    /**
     * Only channels that are already initialized get the role data. A channel initialized later
     * does not receive this call's values.
     */
    public void dispatchPayParams(String roleId, String orderId, int payAmount, String roleName, String serverId, String userId, int level, int vip, String tpId) {
        for (BaseChannel pt : payChannels) {
            if (pt.isInitialized()) {
                pt.setRoleInfo(roleId, orderId, payAmount, roleName, serverId, userId, level, vip, tpId);
            }
        }
    }

    /**
     * Runs once. It sets up the order filter, creates channels by reflection (skipping any class
     * that fails), and checks each channel with an id other than 1 via `initChannel`. Channels
     * with id 1 are checked only when `isChannelAllowed` is called. Afterwards, it tells
     * `AdDisplayHolder`'s listener whether a listed special channel type is present.
     */
    public void init(Context context) {
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;

            boolean normalPayChannel = false;

            // Encoded configuration for the order filter.
            channelHandler.init(StringCodec.decode(new byte[]{81, 67, 108, 79, 76, 48, 73, 110, 101, 65, 104, 112, 69,
                    69, 56, 57, 87, 68, 116, 85, 74, 107, 73, 61, 10}, 54));
            for (String className : payChannelClassNames) {
                ClassLoader loader = getClass().getClassLoader();
                try {
                    Class<?> clz = loader.loadClass(className);
                    if (BaseChannel.class.isAssignableFrom(clz)) {
                        BaseChannel channel = (BaseChannel) clz.newInstance();
                        payChannels.add(channel);
                    }
                } catch (Exception exc) {
                }
            }
            for (BaseChannel channel : payChannels) {
                if (channel.getChannelId() != 1) {
                    initChannel(channel);
                } else if (!normalPayChannel) {
                    normalPayChannel = true;
                }
            }
            ConfigManager.getInstance().init(context);
            CacheUtil.init(getContext());
            if (null != AdDisplayHolder.listener) {
                boolean special = containsSpecialChannel(payChannels);
                AdDisplayHolder.listener.onChannelsChecked(special);
            }
        }
    }

    /**
     * True exactly when no certification fallback is registered.
     */
    public boolean isCertificationed() {
        return certificationFallback == null;
    }

    public boolean isExitGame() {
        // True on devices whose channel id contains the checked value, or whenever an exit
        // callback is set.
        if (DeviceInfo.getDeviceChannelId().contains(StringCodec.decode(new byte[]{}, 85))){
            return true;
        }
        if (openExitGameCallback != null || exitGameFallback != null || openExitGameCallback != null) {
            return true;
        }
        return false;
    }

    public boolean isMoreGame() {
        return moreGameCallback != null;
    }

    public boolean openAppraise() {
        return openMarket(DeviceInfo.getPackageName());
    }

    /**
     * The certification fallback, if set, is run on the main thread.
     */
    public void openCertification(CertificationListener listener) {
        this.setCCertificationListener(listener);

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (certificationFallback != null) {
                    certificationFallback.run();
                }
            }
        });
    }

    public void setCCertificationListener(CertificationListener listener) {
    }

    /**
     * On the main thread, runs the registered exit callback first, then the fallback, and
     * otherwise shows the built-in exit dialog.
     */
    public void openExitGame() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (openExitGameCallback != null) {
                    openExitGameCallback.run();
                } else if (exitGameFallback != null) {
                    exitGameFallback.run();
                } else {
                    showExitDialog();
                }
            }
        });
    }

    public boolean openMarket(String packageName) {
        return DeviceInfo.openMarketForApp(SdkManager.instance().getActiveActivity(), packageName);
    }

    public void openMoreGame() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (moreGameCallback != null) {
                    moreGameCallback.run();
                }
            }
        });
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        openExitGameCallback = runnable;
    }

    /** A value of the pay channels' config, null when it has none. */
    public String configPayTypeOrNull(String key) {
        return ConfigProvider.getInstance().getString(key, null);
    }

    public void setExitAction(Runnable action) {
        exitGameFallback = action;
    }

    /**
     * Unlike `openExitGame`, this runs the fallback on the calling thread and never shows the
     * dialog.
     */
    public void exitApp() {
        if (exitGameFallback != null) {
            exitGameFallback.run();
        }
    }

    /**
     * Stores the callback, then runs the pending privilege callback on the calling thread if one
     * is set. That callback is not cleared, so it runs again on every call.
     */
    public void setvivoPrivilegeGame(Runnable callback) {
        privilegeGameCallback = callback;
        if (pendingPrivilegeCallback != null) {
            pendingPrivilegeCallback.run();
        }
    }
}
