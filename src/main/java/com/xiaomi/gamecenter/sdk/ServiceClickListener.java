/*
 * Handles clicks on the second button of the connect-failed dialog. It tracks event 2206, the same
 * number the help button uses, then opens the URL made from HyUtils.urlPrefix and a suffix
 * computed from the context. It uses its own action and toast text, and shows the toast when no
 * app can handle the intent.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import app.strings.StringDecoder2;

public class ServiceClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ConnectionDialogManager owner;
    public final Context context;

    public ServiceClickListener(ConnectionDialogManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy reports the call as supported, the click is handled there and nothing
        // below runs.
        if (PatchProxy.proxy(new Object[]{view}, this,
                changeQuickRedirect, false, 305, new Class[]{View.class}, Void.TYPE).isSupported) return;

        // 点击时上报统计
        OneTrackNumBean oneTrackNumBean =
                new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(oneTrackNumBean);

        Intent intent = new Intent(
                StringDecoder2.decode(new byte[]{}, 231),
                Uri.parse(HyUtils.urlPrefix + HyUtils.getUrlSuffix(context)));
        // The context passed in from showConnectFailedDialog is an activity, but the flag still
        // places the target in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids an ActivityNotFoundException. The toast is shown
        // when no app can handle the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
        else {
            Toast.makeText(context,
                    StringDecoder2.decode(new byte[]{}, 120), Toast.LENGTH_SHORT).show();
        }
    }
}
