/*
 * Records analytics for notice dialog interactions. Each NoticeDialogListener callback builds a
 * OneTrackEventBean with a fixed page name, the notice's code as page id and, in some callbacks,
 * an event name, then sends it through DataCollectFactory.trackClick. The close, OK, top-close and
 * bottom-check callbacks also send a OneTrackNumBean whose number comes from
 * DialogUtils.getDialogType. Types 0, 1 and 2 map to the 200s, 210s and 220s, with last digit 0
 * for OK, 1 for close and 2 for bottom check. Every callback reads con.getCode(), so con must not
 * be null.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeDialogListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

public class NoticeTrackListener implements NoticeDialogListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform miCommplatform;

    public NoticeTrackListener(MiCommplatform miCommplatform) {
        this.miCommplatform = miCommplatform;
    }

    @Override
    public void onCloseClick(NoticeConfig con, boolean isClick) {
        // Hot-patch hook: an installed patch may replace this method's body.
        if (PatchProxy.a(new Object[]{con, new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).a) {
            return;
        }
        // isClick only chooses which page and event names are sent. The notice code is the page id
        // either way, and the count event below does not depend on it.
        if (isClick) {
            OneTrackEventBean dialogOkClick = new OneTrackEventBean.Builder().curpageName(ByteStringDecoder.decode(new byte[]{}, 237)).curpageId(con.getCode()).curpageEventName(StringDecoder2.decode(new byte[]{}, 50)).build();
            DataCollectFactory.getInstance().trackClick(dialogOkClick);
        } else {
            OneTrackEventBean dialogCloseClick = new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 118)).curpageId(con.getCode()).curpageEventName(ByteStringDecoder.decode(new byte[]{}, 82)).build();
            DataCollectFactory.getInstance().trackClick(dialogCloseClick);
        }
        // Worked mapping: type 0 gives 201, type 1 gives 211 and type 2 gives 221. A type above 2
        // passes the check below but keeps num at -1, and that -1 is still sent as the count.
        int type = DialogUtils.getDialogType(con);
        int num = -1;
        // A negative dialog type sends no count event at all, only the click event above.
        if (type > -1) {
            if (type == 0) {
                num = 201;
            } else if (type == 2) {
                num = 221;
            } else if (type == 1) {
                num = 211;
            }
            OneTrackNumBean dialogCloseTop = new OneTrackNumBean.Builder().num(num).step(con.getCode()).build();
            DataCollectFactory.getInstance().trackNum(dialogCloseTop);
        }
    }

    @Override
    public void onOkClick(NoticeConfig con) {
        if (PatchProxy.a(new Object[]{con}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
            return;
        }
        String eventName = null;
        // For any type other than 0, 1 or 2, including negatives, eventName stays null and num
        // stays -1. Unlike the close callback, both events are still sent.
        int type = DialogUtils.getDialogType(con);
        Logger.d(MiCommplatform.TAG, ByteStringDecoder.decode(new byte[]{}, 163) + con);
        ReportData.startEvent();
        int num = -1;
        // The nested checks map type 0 to 200, type 1 to 210 and type 2 to 220, each with its own
        // decoded event name.
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    eventName = ByteStringDecoder.decode(new byte[]{}, 17);
                    num = 220;
                }
            } else {
                eventName = StringDecoder2.decode(new byte[]{}, 235);
                num = 210;
            }
        } else {
            eventName = ByteStringDecoder.decode(new byte[]{}, 104);
            num = 200;
        }
        OneTrackEventBean dialogOkTop = new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 195)).curpageId(con.getCode()).curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(dialogOkTop);
        // The count event here has no dialog-type guard, so it is sent for every dialog.
        OneTrackNumBean okClickNum = new OneTrackNumBean.Builder().num(num).step(con.getCode()).build();
        DataCollectFactory.getInstance().trackNum(okClickNum);
    }

    @Override
    public void onCloseTopClick(NoticeConfig con) {
        if (PatchProxy.a(new Object[]{con}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
            return;
        }
        OneTrackEventBean closeTop = new OneTrackEventBean.Builder().curpageName(ByteStringDecoder.decode(new byte[]{}, 248)).curpageId(con.getCode()).curpageEventName(ByteStringDecoder.decode(new byte[]{}, 5)).build();
        DataCollectFactory.getInstance().trackClick(closeTop);
        // Top close uses the single number 2020 for every non-negative type, known or not, rather
        // than a per-type value.
        if (DialogUtils.getDialogType(con) > -1) {
            OneTrackNumBean closeTopNum = new OneTrackNumBean.Builder().num(2020).step(con.getCode()).build();
            DataCollectFactory.getInstance().trackNum(closeTopNum);
        }
    }

    @Override
    public void onBottomCheck(NoticeConfig con, boolean isClick) {
        if (PatchProxy.a(new Object[]{con, new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).a) {
            return;
        }
        // This mirrors onCloseClick: isClick picks the page and event names, and the count event
        // is keyed by dialog type.
        if (isClick) {
            OneTrackEventBean dialogOkClick = new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 29)).curpageId(con.getCode()).curpageEventName(StringDecoder2.decode(new byte[]{}, 208)).build();
            DataCollectFactory.getInstance().trackClick(dialogOkClick);
        } else {
            OneTrackEventBean dialogCloseClick = new OneTrackEventBean.Builder().curpageName(ByteStringDecoder.decode(new byte[]{}, 58)).curpageId(con.getCode()).curpageEventName(ByteStringDecoder.decode(new byte[]{}, 8)).build();
            DataCollectFactory.getInstance().trackClick(dialogCloseClick);
        }
        int type = DialogUtils.getDialogType(con);
        int num = -1;
        // Worked mapping: type 0 gives 202, type 1 gives 212 and type 2 gives 222. A type above 2
        // sends -1, and a negative type sends nothing.
        if (type > -1) {
            if (type == 0) {
                num = 202;
            } else if (type == 2) {
                num = 222;
            } else if (type == 1) {
                num = 212;
            }
            OneTrackNumBean bottomCheckNum = new OneTrackNumBean.Builder().num(num).step(con.getCode()).build();
            DataCollectFactory.getInstance().trackNum(bottomCheckNum);
        }
    }

    @Override
    public void onBottomRead(NoticeConfig con) {
        if (PatchProxy.a(new Object[]{con}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
            return;
        }
        // Bottom read sends only a click event with a page name and notice code. It sets no event
        // name and sends no count event.
        OneTrackEventBean bottomRead = new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 103)).curpageId(con.getCode()).build();
        DataCollectFactory.getInstance().trackClick(bottomRead);
    }

    @Override
    public void onBannerShow(NoticeConfig con) {
        if (PatchProxy.a(new Object[]{con}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
            return;
        }
        // A banner being shown is still recorded through trackClick, with no event name, the same
        // as the banner click below.
        OneTrackEventBean bannerShow = new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 110)).curpageId(con.getCode()).build();
        DataCollectFactory.getInstance().trackClick(bannerShow);
    }

    @Override
    public void onBannerClick(NoticeConfig con) {
        if (PatchProxy.a(new Object[]{con}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
            return;
        }
        OneTrackEventBean bannerClick = new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 109)).curpageId(con.getCode()).build();
        DataCollectFactory.getInstance().trackClick(bannerClick);
    }
}
