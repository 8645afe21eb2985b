/*
 * Subclasses HostActivity without changes, giving it this package's class name.
 */
package org.telrorix.w;

import com.host.HostActivity;

public class AppActivity extends HostActivity {
}
