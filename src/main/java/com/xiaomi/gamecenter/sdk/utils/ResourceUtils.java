/*
 * Looks up resources by name and type in the package of the given context through getIdentifier.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/**
 * 按名字查找资源 id，找不到为 0
 */
public class ResourceUtils {
    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, and every getter
        // below passes that 0 through except getString.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    public static String getString(Context context, String name) {
        int id = get(context, name, "string");
        // A missing string gives an empty string, because passing the 0 id on to getString would
        // throw Resources.NotFoundException.
        return id == 0 ? "" : context.getString(id);
    }
}
