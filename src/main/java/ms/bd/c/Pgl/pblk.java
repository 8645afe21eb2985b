/*
 * Both methods share one five-parameter signature; b hands its arguments unchanged to
 * Dispatcher.invoke.
 */
package ms.bd.c.Pgl;

import sdk.core.bridge.impl.Dispatcher;

/**
 * native 入口，以及转交给 Dispatcher 的静态转发方法。
 */
public class pblk {
    /**
     * Calling this before its native library is loaded throws UnsatisfiedLinkError.
     */
    public static native Object a(int index, int flag, long value, String text, Object arg);

    public static Object b(int index, int flag, long value, String text, Object arg) {
        return Dispatcher.invoke(index, flag, value, text, arg);
    }
}
