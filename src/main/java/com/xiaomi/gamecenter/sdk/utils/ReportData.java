/*
 * Collects analytics events and hands them to DataSDK off the caller's thread. init fills an HBean
 * with device and app fields and always passes it to DataSDK.initDataSDK, even when filling fails
 * part-way. startEvent begins a session with a new trace id, a fresh page queue and the SDK's
 * current header. The createViewData, createClickData, createBackData and createAntiData overloads
 * fill missing arguments with null and end by posting a task to a Handler on one dedicated
 * HandlerThread, so tasks run one at a time in posting order. initHeader stamps time, network,
 * fuid and sdkType onto the shared header and dereferences it, so startEvent must have run before
 * it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    /**
     * Hook read by every method's PatchProxy.proxy check; when the proxy reports the call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String sdkJarVersion;
    private static String appId;
    private static String gameVersion;
    /**
     * Decimal text of the uid from setFuid, copied into the header by initHeader; stays null until
     * setFuid is called.
     */
    private static String fuid;
    static final String TAG = Logger.DEF_TAG + StringDecoder.decode(new byte[] {}, 100);
    /**
     * Starts at 2; startEvent(int) replaces it, init writes the value current at init time into
     * its bean, and initHeader writes it again on every call.
     */
    private static int sdkType = 2;

    /**
     * Set from DataSDK.getHeader by either startEvent; null before the first one, and initHeader
     * dereferences it.
     */
    static HBean header;
    static PageBean pb;
    static PageBean lastPb;
    static EventBean eb;

    /**
     * One background thread serves every report task, so tasks never run concurrently with each
     * other.
     */
    private static HandlerThread sThread = new HandlerThread(TAG);
    /**
     * Replaced by a new empty queue on each startEvent, dropping any pages queued in the previous
     * session; the concurrent queue allows access from both the caller and the background thread.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    private static Handler mHandler;

    static {
        // The thread is started before getLooper, because HandlerThread.getLooper returns null for
        // a thread that is not alive, and the Handler needs a real Looper.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    public static void setFuid(long uid) {
        if (PatchProxy.proxy(new Object[]{new Long(uid)}, null, changeQuickRedirect, true, 1714, new Class[]{long.class},
                void.class).isSupported) {
            return;
        }
        // For example, setFuid(12345) stores "12345"; the value reaches reports only when
        // initHeader next runs.
        fuid = String.valueOf(uid);
    }

    public static void init(Application application, String devAppId, String sdkJarVersion, String sdkServiceVersion, String clientVersion) {
        if (PatchProxy.proxy(new Object[]{application, devAppId, sdkJarVersion, sdkServiceVersion, clientVersion}, null,
                changeQuickRedirect, true, 1715,
                new Class[]{Application.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Created outside the try so that the finally block can hand the bean to DataSDK whatever
        // happened while it was being filled.
        HBean bean = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            DataSDK.initHeader(new HeaderInitializer());
            bean.setSdkType(sdkType);
            bean.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            // Built as the ROM name, then a separator and the base version only when that is 0 or
            // more, then another separator and the version only when it is non-null. A negative
            // base version together with a null version leaves just the name.
            bean.setOs(new StringBuilder().append(rom.name())
                    .append(rom.getBaseVersion() < 0 ? "" : (StringDecoder2.decode(new byte[] {35}, 95) + rom.getBaseVersion()))
                    .append(rom.getVersion() != null ? (StringDecoder2.decode(new byte[] {-3}, 129) + rom.getVersion()) : "")
                    .toString()
            );
            // Language and country come from the application's current resource configuration, not
            // from Locale.getDefault.
            Locale locale = application.getResources().getConfiguration().locale;
            bean.setLang(locale.getLanguage());
            bean.setRegion(locale.getCountry());
            //时区
            bean.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

            bean.setImeiMd5(DeviceInfo.md5Uuid);
            bean.setImeiSha1(DeviceInfo.hashedUuid);
            bean.setImeiSha2(DeviceInfo.sha1Uuid);
            bean.setUa(DeviceInfo.deviceKey);

            bean.setOaid(DeviceInfo.userToken);
            bean.setDevAppId(devAppId);
            bean.setSdkJarVersion(sdkJarVersion);
            bean.setSdkServiceVersion(sdkServiceVersion);
            bean.setClientVersion(clientVersion);
            Logger.e(TAG, StringDecoder.decode(new byte[] {}, 60) + application);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                // Always runs, so DataSDK is initialised even with a partly filled bean; an
                // Exception from it is printed rather than thrown to the caller.
                DataSDK.initDataSDK(application, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Starts a new reporting session and keeps the current sdkType.
     */
    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], void.class).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<PageBean>();
        header = DataSDK.getHeader();
    }

    /**
     * Same as startEvent() but also replaces sdkType; the new type reaches reports through later
     * initHeader calls.
     */
    public static void startEvent(int sdkType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<PageBean>();
        header = DataSDK.getHeader();
        ReportData.sdkType = sdkType;
    }

    public static void createViewData(String refView) {
        if (PatchProxy.proxy(new Object[]{refView}, null, changeQuickRedirect, true, 1734, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Only refView is set; every other field is null.
        createViewData(refView,null,null,null,null,null,null);
    }

    public static void createViewData(String refView, String refPage) {
        if (PatchProxy.proxy(new Object[]{refView, refPage}, null, changeQuickRedirect, true, 1735,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // refView goes in the first position and refPage in the third, with the second and all
        // remaining positions null.
        createViewData(refView,null,refPage,null,null,null,null);
    }

    public static void createViewData(String refView, String refPage, String refElement) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement}, null, changeQuickRedirect, true, 1730,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createViewData(refView,refPage,refElement,null,null,null,null);
    }

    public static void createViewData(String refView, String refPage, String refElement, String refItem) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, refItem}, null, changeQuickRedirect, true, 1731,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createViewData(refView,refPage,refElement,refItem,null,null,null);
    }

    /**
     * extra is forwarded in the first position and itemBeans last, with null in between.
     */
    public static void createViewData(String extra, List<ItemBean> itemBeans) {
        if (PatchProxy.proxy(new Object[]{extra, itemBeans}, null, changeQuickRedirect, true, 1733,
                new Class[]{String.class, List.class}, void.class).isSupported) {
            return;
        }
        createViewData(extra,null,null,null,null,null,null,itemBeans);
    }

    /**
     * synchronized on the ReportData class, like the eight-argument overload it calls; the lock
     * covers only building and posting the task, not the task's work on sThread.
     */
    public static synchronized void createViewData(String refView, String refPage, String refElement, String refItem, String refType, String refCount , String extra) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, refItem, refType, refCount, extra}, null,
                changeQuickRedirect, true, 1720,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        createViewData(refView,refPage,refElement,refItem,refType,refCount,extra,null);
    }

    public static synchronized void createViewData(String refView, String refPage, String refElement, String refItem,
                                      String refType, String refCount, String extra, List<ItemBean> itemBeans) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, refItem, refType, refCount, extra, itemBeans}, null,
                changeQuickRedirect, true, 1721,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // The event is only queued here; ViewDataTask runs later on sThread, after this method has
        // returned.
        mHandler.post(new ViewDataTask(refView,
                refPage, refElement, refItem, refType, refCount, extra, itemBeans));
    }

    public static void createNoticeViewData(String refView, String refPage, String refElement, String extra) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, extra}, null, changeQuickRedirect, true, 1732,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // extra is sent in the third position and refElement in the last, so their places are
        // exchanged compared with this method's parameter order.
        createViewData(refView,refPage,extra,null,null,null,refElement);
    }


    public static void createClickData(String extra, String refElement, List<ItemBean> itemBeans) {
        if (PatchProxy.proxy(new Object[]{extra, refElement, itemBeans}, null, changeQuickRedirect, true, 1725,
                new Class[]{String.class, String.class, List.class}, void.class).isSupported) {
            return;
        }
        // extra is forwarded in the first position and refElement in the third, with itemBeans
        // last.
        createClickData(extra,null,refElement,null,null,null,null,itemBeans);
    }

    public static void createClickData(String extra, String refElement) {
        if (PatchProxy.proxy(new Object[]{extra, refElement}, null, changeQuickRedirect, true, 1726,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // extra is forwarded in the first position and refElement in the third; all other
        // positions are null.
        createClickData(extra,null,refElement,null,null,null,null);
    }

    public static void createClickData(String refView, String refPage, String refElement) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement}, null, changeQuickRedirect, true, 1727,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createClickData(refView,refPage,refElement,null,null,null,null);
    }

    public static void createClickData(String refView, String refPage, String refElement, String refItem) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, refItem}, null, changeQuickRedirect, true, 1728,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createClickData(refView,refPage,refElement,refItem,null,null,null);
    }

    public static void createClickData(String refView, String refPage, String refElement, String refItem, String refType, String refCount , String extra) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, refItem, refType, refCount, extra}, null,
                changeQuickRedirect, true, 1718,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        createClickData(refView,refPage,refElement,refItem,refType,refCount,extra,null);
    }

    public static void createClickData(String refView, String refPage, String refElement, String refItem,
                                  String refType, String refCount, String extra, List<ItemBean> itemBeans) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, refItem, refType, refCount, extra, itemBeans}, null,
                changeQuickRedirect, true, 1719,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Queued on the same single thread as view events, so clicks and views are processed in
        // the order they were posted.
        mHandler.post(new ClickDataTask(refView,
                refPage, refElement, refItem, refType, refCount, extra, itemBeans));
    }

    public static void createBackData(String extra) {
        if (PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, 1738, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // extra is forwarded in the first position; all other positions are null.
        createBackData(extra,null,null,null,null,null,null);
    }

    public static void createNoticeClickData(String extra, String refElement, String refItem) {
        if (PatchProxy.proxy(new Object[]{extra, refElement, refItem}, null, changeQuickRedirect, true, 1729,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // extra, refElement and refItem fill the first three positions, in that order.
        createClickData(extra,refElement,refItem,null,null,null,null);
    }

    public static void createNoticeBackData(String extra, String refElement, String refItem) {
        if (PatchProxy.proxy(new Object[]{extra, refElement, refItem}, null, changeQuickRedirect, true, 1737,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // extra, refElement and refItem fill the first three positions of the back event, in that
        // order.
        createBackData(extra,refElement,refItem,null,null,null,null);
    }

    public static void createBackData(String extra, String refElement) {
        if (PatchProxy.proxy(new Object[]{extra, refElement}, null, changeQuickRedirect, true, 1736,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // extra is forwarded in the first position and refElement in the third.
        createBackData(extra,null,refElement,null,null,null,null);
    }


    public static void createBackData(String refView, String refPage, String refElement, String refItem, String refType, String refCount , String extra) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, refItem, refType, refCount, extra}, null,
                changeQuickRedirect, true, 1723,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        createBackData(refView,refPage,refElement,refItem,refType,refCount,extra,null);
    }

    public static void createBackData(String refView, String refPage, String refElement, String refItem,
                                      String refType, String refCount, String extra, List<ItemBean> itemBeans) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, refElement, refItem, refType, refCount, extra, itemBeans}, null,
                changeQuickRedirect, true, 1724,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Posted to the same handler as view and click events, so back events keep their order
        // relative to them.
        mHandler.post(new BackDataTask(refView,
                refPage, refElement, refItem, refType, refCount, extra, itemBeans));
    }

    public static synchronized void createAntiData(String refView, String refPage, long duration) {
        if (PatchProxy.proxy(new Object[]{refView, refPage, new Long(duration)}, null, changeQuickRedirect, true, 1739,
                new Class[]{String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        // duration is handed to AntiDataTask first, ahead of refView and refPage.
        mHandler.post(new AntiDataTask(duration, refView,
                refPage));
    }

    /**
     * Stamps the current wall-clock millis, DeviceInfo.networkType, fuid and sdkType onto the
     * shared header. It throws NullPointerException if no startEvent has set the header yet.
     */
    static void initHeader() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], void.class).isSupported) {
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.networkType);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    /**
     * Public static route to the package-private initHeader, with the same precondition that
     * startEvent has already run.
     */
    public static void access$100() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1740, new Class[0], void.class).isSupported) {
            return;
        }
        initHeader();
    }
}
