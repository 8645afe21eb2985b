/*
 * Tracks a monthly ad spending amount in SharedPreferences and uses a numeric level to decide
 * whether a new charge should be refused with a dialog. init opens the preferences and loads the
 * stored amount. tryConsume checks a cost against the limits before spending, and onAdResult
 * records a successful result through addUsage. usedAmount is shared with an external usage
 * counter, whose count replaces it whenever the counter can be read. prefs stays null until init
 * runs, so every method that touches it needs init first.
 */
package app.quota;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.config.RemoteConfig;
import com.ss.qxds.mi.R;

import app.util.DebugLog;
import app.util.DeviceInfoUtils;
import app.device.util.MainThreadRunner;
import app.util.PrefsStore;
import app.config.parser.SplashConfig;
import sdk.bridge.runtime.SdkManager;
import app.sdk.core.base.ad.AdDisplayHolder;
import app.sdk.core.base.ad.usage.AdUsageCounter;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Calendar;

public class QuotaTracker {
    // prefs
    public SharedPreferences prefs = null;
    // 已用额度, 单位:分
    public int usedAmount = 0;
    // level
    public int level = -1;

    public int getUsedAmount() {
        return usedAmount;
    }

    /**
     * Returns the running total kept under its own preference key, or 0 if none is stored;
     * addUsage reads it so that each new cost is added on top.
     */
    public int getStoredTotal() {
        return prefs.getInt(StringDecoder2.decode(new byte[] {}, 56), 0);
    }

    /**
     * 如果是新的一个月，清零
     */
    public void resetIfNewMonth() {
        // Compares the MONTH field of the current time with the MONTH field of the stored
        // last-record time; when no time is stored the default is now, so the months match and
        // nothing is reset.
        Calendar c = Calendar.getInstance();
        long now = System.currentTimeMillis();
        c.setTimeInMillis(now);
        int curMonth = c.get(Calendar.MONTH);
        // 上次记录的时间
        long lastUpload = prefs.getLong(StringDecoder2.decode(new byte[] {}, 21), now);
        c.setTimeInMillis(lastUpload);
        if (curMonth != c.get(Calendar.MONTH)) {
            // 重置计数器
            prefs.edit().putInt(StringDecoder2.decode(new byte[] {}, 92), 0).apply();
            // Both the stored value and the in-memory amount drop to 0, so a check made right
            // after a month change starts from an empty quota.
            usedAmount = 0;
        }
    }

    /**
     * 判断是否可以出广告(超过额度了还能出吗)
     * @param totalCost 本次广告花费
     * @return true 表示已拦截并弹出提示，false 表示未拦截
     */
    public boolean tryConsume(int totalCost) {
        // 远程开关
        String value = RemoteConfig.getValue(StringDecoder.decode(new byte[] {}, 36));
        // When the remote value is missing or matches the decoded string, and SplashConfig reports
        // ads as not clickable, no limit applies and the method reports no block.
        if ((value == null || value.equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 244))) && !SplashConfig.getInstance().isAdClickable()) {
            return false;
        }

        // 同步一下额度值
        try {
            // Any failure while reading the shared counter is swallowed, leaving usedAmount as it
            // was.
            AdUsageCounter usageCounter = AdDisplayHolder.usageCounter;
            if (usageCounter != null) {
                usedAmount = usageCounter.getCount();
            }
        } catch (Throwable e) {

        }

        String message = "";
        // level is read once and then cached; a stored value that parses to -1 is read again on
        // the next call, and a non-numeric value throws NumberFormatException out of this method.
        if (level == -1) {
            String levelKey;
            String levelDefault;
            // The key and default used for the level depend on whether a separate string
            // preference is empty.
            if (TextUtils.isEmpty(PrefsStore.getString(StringDecoder.decode(new byte[] {}, 116), ""))) {
                levelKey = StringDecoder2.decode(new byte[] {}, 166);
                levelDefault = StringDecoder.decode(new byte[] {}, 219);
            } else {
                levelKey = StringDecoder2.decode(new byte[] {}, 96);
                levelDefault = StringDecoder2.decode(new byte[] {}, 109);
            }
            level = Integer.parseInt(PrefsStore.getString(levelKey, levelDefault));
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[] {}, 81), StringDecoder2.decode(new byte[] {}, 16) + usedAmount + StringDecoder.decode(new byte[] {}, 13) + level);

        // Negative levels and levels below 8 always block. Levels 8 to 15 and 16 to 17 are capped
        // per charge and per month. Level 18 and above never block.
        if (level < 0) {
            message = StringDecoder.decode(new byte[] {}, 217);
            showDialog(message);
            return true;
        } else {
            if (level < 8) {
                message = StringDecoder.decode(new byte[] {}, 85);
                showDialog(message);
                return true;
            } else if (level < 16) { // 限额
                // Example: with usedAmount 15000 and totalCost 6000, the cost exceeds the 5000
                // single-charge cap, so the remaining 5000 is shown as 50.0 between the two
                // decoded strings.
                if (totalCost > 5000 || usedAmount + totalCost > 20000) {
                    int remainQuota = 20000 - usedAmount;
                    // Clamping keeps the shown remainder at 0 when earlier spending has already
                    // passed the cap.
                    remainQuota = remainQuota >= 0 ? remainQuota : 0;
                    message = StringDecoder2.decode(new byte[] {}, 208) + remainQuota / 100f + StringDecoder2.decode(new byte[] {}, 253);
                    showDialog(message);
                    return true;
                }
            } else {
                if (level < 18) { // 限额
                    // Same check with doubled caps of 10000 per charge and 40000 in total; for
                    // example, usedAmount 39000 plus a 2000 charge exceeds 40000 and shows 10.0.
                    if (totalCost > 10000 || usedAmount + totalCost > 40000) {
                        int remainQuota = 40000 - usedAmount;
                        remainQuota = remainQuota >= 0 ? remainQuota : 0;
                        message = StringDecoder2.decode(new byte[] {}, 180) + remainQuota / 100f + StringDecoder.decode(new byte[] {}, 140);
                        showDialog(message);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 处理广告结果
     */
    public void onAdResult(AdResult result) {
        // Runs the month check first, so a result arriving in a new month is added to an amount
        // that has already been cleared.
        resetIfNewMonth();
        // Only a zero result code records usage and the time stamp; other codes change nothing.
        if (result.getResultCode() == 0) {
            addUsage(result.getAmount());
            prefs.edit().putLong(StringDecoder2.decode(new byte[] {}, 52), System.currentTimeMillis()).apply();

            // 同步额度到计数器
            try {
                AdUsageCounter usageCounter = AdDisplayHolder.usageCounter;
                if (usageCounter != null) {
                    usageCounter.recordAmount(result.getAmount());
                    // After recording, the counter's count replaces the local amount so the two
                    // stay in step.
                    usedAmount = AdDisplayHolder.usageCounter.getCount();
                }
            } catch (Throwable e) {

            }
        }
    }

    public void init(String sharedPrefName) {
        // The preferences come from the application context, so the file name passed here decides
        // where all counts are kept.
        this.prefs = PaySdkManager.getPaySdk().getApplication().getApplicationContext().getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        usedAmount = prefs.getInt(StringDecoder2.decode(new byte[] {}, 131), 0);
        // Checking right after loading clears an amount that was left over from an earlier month.
        resetIfNewMonth();
    }

    public final void showDialog(final String message) {
        // Dialog work is posted to the main thread, so this method may be called from any thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(SdkManager.instance().getCurrentContext(), R.style.m5k);
                // The back key closes the dialog but a touch outside it does not; the OK view also
                // cancels it.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);

                Window mWindow = dialog.getWindow();
                if (mWindow != null) {
                    //设置窗口背景透明
                    mWindow.setBackgroundDrawable(null);
                    WindowManager.LayoutParams params = mWindow.getAttributes();
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }
                    mWindow.setAttributes(params);
                }

                LinearLayout rootView = (LinearLayout) LayoutInflater.from(SdkManager.instance().getCurrentContext()).inflate(R.layout.fny, null);
                TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
                TextView tvSure = (TextView) rootView.findViewById(R.id.tv_OK);

                int screenW = DeviceInfoUtils.getScreenSize(SdkManager.instance().getCurrentContext()).getWidth();
                // The content is four fifths of the screen width, for example 864 pixels on a
                // 1080-pixel screen, and its height fits the text.
                dialog.setContentView(rootView, new LinearLayout.LayoutParams(screenW * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                tvContent.setText(message);
                dialog.show();
            }
        });
    }

    public void addUsage(int totalCost) {
        // Adds the cost both to the monthly amount and to the separate running total, writing each
        // with apply so the writes finish asynchronously.
        usedAmount += totalCost;
        prefs.edit().putInt(StringDecoder2.decode(new byte[] {}, 109), getUsedAmount()).apply();
        prefs.edit().putInt(StringDecoder.decode(new byte[] {}, 38), getStoredTotal() + totalCost).apply();
    }
}
