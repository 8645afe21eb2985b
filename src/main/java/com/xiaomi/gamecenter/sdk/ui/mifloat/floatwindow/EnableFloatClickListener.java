/*
 * Click handler for a dialog's enable action. It dismisses the dialog, obtains a SensorManager
 * from the manager's context and stores it on the manager, and registers the manager's sensor
 * listener on the first accelerometer at UI rate. It then saves true under a boolean key in
 * private shared preferences and notifies the optional dismiss callback. The outcome of the sensor
 * setup is logged at error level in every case where a sensor manager exists.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringTable;

import java.util.List;

/**
 * 启用悬浮球点击监听器
 */
public class EnableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback dismissCallback;
    
    public EnableFloatClickListener(MiFloatManager manager, Dialog dialog,
                                    MiFloatManager.DismissCallback dismissCallback) {
        this.manager = manager;
        this.dialog = dialog;
        this.dismissCallback = dismissCallback;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        dialog.dismiss();
        
        //显示悬浮球时先把运动传感器启用
        MiFloatManager.setSensorManager(manager, (SensorManager) MiFloatManager.getContext(manager)
                .getSystemService(StringTable.decode(new byte[]{}, 26)));
        // If getSystemService returns null, all sensor setup and logging are skipped, but the
        // preference is still written and the callback still runs.
        if (MiFloatManager.getSensorManager(manager) != null) {
            List<Sensor> listSen = MiFloatManager.getSensorManager(manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            String tag = "";
            // Three outcomes choose the logged text: no list at all, an empty list meaning no
            // accelerometer, or a registration attempt whose boolean result is appended.
            if (listSen == null) {
                tag = StringTable.decode(new byte[]{}, 46);
            } else {
                if (listSen.size() != 0) {
                    // Only the first accelerometer in the list is used. registerListener returns
                    // false when the sensor cannot be enabled, and that result is logged but not
                    // otherwise acted on.
                    boolean result = MiFloatManager.getSensorManager(manager).registerListener(
                            MiFloatManager.getSensorListener(manager),
                            listSen.get(0), SensorManager.SENSOR_DELAY_UI);
                    tag = StringTable.decode(new byte[]{}, 202) + result;
                } else {
                    tag = StringTable.decode(new byte[]{}, 139);
                }
            }
            // Logged at error level in every branch, including a successful registration.
            Logger.e(tag);
        }
        
        SharedPreferences sp = MiFloatManager.getContext(manager).getSharedPreferences(StringTable.decode(new byte[]{},
                53), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The preference is written after the sensor work, so true is saved even when no
        // accelerometer exists.
        editor.putBoolean(StringTable.decode(new byte[]{}, 80), true);
        editor.apply();
        
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }
}
