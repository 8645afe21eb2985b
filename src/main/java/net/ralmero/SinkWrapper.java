/*
 * Abstract closeable, flushable base that exposes a public, reassignable Sink field to subclasses.
 */
package net.ralmero;

import net.ralmero.internal.Sink;

import java.io.Closeable;
import java.io.Flushable;

public abstract class SinkWrapper implements Closeable, Flushable {
    public Sink sink;
}
