/*
 * Runnable that asks the server whether a fault notice applies to the game described by appInfo.
 * It builds a MiAppEntry, runs MessageRequest_GetFaultNotice with the application context, and
 * logs the returned FaultInfo. With a fault (code 0) it starts ViewFaultNoticeActivity carrying
 * the fault info and app entry. In every other case it hands off to NoticeManager with a
 * FaultNoticeRequestListener. Any exception along this path is caught and logged, so run() never
 * throws.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

public class FaultNoticeTask implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiCommplatform commplatform;
   public final MiAppInfo appInfo;

   public FaultNoticeTask(MiCommplatform commplatform, MiAppInfo appInfo) {
      this.commplatform = commplatform;
      this.appInfo = appInfo;
   }

   @Override
   public void run() {
      // Hot-patch hook: an installed patch may replace this method's body.
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).a) {
         try {
            MiAppEntry miAppEntry = new MiAppEntry(this.appInfo);
            MessageRequest_GetFaultNotice request = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), miAppEntry);
            // execute() returns the FaultInfo directly. Only a non-null result whose code is
            // exactly 0 counts as an active fault notice.
            FaultInfo faultInfo = request.execute();
            Logger.d(MiCommplatform.TAG, ByteStringDecoder.decode(new byte[]{}, 53) + faultInfo);
            // No active fault notice: fall back to the regular notices.
            if (faultInfo == null || faultInfo.getCode() != 0) {
               // The listener only logs whether the regular notices loaded; nothing further runs
               // in this task after the hand-off.
               NoticeManager.getInstance().loadNotice(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
               return;
            }

            Intent it = new Intent(MiAntiSDK.getContext(), ViewFaultNoticeActivity.class);
            // putExtra accepts these objects only because FaultInfo and MiAppEntry are Parcelable
            // or Serializable. The two decoded keys must match the ones the receiving activity
            // reads.
            it.putExtra(StringDecoder2.decode(new byte[]{}, 224), faultInfo);
            it.putExtra(StringDecoder2.decode(new byte[]{}, 47), miAppEntry);
            MiAntiSDK.getContext().startActivity(it);
         } catch (Exception e) {
            // The catch covers the request, the intent and startActivity. Only the message is
            // logged, not the stack trace, and an exception without a message logs nothing useful.
            Logger.e(MiCommplatform.TAG, e.getMessage());
         }

      }
   }
}
