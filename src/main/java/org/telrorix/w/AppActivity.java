/*
 * Subclasses HostActivity without changes, giving it this package's class name.
 */
package org.telrorix.w;

import com.ixtenex.nyxlip;

public class AppActivity extends nyxlip {
}
