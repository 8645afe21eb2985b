/*
 * Runs the SDK init request for the given app info and applies its JSON result. On code 200 it
 * hands the result to AsyncInitUtils, updates the float info from one field, calls
 * MiCommplatform.doHyQuery when HyUtils reports it enabled, and stores and shows an active crash
 * notice. On code 1549 it posts an InitFailToastTask to the main handler, and any other code is
 * only logged. Every exception along the way is caught and logged, so a failed init does not reach
 * the caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatInfoUpdater;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class SdkInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final MiAppInfo appInfo;
    public final Context context;

    public SdkInitTask(MiCommplatform commplatform, MiAppInfo appInfo, Context context) {
        this.commplatform = commplatform;
        this.appInfo = appInfo;
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiAppEntry entry = new MiAppEntry(this.appInfo);
            JSONObject result = new ReqSdkInit(this.context, entry).execute();
            // The raw JSON and its SdkInitResult wrapper are both used: the wrapper supplies the
            // error code and crash notice, while the raw result goes on to AsyncInitUtils and
            // FloatInfoUpdater.
            SdkInitResult re = new SdkInitResult(result);
            Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 206) + result.toString());
            if (re.getErrorCode() == 200) {
                AsyncInitUtils.handleInitResult(result, this.appInfo);
                FloatInfoUpdater.getInstance().update(result.optString(StringDecoder2.decode(new byte[]{}, 211)));
                if (HyUtils.isHyEnabled(MiCommplatform.sApplication)) {
                    this.commplatform.doHyQuery();
                }
                SdkInitResult.CrashNotice tmp = re.getCrashNotice();
                // Only a notice with status 1 is stored and tracked; a null notice or any other
                // status leaves MiCommplatform.crashNotice unchanged.
                if (tmp != null && tmp.getStatus() == 1) {
                    Logger.i(StringDecoder2.decode(new byte[]{}, 222));
                    MiCommplatform.crashNotice = tmp;
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4160).build());
                    Logger.i(StringDecoder.decode(new byte[]{}, 158) + MiCommplatform.foregroundActivity);
                    // The notice is shown at once only while the weak foreground reference still
                    // holds an activity; otherwise it is just stored in crashNotice.
                    if (MiCommplatform.foregroundActivity != null && MiCommplatform.foregroundActivity.get() != null) {
                        MiCommplatform.handleCrashNotice(MiCommplatform.foregroundActivity.get(), tmp);
                    }
                }
                Logger.e(StringDecoder.decode(new byte[]{}, 252));
            } else if (re.getErrorCode() == 1549) {
                // When MainHandler is null the failure toast is skipped and nothing else reports
                // the 1549 code.
                if (MiCommplatform.MainHandler != null) {
                    MiCommplatform.MainHandler.post(new InitFailToastTask(this));
                }
            }
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 97) + Logger.getStackTraceString(e));
        }
    }
}
