/*
 * Drains the stored event queue in batches. uploadAll first checks through canUpload that uploads
 * are enabled, the network is up and events exist. It then repeatedly loads a batch and sends each
 * record through HttpHelper.checkUrl, deleting the records that succeeded and passing the rest to
 * updateBatch. It stops on a missing, empty or complete batch or at the batch limit, and catches
 * every Throwable.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.storage.EventQueue;
import com.xiaomi.onetrack.storage.event.EventRecord;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;

public class UploadTask {
    private static final String TAG = null;

    public UploadTask() {
    }

    public static void uploadAll() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger.log(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 45));
            int i = 0;
            // Handles at most 21 non-empty batches, stopping early at the last one
            while (true) {
                if (i > 20) {
                    // Leaving here or at the complete-batch break skips the end-of-queue log and
                    // return below.
                    break;
                }
                EventBatch batch = EventQueue.getInstance().loadBatch();
                if (batch != null) {
                    ArrayList<EventRecord> records = batch.records;
                    if (records != null && records.size() > 0) {
                        ArrayList<Integer> validIds = new ArrayList();
                        ArrayList<Integer> invalidIds = new ArrayList();
                        for (EventRecord record : batch.records) {
                            // Each record is judged on its own, so one batch can be split between
                            // deletion and update.
                            boolean checkUrl = HttpHelper.checkUrl(record.getEventId());
                            // The collected id is getType(), and deleteByIds and updateBatch
                            // receive exactly these values.
                            int recordId = record.getType();
                            if (checkUrl) {
                                validIds.add(Integer.valueOf(recordId));
                            } else {
                                invalidIds.add(Integer.valueOf(recordId));
                            }
                        }
                        if (validIds.size() > 0) {
                            // Deleting the successful records keeps the next loadBatch from
                            // returning them again.
                            EventQueue.getInstance().deleteByIds(validIds);
                        }
                        if (invalidIds.size() > 0) {
                            // Failed records stay in the queue and are passed to updateBatch
                            // instead of being deleted.
                            EventQueue.getInstance().updateBatch(invalidIds);
                        }
                        i++;
                        if (batch.complete) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 68));
                            break;
                        }
                        continue;
                    }
                }
                // Reached when loadBatch returns null or a batch with no records, which ends the
                // pass.
                Logger.log(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 163));
                return;
            }
        } catch (Throwable e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 171) + e.getMessage());
        }
    }

    /**
     * Checks run in order, and the first one that fails logs and returns false; for example, an
     * empty queue with a live network stops at the count check.
     */
    private static boolean canUpload() {
        if (DeviceInfo.isDisabled(StringDecoder.decode(new byte[]{}, 202))) {
            Logger.log(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 25));
            return false;
        } else if (!NetworkUtils.isNetworkConnected()) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 54));
            return false;
        } else if (EventQueue.getInstance().getCount() == 0L) {
            Logger.log(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 187));
            return false;
        } else {
            return true;
        }
    }
}
