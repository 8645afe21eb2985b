/*
 * Plugs a mediation route into the ad manager as an AdSource, forwarding each ad operation it
 * receives to the MediationRouter singleton. loadAdSource also reads a remote setting into the
 * static isAcBackOpen flag and resets the daily ad counter, while init and onPause only log.
 */
package com.synovan.adapter;

import android.app.Activity;

import com.sdk.config.RemoteConfig;

import ads.feed.mediation.MediationRouter;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager2;
import ad.mediation.manager.AdSource;
import ad.mediation.manager.BridgeHost;
import ad.mediation.manager.ConfigStore;
import app.ad.stats.AdDailyStats;
import app.util.DebugLog;

public class AdMediationAdapter extends AdSource {
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 197);
    public boolean isinitBH = false;
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 39);

    public static boolean isAcBackOpen = false;

    @Override
    public void closeAD(AdInfo ad) {
        MediationRouter.getInstance().handleUpdate(ad);
    }


    @Override
    public void clearTimeOutAd(AdInfo ad) {
        MediationRouter.getInstance().dispatchStart(ad);
    }

    @Override
    public void openAD(final AdInfo ad, BridgeHost adSource) {
        MediationRouter.getInstance().routeRequest(ad, adSource);
    }

    @Override
    public void loadAD(final AdInfo ad) {
        MediationRouter.getInstance().queueRequest(ad);
    }

    @Override
    public void loadAdSource(final ConfigStore statusController) {
        // The router is started with the store's status before the flag is read and the daily
        // counter is reset.
        MediationRouter.getInstance().loadFirst(statusController.getStatus());

        // isAcBackOpen is static, so the value from the latest load is shared by every adapter
        // instance.
        isAcBackOpen = RemoteConfig.readNativeValue(StringDecoder.decode(new byte[]{}, 213)).equals(StringDecoder.decode(new byte[]{}, 242)) ? true : false;

        AdDailyStats.resetDailyCounter();
    }

    @Override
    public boolean init(final Activity activity) {
        // Always reports success once the base class has run.
        super.init(activity);

        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 66));
        return true;
    }

    /**
     * This overload is not an override and routes to requestOrQueue; the four-string override
     * below reports an event instead.
     */
    public void openSplash(final AdInfo ad, String splashId) {
        MediationRouter.getInstance().requestOrQueue(ad, splashId);
    }

    @Override
    public void openSplash(String tag, String action, String label, String value) {
        MediationRouter.getInstance().reportEvent(tag, action, label, value);
    }

    @Override
    public void onDestroy() {
        // The router receives the manager's current activity before the base teardown runs.
        MediationRouter.getInstance().onActivityResumed(AdManager2.getManager().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 167));
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 80);
    }

    @Override
    public void checkAD(AdInfo ad) {

    }

}
