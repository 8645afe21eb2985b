/*
 * Supplies one process-wide configuration object that holds a device identifier and an upload
 * identifier. getDeviceIds asks loadConfig for it, which tries the in-memory copy first, then the
 * asymmetrically encrypted copy kept in preferences, and only then a server request. The server
 * request sends a freshly generated symmetric key, encrypted with the built-in RSA public key, and
 * uses that same key to decrypt the identifier in the reply. A successful reply is cached in
 * memory and written back encrypted to preferences along with the fetch time, so later calls skip
 * the network.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.util.ClientInfo;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取公参配置
 */
public class ConfigManager {

    /**
     * Returned when the server request is disabled; it is not stored in cachedConfig, so each
     * later call checks the switch again.
     */
    public static final JSONObject emptyConfig = new JSONObject();

    private static final String keyNameB = StringDecoder.decode(new byte[]{}, 143);
    private static final String keyNameC = StringDecoder2.decode(new byte[]{}, 59);
    private static final String keyNameD = StringDecoder2.decode(new byte[]{}, 37);
    private static final String keyNameE = StringDecoder2.decode(new byte[]{}, 122);

    /**
     * Stays null until a stored or fetched config is found; once set, loadConfig no longer reads
     * preferences or calls the server.
     */
    private JSONObject cachedConfig;

    private Context context;

    //缓存 deviceId 和 uploadId
    //deviceId: cachedIds[0], uploadId: cachedIds[1]
    private String[] cachedIds;


    /**
     * The instance is built on the first getInstance call, and the JVM's class initialisation
     * makes that creation happen once across threads.
     */
    public static final class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The context is captured once here, so AppContext must already hold it when getInstance is
     * first called; it is later needed for the asymmetric encrypt and decrypt calls.
     */
    private ConfigManager() {
        cachedConfig = null;
        cachedIds = new String[2];
        context = AppContext.getContext();
    }

    /**
     * Only runs when debug logging is on, and picks one of two messages depending on whether
     * either cached id is empty.
     */
    private void logValidity() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(cachedIds[0]) || TextUtils.isEmpty(cachedIds[1])) {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 82));
            } else {
                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 226));
            }
        }
    }

    // 去拿服务端加密配置
    private JSONObject loadConfig() {
        JSONObject configFromStorage = cachedConfig;

        //上层加锁，这里没必要加锁
        if (configFromStorage == null) {
            //缓存没有，读取本地存储
            configFromStorage = readStoredConfig();
            // Only a non-null result is cached, so a missing or unreadable stored config is
            // retried on the next call.
            if (configFromStorage != null) {
                cachedConfig = configFromStorage;
            }
        }

        //本地存储没有，请求服务器
        return configFromStorage == null ? fetchConfigFromServer() : configFromStorage;
    }

    // 从本地存储中读取RSA加密了的整体Config
    private JSONObject readStoredConfig() {
        String rsaEncryptedConfig;
        JSONObject jsonObject = null;
        try {
            rsaEncryptedConfig = PrefsUtil.getConfigString();
            // No stored config gives null, which sends loadConfig to the server.
            if (TextUtils.isEmpty(rsaEncryptedConfig)) {
                return jsonObject;
            }

            String config = AsymmetricCrypto.decrypt(context, rsaEncryptedConfig);
            jsonObject = new JSONObject(config);

        } catch (Exception e) {
            // A decryption or JSON parsing failure also ends in a null result, taking the same
            // server path.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the shared cachedIds array itself, so each call overwrites the values a previous
     * caller holds; when no config is available both entries become empty strings.
     */
    public synchronized String[] getDeviceIds(){
        String deviceId;
        String uploadId;

        JSONObject json = loadConfig();
        deviceId = json != null ? json.optString(StringDecoder2.decode(new byte[]{}, 94)) : "";
        uploadId = json != null ? json.optString(StringDecoder2.decode(new byte[]{}, 211)) : "";
        cachedIds[0] = deviceId;
        cachedIds[1] = uploadId;
        logValidity();
        return cachedIds;
    }

    // 从服务端拿
    public JSONObject fetchConfigFromServer() {
        try {
            //服务器请求已降级
            if (DeviceInfo.isDisabled(StringDecoder2.decode(new byte[]{}, 184))) {
                // The disabled check comes first, so no key is generated and no request is made.
                return emptyConfig;
            }

            //生成AES密钥
            byte[] aesKey = SymmetricCrypto.generateKey();

            //AES密钥使用RSA公钥加密并编码
            String encAesKey = Codec.encodeToString(RsaUtil.encryptWithBuiltInKey(aesKey));

            //POST请求拼接参数
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 11), encAesKey);
            String response = HttpHelper.post(ClientInfo.getInstance().getServerUrl(), params, true);

            if (!TextUtils.isEmpty(response)) {
                //返回 code, data
                JSONObject responseJson = new JSONObject(response);
                int code = responseJson.optInt(StringDecoder.decode(new byte[]{}, 36));
                JSONObject data = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, 67));

                // A non-zero code or a missing data object leaves cachedConfig unchanged, and that
                // earlier value, possibly null, is returned.
                if (code == 0 && data != null) {
                    String encDeviceId = data.optString(StringDecoder.decode(new byte[]{}, 253));
                    String configStr = data.optString(StringDecoder.decode(new byte[]{}, 254));

                    // Both fields must be non-empty; otherwise nothing is cached or stored.
                    if (!TextUtils.isEmpty(encDeviceId) && !TextUtils.isEmpty(configStr)) {
                        //AES密钥解密deviceId密文，拿到deviceId
                        String deviceId = Codec.encodeToString(SymmetricCrypto.decrypt(Codec.decodeToBytes(encDeviceId), aesKey));

                        //deviceId 和 configStr 组成Json
                        JSONObject identityConfigJson = new JSONObject();
                        identityConfigJson.put(StringDecoder.decode(new byte[]{}, 211), deviceId);
                        identityConfigJson.put(StringDecoder2.decode(new byte[]{}, 21), configStr);
                        // Cached before persisting, so if the encrypt or preferences write throws,
                        // this process still keeps the new config.
                        cachedConfig = identityConfigJson;

                        //加密后存入本地Prefs
                        PrefsUtil.setConfigString(AsymmetricCrypto.encrypt(context, identityConfigJson.toString()));
                        // Stored in milliseconds since the epoch.
                        PrefsUtil.setLastFetchTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; the method still falls through to return the
            // current cachedConfig.
            Logger2.logError(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 119) + e.toString());
        }
        return cachedConfig;
    }

}
