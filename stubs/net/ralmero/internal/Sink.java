// Stand-in for the repackaged Okio's Sink (net.ralmero.internal.Sink): a destination of bytes that can be flushed and closed.
package net.ralmero.internal;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
}
