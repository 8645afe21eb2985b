/*
 * Immutable holder for two values, built only through create(). ByteBufferUtils uses it to return
 * the EOCD record together with its file offset.
 */
package com.xiaomi.gamecenter.channel.st;

/**
 * 一段数据与它在文件中的偏移
 */
public class BufferOffsetPair<A, B> {
    private final A first;
    private final B second;

    private BufferOffsetPair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> BufferOffsetPair<A, B> create(A first, B second) {
        return new BufferOffsetPair<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
