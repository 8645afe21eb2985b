/*
 * Callback that FaultNoticeTask passes to NoticeManager.loadNotice when no fault notice is shown.
 * It only logs the outcome of loading the regular notices: a fixed message on success, and a
 * prefix followed by the error code on failure.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

public class FaultNoticeRequestListener extends RequestListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final FaultNoticeTask task;

   public FaultNoticeRequestListener(FaultNoticeTask task) {
      this.task = task;
   }

   @Override
   public void onSuccess() {
      // Hot-patch hook: an installed patch may replace this method's body.
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).a) {
         Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 104));
      }
   }

   @Override
   public void onFailure(String code) {
      if (!PatchProxy.a(new Object[]{code}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).a) {
         // The failure code is appended to the decoded prefix as is, so a null code is logged as
         // the text "null".
         Logger.d(MiCommplatform.TAG, ByteStringDecoder.decode(new byte[]{}, 121) + code);
      }
   }
}
