/*
 * A full-screen page that shows the code of the notice passed in the intent extra named notice,
 * and it ignores the back key.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;

/**
 * 故障拦截页：服务端下发强制公告时盖在游戏上，返回键不可退出
 */
public class ForceInterceptActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitResult.CrashNotice notice = (SdkInitResult.CrashNotice) getIntent().getSerializableExtra("notice");
        TextView text = new TextView(this);
        // A missing extra gives null, which shows an empty page instead of failing.
        text.setText(notice == null ? "" : String.valueOf(notice.getCode()));
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
    }
}
