/*
 * Singleton callback for the service connection that turns connection events into anti settings
 * and blocking dialogs. When connected delivers a service, checkAntiSettings compares the service
 * version with fixed thresholds and tells the service which checks to switch off. onTimeout shows
 * a stored dialog bound to the current activity, and onTimeoutCanceled dismisses it.
 * onConnectFailed builds a fresh retry dialog on each call. attachContext must run before any
 * connection callback, because checkAntiSettings reads the stored application context.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConnectionDialogManager implements SDKConnection.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ConnectionDialogManager INSTANCE = new ConnectionDialogManager();
    /**
     * Set by attachContext and null until then, so checkAntiSettings throws NullPointerException
     * if a connection arrives earlier.
     */
    private Context appContext;
    /**
     * The last timeout dialog, reused while its owner is still the current activity. The
     * connect-failed dialog is never stored here, so dismissDialog cannot close it.
     */
    private AlertDialog alertDialog;

    private ConnectionDialogManager ( ) {
    }

    public static ConnectionDialogManager getInstance ( ) {
        return INSTANCE;
    }

    private void showTimeoutDialog ( ) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body. Most methods here start with this guard, each with its own index.
        if (PatchProxy.proxy(new Object[ 0 ], this, changeQuickRedirect, false, 298, new Class[ 0 ], Void.TYPE).isSupported) {
            return;
        }
        MiCommplatform.getInstance( ).setTouch(false);
        AlertDialog existingDialog = alertDialog;

        // A new dialog is built when none exists or when the stored one belongs to an activity
        // other than the current one. Otherwise the stored dialog is only shown again if it is
        // hidden, so one activity never gets two timeout dialogs.
        if (existingDialog == null || existingDialog.getOwnerActivity( ) != MiAntiSDK.getActivity( )) {
            Logger.e(StringDecoder2.decode(new byte[ ]{ }, 246));

            // Activity 对象尚未获取时不弹出对话框，直接返回
            if (MiAntiSDK.getActivity( ) == null) return;

            Activity activity = MiAntiSDK.getActivity( );
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // 加载对话框的布局文件
            int layoutId = ResourceUtils.getLayoutId(activity,
                    StringDecoder.decode(new byte[ ]{ }, 199));
            View dialogView = LayoutInflater.from(activity).inflate(layoutId, null);
            Button btnTrySubmit = (Button)
                    dialogView.findViewById(ResourceUtils.getId(activity
                            , StringDecoder2.decode(new byte[ ]{ }, 65)));
            Button btnBack2Game = (Button)
                    dialogView.findViewById(ResourceUtils.getId(activity
                            , StringDecoder2.decode(new byte[ ]{ }, 90)));
            Button btnHelp = (Button)
                    dialogView.findViewById(ResourceUtils.getId(activity
                            , StringDecoder2.decode(new byte[ ]{ }, 66)));

            // 更新dialog引用
            existingDialog = builder.create( );
            existingDialog.setOwnerActivity(activity);
            alertDialog = existingDialog;

            // show新对话框
            existingDialog.show( );
            // The content view is set after show because AlertDialog installs its own layout when
            // it is first shown, which would replace a view set earlier.
            existingDialog.getWindow( ).setContentView(dialogView);
            existingDialog.getWindow( ).setGravity(Gravity.CENTER);
            // Back and outside touches are both ignored, so only the three buttons can close or
            // leave the dialog.
            existingDialog.setCancelable(false);
            existingDialog.setCanceledOnTouchOutside(false);

            btnTrySubmit.setOnClickListener(new DialogDismissListener(this, existingDialog));
            btnBack2Game.setOnClickListener(new DialogCloseListener(this, existingDialog));
            btnHelp.setOnClickListener(new HelpClickListener(this, activity));
        } else if (!existingDialog.isShowing( )) {
            existingDialog.show( );
        }
    }

    public void attachContext ( Context context ) {
        if (PatchProxy.proxy(new Object[ ]{ context }, this, changeQuickRedirect, false, 292
                , new Class[ ]{ Context.class }, Void.TYPE).isSupported) {
            return;
        }
        // Keeping only the application context means the static singleton holds no reference to a
        // short-lived activity.
        appContext = context.getApplicationContext( );
    }

    public void checkAntiSettings ( IGameCenterSDK sdk ) {
        // Starts true, so heartbeat reporting is turned off unless the anti flag is on.
        boolean disableHeartBeat = true;
        if (PatchProxy.proxy(new Object[ ]{ sdk }, this, changeQuickRedirect, false, 297
                , new Class[ ]{ IGameCenterSDK.class }, Void.TYPE).isSupported
                || sdk == null) {
            return;
        }
        try {
        	Logger.e(StringDecoder.decode(new byte[ ]{ }, 180) + MiAntiConstants.antiEnabled);
        	// The version code is fetched once and cached in the static field. Zero or below means
        	// it is not known yet.
        	if (MiAppInfo.sServiceVerCode <= 0) {
        		MiAppInfo.sServiceVerCode = DeviceInfo.getGameVersionCode(appContext);
        	}
        	String packageName = appContext.getPackageName( );
            // Above 6010100 the flag is passed straight through, inverted. For example, at version
            // 7000600 with antiEnabled false, the code calls disableAnti(pkg, true), clears
            // HeartBeatTimeReporter.enabled and calls disableHeartBeatReport(pkg, true).
            if (MiAppInfo.sServiceVerCode > 6010100) {
            	sdk.disableAnti(packageName, !MiAntiConstants.antiEnabled);

            	if (MiAppInfo.sServiceVerCode >= 7000500) {
					if (!MiAntiConstants.antiEnabled) {
						HeartBeatTimeReporter.enabled = false;
					}
					if (MiAntiConstants.antiEnabled) {
						disableHeartBeat = false;
					}
					sdk.disableHeartBeatReport(packageName, disableHeartBeat);
				}
            } else {
            	// For versions up to 6010100 the service is only called when the flag is on. With
            	// the flag off, only the local heartbeat reporter is disabled.
            	if (MiAntiConstants.antiEnabled) {
					sdk.disableAnti(packageName, false);
					if (MiAppInfo.sServiceVerCode >= 7000500) {
						sdk.disableHeartBeatReport(packageName, false);
					}
				} else {
					HeartBeatTimeReporter.enabled = false;
				}
            }
        } catch (RemoteException e) {
			// A RemoteException is logged and dropped, and any service calls made before it stay
			// in effect.
			Logger.e(StringDecoder2.decode(new byte[ ]{ }, 176));
        }
    }

    @Override
    public void connected ( IGameCenterSDK sdk ) {
        if (PatchProxy.proxy(new Object[ ]{ sdk }, this, changeQuickRedirect, false, 293
                , new Class[ ]{ IGameCenterSDK.class }, Void.TYPE).isSupported) {
            return;
        }
        checkAntiSettings(sdk);
    }

    @Override
    public void onTimeout ( ) {
        if (PatchProxy.proxy(new Object[ 0 ], this, changeQuickRedirect, false, 294
                , new Class[ 0 ], Void.TYPE).isSupported) {
            return;
        }
        showTimeoutDialog( );
    }

    @Override
    public void onTimeoutCanceled ( ) {
        if (PatchProxy.proxy(new Object[ 0 ], this, changeQuickRedirect, false, 295
                , new Class[ 0 ], Void.TYPE).isSupported) {
            return;
        }
        dismissDialog( );
    }

    public void dismissDialog ( ) {
        if (PatchProxy.proxy(new Object[ 0 ], this, changeQuickRedirect, false, 299, new Class[ 0 ], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog existingDialog = alertDialog;
        // Does nothing when no dialog was built yet or when it is already hidden.
        if (existingDialog != null && existingDialog.isShowing( )) {
            existingDialog.dismiss( );
        }
    }

    /**
     * Builds a new dialog on every call and keeps no reference to it, so closing it depends on its
     * own buttons.
     */
    public void showConnectFailedDialog ( ) {
        if (PatchProxy.proxy(new Object[ ]{ }, this, changeQuickRedirect, false, 300, new Class[ 0 ], Void.TYPE).isSupported)
            return;

        // Activity 对象尚未获取时不弹出对话框，直接返回
        if (MiAntiSDK.getActivity( ) == null) return;

        Activity activity = MiAntiSDK.getActivity( );
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // 加载对话框的布局文件
        int layoutId = ResourceUtils.getLayoutId(activity,
                StringDecoder.decode(new byte[ ]{ }, 126));
        View dialogView = LayoutInflater.from(activity).inflate(layoutId, null);
        Button btnTrySubmit = (Button)
                dialogView.findViewById(ResourceUtils.getId(activity
                        , StringDecoder2.decode(new byte[ ]{ }, 68)));
        Button btnBack2Game = (Button)
                dialogView.findViewById(ResourceUtils.getId(activity
                        , StringDecoder2.decode(new byte[ ]{ }, 12)));

        AlertDialog existingDialog = builder.create( );

        // show新对话框
        existingDialog.show( );
        existingDialog.getWindow( ).setContentView(dialogView);
        existingDialog.getWindow( ).setGravity(Gravity.CENTER);
        existingDialog.setCancelable(false);
        existingDialog.setCanceledOnTouchOutside(false);

        // The retry listener receives the dialog so it can close it. The service listener receives
        // only the activity.
        btnTrySubmit.setOnClickListener(new RetryClickListener(this, activity, existingDialog));
        btnBack2Game.setOnClickListener(new ServiceClickListener(this, activity));
    }

    @Override
    public void onConnectFailed ( ) {
        if (PatchProxy.proxy(new Object[ 0 ], this, changeQuickRedirect, false, 296
                , new Class[ 0 ], Void.TYPE).isSupported) {
            return;
        }
        showConnectFailedDialog( );
    }
}
