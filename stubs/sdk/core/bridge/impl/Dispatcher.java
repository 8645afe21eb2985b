// Stand-in for the Bytedance security SDK's call dispatcher: its native code is not here, so no call index is served.
package sdk.core.bridge.impl;

public class Dispatcher {
    public static Object invoke(int index, int flag, long value, String text, Object arg) {
        return null;
    }
}
