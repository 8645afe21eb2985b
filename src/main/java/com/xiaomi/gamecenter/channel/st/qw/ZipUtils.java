/*
 * Reads fields of an EOCD record as unsigned little-endian values, counted from the buffer's
 * current position. Also checks the file for a ZIP64 locator just before the record.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ZIP 中央目录结束记录（EOCD）的字段
 */
public class ZipUtils {
    static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;

    public static long getCentralDirOffset(ByteBuffer eocd) {
        // Offsets 16 and 12 in the EOCD hold the central directory's start offset and its size.
        return getUnsignedInt32(eocd, 16);
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 12);
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        return buffer.getShort(buffer.position() + offset) & 0xffff;
    }

    static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        // Masking with 0xffffffffL keeps values above 2^31 positive, so the bytes ff ff ff ff give
        // 4294967295 and not -1.
        return buffer.getInt(buffer.position() + offset) & 0xffffffffL;
    }

    // EOCD 前 20 字节处是否有 ZIP64 定位记录
    public static boolean hasZip64Locator(RandomAccessFile file, long eocdOffset) throws IOException {
        // The ZIP64 locator is 20 bytes long and sits right before the EOCD. This check also moves
        // the file pointer.
        long locatorOffset = eocdOffset - 20;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        ByteBuffer sig = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        file.readFully(sig.array());
        return sig.getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }
}
