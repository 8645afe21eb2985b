/*
 * Walks the scheduled entries of a config JSON and may post a delayed message carrying each
 * entry's key to CloudConfigManager's handler. A message goes out only when the entry's threshold
 * is positive and above the value ConfigManager2 holds for that key, CloudConfigManager allows a
 * fetch, and the status map does not already mark the key. After posting, the key is marked true
 * so later runs skip it until something else clears the flag.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedSendTask implements Runnable {
    public final JSONObject config;

    public DelayedSendTask(JSONObject config) {
        this.config = config;
    }

    public void run() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 184));
        JSONArray scheduled = this.config.optJSONArray(StringDecoder2.decode(new byte[]{}, 78));
        if (scheduled != null) {
            for (int i = 0; i < scheduled.length(); i++) {
                JSONObject task = scheduled.optJSONObject(i);
                // A null entry gets an empty key, which the check below skips.
                String taskKey = task == null ? "" : task.optString(StringDecoder2.decode(new byte[]{}, 180));
                Logger2.debug(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 173) + taskKey);
                if (!TextUtils.isEmpty(taskKey)) {
                    int threshold = 0;
                    if (task != null) {
                        threshold = task.optInt(StringDecoder.decode(new byte[]{}, 147));
                    }
                    int current = ConfigManager2.getInstance().getIntValue(taskKey);
                    boolean canRequest = CloudConfigManager.canFetch(taskKey);
                    boolean alreadyScheduled = false;
                    if (CloudConfigManager.getStatusMap().containsKey(taskKey)) {
                        // The cast and unboxing expect every stored status value to be a non-null
                        // Boolean.
                        alreadyScheduled = ((Boolean) CloudConfigManager.getStatusMap().get(taskKey)).booleanValue();
                    }
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 247) + current + StringDecoder.decode(new byte[]{}, 129) + threshold + StringDecoder.decode(new byte[]{}, 171) + canRequest + StringDecoder2.decode(new byte[]{}, 24) + alreadyScheduled);
                    // Threshold 5 with current 3, fetch allowed and not marked schedules a
                    // message; threshold 3 with current 3 is skipped because it is not strictly
                    // greater.
                    if (threshold > 0 && threshold > current && canRequest && !alreadyScheduled) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = taskKey;
                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 24) + delay + StringDecoder.decode(new byte[]{}, 229));
                        CloudConfigManager.getHandler().sendMessageDelayed(msg, delay);
                        // The containsKey check and this put are separate steps, not one atomic
                        // update.
                        CloudConfigManager.getStatusMap().put(taskKey, Boolean.valueOf(true));
                    }
                }
            }
        }
    }
}
