/*
 * Finds the ZIP end-of-central-directory record by reading the last 22 to 65,557 bytes of the file
 * into one little-endian buffer. It also cuts views out of buffers without copying the bytes.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.st.BufferOffsetPair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferUtils {
    // 从文件尾向前找 EOCD（注释长度须与到文件尾的距离相符），返回记录本身（小端）和它的偏移
    public static BufferOffsetPair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) {
            return null;
        }
        // The record is 22 bytes long and its comment is at most 0xffff bytes. For example, a
        // 100-byte file gives maxComment 78, so the full 100 bytes are read from offset 0.
        int maxComment = (int) Math.min(0xffff, length - 22);
        ByteBuffer tail = ByteBuffer.allocate(maxComment + 22).order(ByteOrder.LITTLE_ENDIAN);
        long tailStart = length - tail.capacity();
        file.seek(tailStart);
        file.readFully(tail.array());
        // The search starts with no comment and grows, so it returns the record closest to the
        // end. The comment-length check rejects signature bytes that happen to lie inside a
        // comment.
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tail.capacity() - 22 - comment;
            if (tail.getInt(pos) == ZipUtils.EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == comment) {
                return BufferOffsetPair.create(slice(tail, pos, tail.capacity()), tailStart + pos);
            }
        }
        return null;
    }

    public static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer dup = source.duplicate();
        dup.position(0);
        dup.limit(end);
        dup.position(start);
        // slice() resets the byte order to big-endian, so the source's order is applied again.
        return dup.slice().order(source.order());
    }

    // 读出从当前位置起 size 字节的视图，并前移位置
    public static ByteBuffer readSlice(ByteBuffer source, int size) {
        int start = source.position();
        ByteBuffer result = slice(source, start, start + size);
        // A size that reaches past the buffer's capacity fails in slice before the position moves.
        source.position(start + size);
        return result;
    }
}
