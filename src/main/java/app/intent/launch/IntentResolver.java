/*
 * Picks one activity to handle an implicit intent and pins the intent to that activity's package.
 * setPackageFromResolve calls resolveActivity, which queries the package manager with resolved
 * filters and ranks the candidates. matchesDataAuthority supplies the host-matching step of that
 * ranking.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.strings.StringDecoder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Intent分析器
 */
public class IntentResolver {
    /**
     * 分析Intent，返回有效的能响应该Intent的ResolveInfo
     */
    public static ResolveInfo resolveActivity(Intent intent, Context context) {
        final PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills in info.filter, which matchesDataAuthority dereferences.
        final int flags = PackageManager.GET_RESOLVED_FILTER;
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, flags);
        if (activities == null) {
            return null;
        }
        ResolveInfo preferredMatch = null;
        ResolveInfo fallbackMatch = null;
        if (activities.size() == 1) {
            return activities.get(0);
        } else if (activities.size() <= 1) {
            return null;
        }

        // Sorting by display label makes the last-resort choice the first activity in label order.
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));
        // If several candidates share one of the two named packages, the last one in label order
        // is kept for that slot.
        for (ResolveInfo info : activities) {
            String packageName = info.activityInfo.packageName;
            if (TextUtils.equals(packageName, StringDecoder.decode(new byte[]{}, 253))) {
                fallbackMatch = info;
            } else if (TextUtils.equals(packageName, StringDecoder.decode(new byte[]{}, 190))) {
                preferredMatch = info;
            }
        }

        if (preferredMatch != null) {
            return preferredMatch;
        }

        // After the preferred package, the order is: first candidate whose filter host equals the
        // data host, then the fallback package, then the first sorted entry.
        for (ResolveInfo info : activities) {
            if (matchesDataAuthority(intent, info)) {
                return info;
            }
        }

        if (fallbackMatch != null) {
            return fallbackMatch;
        }
        return activities.get(0);
    }

    /**
     * 对一个Intent分析获取到支持它的唯一App然后设置给这个Intent的package
     */
    public static void setPackageFromResolve(Intent intent, Context context) {
        // Intents without a scheme are left untouched, as is any intent no activity resolves.
        if (intent == null || intent.getScheme() == null) {
            return;
        }

        ResolveInfo info = resolveActivity(intent, context);
        if (info == null) {
            return;
        }

        final String packageName = info.activityInfo.packageName;
        intent.setPackage(packageName);
    }

    public static boolean matchesDataAuthority(Intent intent, ResolveInfo info) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        // hasDataAuthority checks the URI against the filter's authorities. The loop also requires
        // some entry's host string to equal the URI host exactly; ports are not compared here.
        if (info.filter.hasDataAuthority(uri)) {
            for (Iterator<IntentFilter.AuthorityEntry> i = info.filter.authoritiesIterator(); i != null && i.hasNext(); ) {
                IntentFilter.AuthorityEntry authority = i.next();
                String host = authority.getHost();
                if (TextUtils.equals(host, uri.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }
}
