/*
 * Callback contract for an ad load, which delivers either the loaded ads or an error description.
 */
package ad.report.net;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.error.model.AdErrorInfo;

import java.util.List;

public interface AdLoadListener {
    void onAdsLoaded(List<BaseAdInfo> ads);

    void onError(AdErrorInfo error);
}
