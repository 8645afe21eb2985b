// Stand-in for the Robust hot-patch runtime: the answer of PatchProxy (both field pairs the callers read).
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
