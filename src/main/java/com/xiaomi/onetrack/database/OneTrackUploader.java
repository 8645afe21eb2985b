/*
 * Uploads cached events to a server in batches from one background HandlerThread. scheduleUpload
 * hands upload requests to a RetryHandler bound to that thread's looper. uploadEvents repeatedly
 * takes a batch from EventStore and sends it through sendPayload, deleting the sent rows only
 * after the server confirms them. sendPayload serializes the batch to JSON, gzips it, encrypts it
 * with a key taken from the first device id, posts it, and passes the reply to handleResponse,
 * which reads a result code. The single instance is created through a holder class, so the worker
 * thread is started once.
 */
package com.xiaomi.onetrack.database;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.SymmetricCrypto;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.util.ClientInfo;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上报线程，负责将EventStore中缓存的事件发送到服务器
 */
public class OneTrackUploader {

    private static final String LOG_TAG = null;
    private static final String SESSION_TAG = null;
    public static final String EVENT_TAG = null;
    public static final String CONFIG_TAG = null;
    private static final String KEY_TAG = null;

    public static final String UPLOAD_TAG = null;

    /**
     * Set in the constructor, before the instance can be reached through getInstance, and never
     * reassigned afterwards.
     */
    private RetryHandler handler;

    // 用单例模式创建OneTrackUploader对象
    public static OneTrackUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, on the first getInstance call; JVM class
         * initialization makes this one-time creation thread-safe without locking.
         */
        private static final OneTrackUploader INSTANCE = new OneTrackUploader();

        private InstanceHolder() {}

        public static OneTrackUploader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 创建子线程，用于处理上传事件
     */
    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 227));
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        thread.start();
        handler = new RetryHandler(thread.getLooper());
    }

    private OneTrackUploader() {
        startWorkerThread();
    }

    /**
     * 计划上传消息
     */
    public synchronized void scheduleUpload(int reason, boolean onTimer) {
        // The synchronized modifier serializes callers; reason and onTimer are passed unchanged to
        // RetryHandler.scheduleMessage, which runs the upload on the worker thread.
        if (handler != null) {
            handler.scheduleMessage(reason, onTimer);
        } else {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 135));
        }
    }

    /**
     * 处理上传请求后的response数据，判断数据是否上传成功，并返回结果
     *
     * @param response 上传成功后回传的响应数据
     * @return 若上传成功，返回true；否则返回false
     */
    private boolean handleResponse(String response) {
        boolean succeed = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when the field is absent, so a reply without a code is treated the
            // same as code 0.
            final int code = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 201));
            if (code == 0) {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 48));
                // Only a successful reply is handed to CloudConfigManager, so cloud configuration
                // is refreshed only when the batch was accepted.
                CloudConfigManager.postResponse(jsonObject);
                succeed = true;
            } else if (code == -3) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 226));
                // Code -3 triggers a config fetch from the server but still reports failure, so
                // the batch stays stored and can be sent again later.
                ConfigManager.getInstance().fetchConfigFromServer();
            } else {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 27) + code);
            }
        } catch (Exception e) {
            // Malformed JSON lands here and leaves succeed false, which keeps the batch in the
            // store.
            Logger2.error(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 22), e);
        }

        return succeed;
    }

    // 分批上传事件，直到没有剩余事件或上传失败
    public boolean uploadEvents(int flag) {
        Logger2.info(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 6));
        // The loop ends in four ways: no batch left (true), a send failure (false, rows kept),
        // zero rows deleted (true), or a batch marked finished (true).
        while (true) {
            EventBatch batch = EventStore.getInstance().queryEvents(flag);
            if (batch == null) {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 80) + flag);
                return true;
            }

            ArrayList<Long> tableIds = batch.ids;
            boolean succeed = sendPayload(batch.payload);
            Logger2.info(StringDecoder.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 174) + succeed);

            if (!succeed) {
                return false;
            }

            // Rows are deleted only after a confirmed send. Stopping when nothing was deleted
            // prevents the same rows from being queried and sent again in an endless loop.
            if (EventStore.getInstance().deleteEvents(tableIds) == 0) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 66), new Throwable());
                return true;
            }

            if (batch.finished) {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 193) + flag);
                return true;
            }
        }
    }

    private boolean sendPayload(JSONArray jsonArray) {
        boolean ret = false;
        try {
            // 获取url
            String url = ClientInfo.getInstance().getInfo();
            String payload = jsonArray.toString();

            Logger2.info(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 120) + payload);
            // 压缩并加密数据
            byte[] zippedData = encrypt(gzip(payload));

            Logger2.info(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 189) + payload.length() + StringDecoder.decode(new byte[]{}, 187) + zippedData.length);
            String response = HttpHelper.postBytes(url, zippedData);
            Logger2.info(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 163) + response);

            // A null or empty reply leaves ret false and counts as a failed upload.
            if (!TextUtils.isEmpty(response)) {
                ret = handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 150), e);
        }

        return ret;
    }


    /**
     * 数据压缩，由string转成byte[]
     * @param source 需要压缩的数据
     * @return byte[]数据
     */
    private static byte[] gzip(String source) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;


        try {
            // The uncompressed byte length is only the stream's initial capacity; the buffer grows
            // if needed.
            byteArrayOutputStream = new ByteArrayOutputStream(source.getBytes(StringDecoder2.decode(new byte[]{}, 186)).length);
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(source.getBytes(StringDecoder2.decode(new byte[]{}, 198)));
            // finish writes the remaining deflate data and the gzip trailer. Without it,
            // toByteArray would return a truncated stream.
            gzipOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 68) + e.toString());
            return null;
        } finally {
            // Both streams are closed on every path, including after the bytes have already been
            // copied out.
            IoUtils.close(byteArrayOutputStream);
            IoUtils.close(gzipOutputStream);
        }
    }


    /**
     * AES加密
     */
    private byte[] encrypt(byte[] payload) {
        if (payload == null) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 127));
            return null;
        }
        // The key is the first element of getDeviceIds, turned into bytes by Codec.decodeToBytes.
        byte[] result = SymmetricCrypto.encrypt(payload, Codec.decodeToBytes(ConfigManager.getInstance().getDeviceIds()[0]));
        return result;
    }
}
