/*
 * Computes a hex digest of an APK as though one entry had been removed from the signing block that
 * sits just before the ZIP central directory. computeDigest finds the end of central directory
 * (EOCD), checks the central directory bounds, reads the block and splits it into id-to-value
 * entries with parseSigningBlock. When entry 1296648281 is present alongside the required entry
 * -262969152, buildSigningBlock rebuilds the block without it. The file is then streamed through
 * MessageDigest with the rebuilt block in place of the original and the EOCD's central directory
 * offset shifted by the size difference. Both helpers use the same little-endian layout, so the
 * rebuilt block keeps the original entry order.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.ApkException;
import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkDigester {
    private final ByteBuffer buffer;
    private final long length;
    private final long offset;
    private final long size;
    private final ByteBuffer trailer;

    public ApkDigester(ByteBuffer buffer, long length, long offset, long size, ByteBuffer trailer) {
        this.buffer = buffer;
        this.length = length;
        this.offset = offset;
        this.size = size;
        this.trailer = trailer;
    }

    /**
     * Returns null when the file does not exist or when entry 1296648281 is absent. Throws
     * ApkException when the ZIP structure or the block fails a check, and when entry -262969152 is
     * missing.
     */
    public static String computeDigest(String apkPath, String digestAlgorithm) throws ApkException, IOException, NoSuchAlgorithmException {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return null;
        }
        try (RandomAccessFile mDis = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 235))) {
            // The pair holds the EOCD bytes and the EOCD's file offset. That offset is also where
            // the central directory must end.
            BufferOffsetPair md5EocdResult = ByteBufferUtils.findEndOfCentralDirectory(mDis);
            ByteBuffer md5EocdBuffer = (ByteBuffer) md5EocdResult.getFirst();
            long md5EocdNumber = ((Long) md5EocdResult.getSecond()).longValue();
            if (ZipUtils.hasZip64Locator(mDis, md5EocdNumber)) {
                throw new ApkException(StringDecoder.decode(new byte[]{}, 213));
            }
            long secondSectionOffset = ZipUtils.getCentralDirOffset(md5EocdBuffer);
            // The central directory must end exactly where the EOCD starts: an offset of 1000 with
            // a size of 200 requires the EOCD at 1200. An offset below 32 cannot hold the smallest
            // block, which is an 8-byte leading size plus the 24-byte footer.
            if (secondSectionOffset > md5EocdNumber) {
                throw new ApkException(new StringBuilder(StringDecoder.decode(new byte[]{}, 252)).append(secondSectionOffset).append(AltStringDecoder.decode(new byte[]{}, 225)).append(md5EocdNumber).toString());
            } else if (ZipUtils.getCentralDirSize(md5EocdBuffer) + secondSectionOffset != md5EocdNumber) {
                throw new ApkException(AltStringDecoder.decode(new byte[]{}, 125));
            } else if (secondSectionOffset < 32) {
                throw new ApkException(new StringBuilder(AltStringDecoder.decode(new byte[]{}, 185)).append(secondSectionOffset).toString());
            } else {
                // The 24 bytes just before the central directory are read as the block footer: its
                // trailing size, then two 8-byte magic values.
                ByteBuffer directorySignatureBuffer = ByteBuffer.allocate(24);
                ByteOrder order = ByteOrder.LITTLE_ENDIAN;
                directorySignatureBuffer.order(order);
                mDis.seek(secondSectionOffset - ((long) directorySignatureBuffer.capacity()));
                mDis.readFully(directorySignatureBuffer.array(), directorySignatureBuffer.arrayOffset(), directorySignatureBuffer.capacity());
                // Signing block magic at the end of the block
                if (directorySignatureBuffer.getLong(8) == 2334950737559900225L && directorySignatureBuffer.getLong(16) == 3617552046287187010L) {
                    long v1SizeNum = directorySignatureBuffer.getLong(0);
                    // The size counts everything after the leading size field, so it must at least
                    // cover the 24-byte footer. The upper bound keeps 8 + size within int for the
                    // allocation below.
                    if (v1SizeNum < directorySignatureBuffer.capacity() || v1SizeNum > 2147483639L) {
                        throw new ApkException(new StringBuilder(StringDecoder.decode(new byte[]{}, 3)).append(v1SizeNum).toString());
                    }
                    int totalSizeBytes = (int) (8 + v1SizeNum);
                    // The block starts 8 + size bytes before the central directory. With the
                    // central directory at 5000 and a size of 992, the block spans 4000 to 5000.
                    long offsetFirstSectionSize = secondSectionOffset - ((long) totalSizeBytes);
                    if (offsetFirstSectionSize < 0) {
                        throw new ApkException(new StringBuilder(AltStringDecoder.decode(new byte[]{}, 172)).append(offsetFirstSectionSize).toString());
                    }
                    ByteBuffer secondBlockBuffer = ByteBuffer.allocate(totalSizeBytes);
                    secondBlockBuffer.order(order);
                    mDis.seek(offsetFirstSectionSize);
                    mDis.readFully(secondBlockBuffer.array(), secondBlockBuffer.arrayOffset(), secondBlockBuffer.capacity());
                    long sourceBlock = secondBlockBuffer.getLong(0);
                    // The leading size must repeat the size found in the footer, or the block is
                    // rejected.
                    if (sourceBlock != v1SizeNum) {
                        throw new ApkException(new StringBuilder(StringDecoder.decode(new byte[]{}, 162)).append(sourceBlock).append(StringDecoder.decode(new byte[]{}, 104)).append(v1SizeNum).toString());
                    }
                    BufferOffsetPair secondSectionByteAndOffset = BufferOffsetPair.create(secondBlockBuffer, Long.valueOf(offsetFirstSectionSize));
                    // This part holds the central directory bytes, from its offset up to the EOCD.
                    BufferOffsetPair remainingSectionByteAndOffset = BufferOffsetPair.create(readBytes(mDis, secondSectionOffset, (int) (md5EocdNumber - secondSectionOffset)), Long.valueOf(secondSectionOffset));
                    // This part holds every byte before the signing block, from offset 0 to the
                    // block start.
                    BufferOffsetPair firstSectionMd5AndOffset = BufferOffsetPair.create(readBytes(mDis, 0, (int) ((Long) secondSectionByteAndOffset.getSecond()).longValue()), 0L);
                    ZipCommentEditor zipCommentEditor = new ZipCommentEditor();
                    zipCommentEditor.firstPart = firstSectionMd5AndOffset;
                    zipCommentEditor.secondPart = secondSectionByteAndOffset;
                    zipCommentEditor.thirdPart = remainingSectionByteAndOffset;
                    // The four parts are held in file order: prefix, signing block, central
                    // directory and EOCD.
                    zipCommentEditor.fourthPart = md5EocdResult;
                    Map<Integer, ByteBuffer> blockMap = parseSigningBlock((ByteBuffer) secondSectionByteAndOffset.getFirst());
                    if (blockMap.containsKey(-262969152)) {
                        if (blockMap.containsKey(1296648281)) {
                            blockMap.remove(Integer.valueOf(1296648281));
                            ByteBuffer signingBuffer = buildSigningBlock(blockMap);
                            byte[] signingByte = signingBuffer.array();
                            // The prefix length marks where the block substitution happens. The
                            // original block length tells how far to skip.
                            int firstMd5Size = ((ByteBuffer) zipCommentEditor.firstPart.getFirst()).remaining();
                            long secondMd5Size = ((ByteBuffer) zipCommentEditor.secondPart.getFirst()).remaining();
                            long v1CntOffset = ((Long) zipCommentEditor.thirdPart.getSecond()).longValue();
                            // Position of the central directory offset field inside the EOCD record
                            int cdOffsetFieldPosition = (int) ((Long) zipCommentEditor.fourthPart.getSecond()).longValue() + 16;
                            RandomAccessFile raf2 = new RandomAccessFile(apkPath, AltStringDecoder.decode(new byte[]{}, 107));
                            byte[] bytes = new byte[8192];
                            long fileSize = raf2.length();
                            MessageDigest mdInstance = MessageDigest.getInstance(digestAlgorithm);
                            // Hash the file with the rebuilt signing block in place of the original one
                            // and the central directory offset in the EOCD shifted to match.
                            int cnt = 0;
                            boolean firstSectionDone = false;
                            boolean cdOffsetPatched = false;
                            boolean eocdReached = false;
                            boolean signingBlockWritten = false;
                            // cnt tracks the position in the original file. The flags make each
                            // substitution happen once, in file order: the block first, then the
                            // offset field.
                            while (true) {
                                long position = cnt;
                                if (position >= fileSize) {
                                    break;
                                }
                                // Once the prefix is hashed, the rebuilt block is hashed in place
                                // of the original. The file seeks to the central directory, and
                                // cnt jumps by the original block length so it again matches the
                                // file position.
                                if (firstSectionDone && !signingBlockWritten) {
                                    mdInstance.update(signingByte);
                                    raf2.seek(v1CntOffset);
                                    cnt = (int) (position + secondMd5Size);
                                    signingBlockWritten = true;
                                }
                                if (eocdReached && !cdOffsetPatched) {
                                    // The central directory moves by the difference in block
                                    // length. For example, offset 5000 with an original block of
                                    // 1000 bytes and a rebuilt one of 900 gives 4900, hashed low
                                    // byte first as the EOCD stores it.
                                    int patchedOffset = (int) (((Long) zipCommentEditor.thirdPart.getSecond()).longValue() - (secondMd5Size - signingBuffer.remaining()));
                                    mdInstance.update(new byte[]{(byte) patchedOffset, (byte) (patchedOffset >> 8), (byte) (patchedOffset >> 16), (byte) (patchedOffset >>> 24)});
                                    // These are the original four offset bytes, which are replaced
                                    // in the hash by the patched value above.
                                    raf2.skipBytes(4);
                                    cnt += 4;
                                    cdOffsetPatched = true;
                                }
                                int readLength;
                                // Each read is capped so a chunk ends exactly at the prefix end or
                                // at the offset field. With a 10000-byte prefix, the reads are
                                // 8192 bytes and then 1808.
                                if (!firstSectionDone && cnt + 8192 > firstMd5Size) {
                                    readLength = firstMd5Size - cnt;
                                    firstSectionDone = true;
                                } else if (!eocdReached && cnt + 8192 > cdOffsetFieldPosition) {
                                    readLength = cdOffsetFieldPosition - cnt;
                                    eocdReached = true;
                                } else {
                                    long left = fileSize - cnt;
                                    if (left > 8192L) {
                                        left = 8192L;
                                    }
                                    readLength = (int) left;
                                }
                                // A read that reports end of file stops the loop, even if fileSize
                                // suggested more bytes.
                                int readSize = raf2.read(bytes, 0, readLength);
                                if (readSize == -1) {
                                    break;
                                }
                                cnt += readSize;
                                mdInstance.update(bytes, 0, readSize);
                            }
                            raf2.close();
                            return HexEncoder.toHex(mdInstance.digest());
                        }
                        return null;
                    }
                    throw new ApkException(AltStringDecoder.decode(new byte[]{}, 35));
                }
                throw new ApkException(AltStringDecoder.decode(new byte[]{}, 24));
            }
        }
    }

    /**
     * Reads exactly number bytes starting at offset into a fresh little-endian buffer. readFully
     * throws EOFException if the file ends first.
     */
    private static ByteBuffer readBytes(RandomAccessFile mDis, long offset, int number) throws IOException {
        ByteBuffer bufferMd5 = ByteBuffer.allocate(number);
        bufferMd5.order(ByteOrder.LITTLE_ENDIAN);
        mDis.seek(offset);
        mDis.readFully(bufferMd5.array(), bufferMd5.arrayOffset(), bufferMd5.capacity());
        return bufferMd5;
    }

    /**
     * Lays out a leading size, then for each entry an 8-byte length, a 4-byte id and the value
     * bytes, then the size again and the two magic values. One 100-byte value gives a size of 24 +
     * 112 = 136 and a 144-byte buffer.
     */
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> map) {
        if (map == null || map.isEmpty()) {
            throw new RuntimeException(AltStringDecoder.decode(new byte[]{}, 101));
        }
        long resultSize = 24;
        for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
            resultSize += (long) (entry.getValue().remaining() + 12);
        }
        ByteBuffer resultBuffer = ByteBuffer.allocate((int) (8 + resultSize));
        resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
        resultBuffer.putLong(resultSize);
        for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
            ByteBuffer byteBuffer = entry.getValue();
            // The stored length covers the 4-byte id plus the value, which matches what
            // parseSigningBlock expects.
            resultBuffer.putLong(byteBuffer.remaining() + 4);
            resultBuffer.putInt(entry.getKey().intValue());
            resultBuffer.put(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.remaining());
        }
        resultBuffer.putLong(resultSize);
        resultBuffer.putLong(2334950737559900225L);
        resultBuffer.putLong(3617552046287187010L);
        // The buffer must be filled exactly. flip then sets position 0 and the limit to the full
        // length, which computeDigest relies on when it uses remaining() and array().
        if (resultBuffer.remaining() <= 0) {
            ((Buffer) resultBuffer).flip();
            return resultBuffer;
        }
        throw new RuntimeException(StringDecoder.decode(new byte[]{}, 53));
    }

    /**
     * The block buffer must be little-endian, or an IllegalArgumentException is thrown. Entries
     * are returned in file order.
     */
    private static Map<Integer, ByteBuffer> parseSigningBlock(ByteBuffer signingBlock) throws ApkException {
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(AltStringDecoder.decode(new byte[]{}, 18));
        }
        // The 8 and capacity - 24 given to slice leave out the leading size field and the 24-byte
        // footer, so only the entry records are walked.
        ByteBuffer pairs = ByteBufferUtils.slice(signingBlock, 8, signingBlock.capacity() - 24);
        Map<Integer, ByteBuffer> entries = new LinkedHashMap<>();
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new ApkException(new StringBuilder(StringDecoder.decode(new byte[]{}, 147)).append(entryCount).toString());
            }
            long lenLong = pairs.getLong();
            // The length must at least cover the 4-byte id and must fit in an int.
            if (lenLong < 4 || lenLong > 2147483647L) {
                throw new ApkException(new StringBuilder(AltStringDecoder.decode(new byte[]{}, 48)).append(entryCount).append(StringDecoder.decode(new byte[]{}, 39)).append(lenLong).toString());
            }
            int len = (int) lenLong;
            int nextEntryPos = pairs.position() + len;
            // A length running past the remaining entry bytes fails, and the message reports the
            // entry's ordinal number.
            if (len > pairs.remaining()) {
                throw new ApkException(new StringBuilder(AltStringDecoder.decode(new byte[]{}, 77)).append(entryCount).append(AltStringDecoder.decode(new byte[]{}, 179)).append(len).append(StringDecoder.decode(new byte[]{}, 71)).append(pairs.remaining()).toString());
            }
            Integer id = pairs.getInt();
            // A repeated id replaces the earlier value, while LinkedHashMap keeps that id's first
            // position.
            entries.put(id, ByteBufferUtils.readSlice(pairs, len - 4));
            ((Buffer) pairs).position(nextEntryPos);
        }
        // A block with no entries is rejected, so callers always receive at least one entry.
        if (!entries.isEmpty()) {
            return entries;
        }
        throw new ApkException(new StringBuilder(AltStringDecoder.decode(new byte[]{}, 173)).append(entryCount).toString());
    }
}
