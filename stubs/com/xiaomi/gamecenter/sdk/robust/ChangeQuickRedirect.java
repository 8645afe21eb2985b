// Stand-in for the Robust hot-patch runtime: the redirect type a loaded patch would install (none is ever loaded).
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
