/*
 * Resolves resource ids by type and name in the app's own package through Resources.getIdentifier,
 * which returns 0 for names that don't exist. The A to F variants pass decoded type strings, and
 * the rest pass literal types. Every lookup needs SdkContext to be initialized.
 */
package app.device.util;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ResourceIds {
    public static int getResourceIdA(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 39), name);
    }

    public static int getResourceIdB(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 44), name);
    }

    public static int getResourceIdC(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 30), name);
    }

    public static int getResourceIdD(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 82), name);
    }

    public static int getResourceIdE(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 223), name);
    }

    public static int getResourceIdF(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 47), name);
    }

    public static int getLayoutId(String name) {
        return getResourceId("layout", name);
    }

    public static int getId(String name) {
        return getResourceId("id", name);
    }

    /**
     * Does the same lookup as getId.
     */
    public static int getViewId(String name) {
        return getResourceId("id", name);
    }

    public static int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    public static int getAnimId(String name) {
        return getResourceId("anim", name);
    }

    /**
     * getIdentifier searches by name at run time, so these ids can be found without the generated
     * R class.
     */
    public static int getResourceId(String type, String name) {
        Context context = SdkContext.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
