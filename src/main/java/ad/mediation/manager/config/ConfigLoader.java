/*
 * Holds a singleton that gathers configuration for the ad mediation layer from three sources:
 * device details posted to a remote endpoint on a background task, a token read from the SDK's
 * device config or a stored preference, and key/value pairs parsed from XML asset files. The token
 * path reports which source it used before returning, and applyToken passes the token on only when
 * it is non-empty and the SDK reports ready. Asset parsing is skipped after the first call unless
 * loaded is reset, and it fills the values map. The config store is loaded lazily on first request
 * and then reused.
 */
package ad.mediation.manager.config;

import android.content.Context;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.adcheck.AdChecker;

import app.http.client.HttpHelper;
import app.http.client.HttpResponse;
import ad.mediation.core.common.report.AdDisplayHolder;
import app.base.SingletonManager;
import app.task.CacheTask;
import app.task.TaskExecutor;
import app.util.DebugLog;
import app.util.PrefsHelper;
import app.util.StringCodec;
import app.sdk.core.config.remote.ConfigProvider;
import ad.mediation.core.runtime.sdk.EventLog;
import sdk.bridge.runtime.SdkManager;
import app.config.parser.ConfigStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ConfigLoader extends SingletonManager {
    /**
     * Filled by loadXmlAssets with lower-cased keys mapped to the text of each file's value
     * element.
     */
    public HashMap<String, String> values;
    /**
     * Set before parsing begins, so a failed or partial parse is not retried on later calls.
     */
    public boolean loaded;
    public ConfigStore store;

    public ConfigLoader() {
        StringDecoder.decode(new byte[0], 228);
        values = new HashMap<>();
        store = null;
        loaded = false;
    }

    public static ConfigLoader obtain() {
        return (ConfigLoader) getInstance(ConfigLoader.class);
    }

    /**
     * Builds the request by appending the encoded JSON of the app identifier, signature and
     * channel id to the endpoint, then posts it off the calling thread and stores the response
     * message in preferences.
     */
    public void uploadDeviceInfo(Context context) {
        EventLog.record(StringDecoder2.decode(new byte[0], 96));
        String endpoint = DeviceInfo.getEndpoint(StringDecoder2.decode(new byte[0], 237), StringDecoder2.decode(new byte[0], 217));
        String logMessage = StringDecoder2.decode(new byte[0], 164) + endpoint;
        DebugLog.printDebug(StringDecoder2.decode(new byte[0], 166), logMessage);
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[0], 158), DeviceInfo.getAppIdentifier());
            json.put(StringDecoder.decode(new byte[0], 166), DeviceInfo.getAppSignature());
            json.put(StringDecoder2.decode(new byte[0], 159), DeviceInfo.getDeviceChannelId());
        } catch (JSONException unused) {
        }
        // A JSONException leaves the object holding whichever fields were put before it, and the
        // body is still built and sent.
        String requestBody = endpoint + StringCodec.encode(json.toString());
        TaskExecutor.instance().submit(new CacheTask() {
            @Override
            public void runTask() {
                // Runs on the executor's thread, and the response message is stored in preferences
                // exactly as it comes back.
                HttpResponse response = new HttpHelper().postString(requestBody, "");
                EventLog.record(StringDecoder.decode(new byte[0], 244));
                String message = response.getMessage();
                PrefsHelper.putString2(StringDecoder.decode(new byte[0], 199), StringDecoder2.decode(new byte[0], 42), message);
            }
        });
    }

    /**
     * Reads the token from the SDK's device config, falling back to a stored preference, and
     * reports an event whose params record whether the fallback was used and whether both sources
     * were empty; returns an empty string when neither has text.
     */
    public final String fetchToken() {
        ConfigStore deviceConfig = SdkManager.instance().getDeviceConfig();
        HashMap<String, String> params = new HashMap<String, String>();
        String configText = deviceConfig != null ? deviceConfig.getConfigText() : "";

        params.put(StringDecoder2.decode(new byte[0], 191), StringDecoder.decode(new byte[0], 28));
        // Fall back to the stored value when the device config has none
        if (TextUtils.isEmpty(configText)) {
            params.put(StringDecoder2.decode(new byte[0], 245), StringDecoder2.decode(new byte[0], 240));
            configText = PrefsHelper.getString(StringDecoder2.decode(new byte[0], 48), StringDecoder.decode(new byte[0], 186), "");
        }
        // Checked again after the fallback, so this entry is added only when both sources were
        // empty.
        if (TextUtils.isEmpty(configText)) {
            params.put(StringDecoder.decode(new byte[0], 176), StringDecoder.decode(new byte[0], 44));
        }
        AdDisplayHolder.reporter.report(SdkManager.instance().getAppContext(), StringDecoder.decode(new byte[0], 78), params);
        return configText;
    }

    /**
     * fetchToken runs and reports its event first in every case; the method returns false when the
     * token is empty or the SDK is not ready.
     */
    public boolean applyToken() {
        String token = fetchToken();
        if (TextUtils.isEmpty(token) || !SdkManager.instance().isSdkReady()) {
            return false;
        }
        AdChecker.check(token);
        return true;
    }

    public void loadXmlAssets(Context context) {
        if (!this.loaded) {
            this.loaded = true;
            this.values.clear();
            // Any I/O or parse error ends the whole loop, so files after a bad one are skipped
            // while loaded stays true.
            try {
                String folder = ConfigProvider.instance().resolve(StringDecoder.decode(new byte[0], 246));
                String[] names = context.getAssets().list(folder);
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        // Only names ending in the given suffix are opened, each at the folder
                        // path joined to the name by the separator.
                        if (name.endsWith(StringDecoder.decode(new byte[0], 30))) {
                            InputStream input = context.getAssets().open(folder + StringDecoder.decode(new byte[0], 156) + name);
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            // Keep external entities out of the parsed files where the parser allows it
                            try {
                                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (ParserConfigurationException ignored) {
                            }
                            // Each file contributes at most one pair, taken from the text of the
                            // first element with the key tag and the first element with the value
                            // tag.
                            Element root = factory.newDocumentBuilder().parse(input).getDocumentElement();
                            if (root != null) {
                                Element keyElement = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[0], 196)).item(0);
                                String key = keyElement != null ? keyElement.getTextContent() : null;
                                if (key != null && !this.values.containsKey(key)) {
                                    Element valueElement = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[0], 35)).item(0);
                                    if (valueElement != null) {
                                        this.values.put(key.toLowerCase(), valueElement.getTextContent());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException | ParserConfigurationException | SAXException unused) {
            }
        }
    }

    /**
     * Loads the store on the first call and returns that same instance on every later call.
     */
    public ConfigStore getStore(Context context) {
        if (this.store == null) {
            this.store = ConfigStore.load(context);
        }
        return this.store;
    }
}
