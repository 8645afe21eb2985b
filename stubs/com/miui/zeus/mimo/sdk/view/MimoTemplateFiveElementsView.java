// Stand-in for the MiMo ad SDK's app-details line of an ad (com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView):
// app name, developer and version as text, privacy and permission links that hand their url to the listener.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface g {
        // the privacy link was clicked
        void a(View view, String url);

        // the permission link was clicked
        void b(View view, String url);
    }

    public final TextView infoView;
    public final TextView privacyView;
    public final TextView permissionView;
    public g listener;
    public String privacyUrl;
    public String permissionUrl;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoView = new TextView(context);
        privacyView = new TextView(context);
        privacyView.setText("Privacy");
        permissionView = new TextView(context);
        permissionView.setText("Permissions");
        addView(infoView);
        addView(privacyView);
        addView(permissionView);
        privacyView.setOnClickListener(v -> {
            if (listener != null) {
                listener.a(v, privacyUrl);
            }
        });
        permissionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.b(v, permissionUrl);
            }
        });
    }

    public void setTextColor(int color) {
        infoView.setTextColor(color);
        privacyView.setTextColor(color);
        permissionView.setTextColor(color);
    }

    // shows the app's details; the flags say whether the privacy and permission links show
    public void a(String appName, String developer, String version, String privacy, String permission,
                  boolean showPrivacy, boolean showPermission) {
        StringBuilder info = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(part)) {
                info.append(info.length() > 0 ? " | " : "").append(part);
            }
        }
        infoView.setText(info);
        privacyUrl = privacy;
        permissionUrl = permission;
        privacyView.setVisibility(showPrivacy ? VISIBLE : GONE);
        permissionView.setVisibility(showPermission ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}
