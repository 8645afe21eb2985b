package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZipCommentEditor {
    public BufferOffsetPair firstPart;
    public BufferOffsetPair secondPart;
    public BufferOffsetPair thirdPart;
    public BufferOffsetPair fourthPart;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 105) + firstPart
                + StringDecoder.decode(new byte[]{}, 217) + secondPart
                + StringDecoder2.decode(new byte[]{}, 49) + thirdPart
                + StringDecoder2.decode(new byte[]{}, 234) + fourthPart;
    }

    /**
     * Reads and decrypts the payload stored at the end of the ZIP file.
     *
     * @param apkFile ZIP/APK file
     * @return payload text
     * @throws Exception if no payload is present or it cannot be decrypted
     */
    public static String readPayload(File apkFile) throws Exception {
        String payload = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkFile, StringDecoder2.decode(new byte[]{}, 51));
            byte[] magicBuf = new byte[6];
            long magicPos = raf.length() - magicBuf.length;
            raf.seek(magicPos);
            raf.readFully(magicBuf);
            if (!hasMagic(magicBuf)) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 22));
            }

            long payloadSizePos = magicPos - 2; // 2 bytes for size's data
            raf.seek(payloadSizePos);
            short payloadSize = readShortLE(raf);
            if (payloadSize <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 107));
            } else {
                raf.seek(payloadSizePos - payloadSize);
                byte[] encryptedPayloadBuf = new byte[payloadSize];
                raf.readFully(encryptedPayloadBuf);
                byte[] decryptedPayloadBuf = decrypt(encryptedPayloadBuf); // Decryption
                payload = new String(decryptedPayloadBuf, StringDecoder.decode(new byte[]{}, 200));
            }
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
        return payload;
    }

    /**
     * Calculating digest for the file content before the ZIP comment-length field, followed by
     * two zero bytes in place of that field.
     *
     * @param path      ZIP-data file
     * @param algorithm digest algorithm (such as SHA1, SHA256 and etc)
     * @return hexadecimal digest value for ZIP-data file or null (if the file has no payload)
     * @throws IOException              I/O problems with reading APK-file
     * @throws NoSuchAlgorithmException when digest mechanism doesn't exist
     */
    public static String computeDigest(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(path, StringDecoder.decode(new byte[]{}, 14));
        try {
            byte[] magicBuf = new byte[6];
            final long magicPos = raf.length() - magicBuf.length;
            raf.seek(magicPos);
            raf.readFully(magicBuf);
            if (!hasMagic(magicBuf)) {
                return null;
            }

            long payloadSizePos = magicPos - 2; // 2 bytes for size's data
            raf.seek(payloadSizePos);
            short payloadSize = readShortLE(raf);
            if (payloadSize <= 0) {
                return null;
            }

            long read = 0; // number of bytes read
            raf.seek(0);
            MessageDigest digestComputer = MessageDigest.getInstance(algorithm);
            byte[] buf = new byte[8192];

            // Payload, its size field, magic and the comment-length field are left out
            long include = raf.length() - (payloadSize + 6 + 4);
            int r;
            while (read < include) {
                long remain = include - read;
                r = (int) Math.min(remain, buf.length);
                r = raf.read(buf, 0, r);
                if (r == -1) {
                    break;
                }
                read += r;
                digestComputer.update(buf, 0, r);
            }

            digestComputer.update((byte) 0);
            digestComputer.update((byte) 0);

            byte[] hash = digestComputer.digest();
            return HexEncoder.toHex(hash);
        } finally {
            raf.close();
        }
    }

    /**
     * Storing payload file as ZIP-file file-comment (section).
     *
     * @param apkFile ZIP-file (file includes ZIP-signature) to file comment will be stored
     * @param payload Payload text
     * @throws Exception when arguments are invalid or an I/O problem occurs
     */
    public static void writePayload(File apkFile, String payload)
            throws Exception {
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile() || payload == null || payload.isEmpty()) {
            throw new Exception(StringDecoder2.decode(new byte[]{}, 235) + apkFile + StringDecoder.decode(new byte[]{}, 141) + payload);
        }

        byte[] encryptedPayloadBuf = encrypt(payload); // Encryption
        BufferOffsetPair bufAll = null;

        if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
            RandomAccessFile raf = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 204));

            bufAll = ByteBufferUtils.findEndOfCentralDirectory(raf);

            if (ZipUtils.hasZip64Locator(raf, ((Long) bufAll.getSecond()).longValue())) {
                throw new ZipFormatException(StringDecoder2.decode(new byte[]{}, 164));
            }
        }

        // Previously ZIP-file have no comment
        if (((ByteBuffer) bufAll.getFirst()).remaining() == 22) {
            RandomAccessFile raf = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 61));
            long commentLenPos = apkFile.length() - 2; // 2 bytes for size's data
            raf.seek(commentLenPos);
            int commentSize = encryptedPayloadBuf.length + 2 + 6;
            writeShortLE(commentSize, raf);
            raf.write(encryptedPayloadBuf);
            writeShortLE(encryptedPayloadBuf.length, raf);
            raf.write(ZipEndLocator.MAGIC);
            raf.close();
        } else {
            if (!hasMagicTrailer(apkFile)) {
                int commentLen = ZipUtils.getUnsignedInt16((ByteBuffer) bufAll.getFirst(), 20);
                int commentSize = commentLen + encryptedPayloadBuf.length + 2 + 6;

                RandomAccessFile raf = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 97));

                long commentLenPos = (Long) bufAll.getSecond() + 22L - 2L; // 2 bytes for size's data
                raf.seek(commentLenPos);
                writeShortLE(commentSize, raf);

                long commentPos = (Long) bufAll.getSecond() + 22L + commentLen;
                raf.seek(commentPos);
                raf.write(encryptedPayloadBuf);

                writeShortLE(encryptedPayloadBuf.length, raf);
                raf.write(ZipEndLocator.MAGIC);
                raf.close();
            }
        }
    }

    /**
     * Removing payload from APK file (in form of comment)
     *
     * @param apkFile ZIP-file the payload is removed from
     * @throws Exception when arguments are invalid, no payload is found or I/O problems occur
     */
    public static boolean removePayload(File apkFile)
            throws Exception {
        // Checking input args
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            throw new Exception(StringDecoder2.decode(new byte[]{}, 100) + apkFile);
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 37));

            byte[] buf = new byte[6];
            long magicPos = raf.length() - buf.length;
            raf.seek(magicPos);
            raf.readFully(buf);
            if (!hasMagic(buf)) { // Can't find watermark, can't remove him
                throw new Exception(StringDecoder.decode(new byte[]{}, 33));
            }

            long metaPos = magicPos - 2;
            raf.seek(metaPos);

            short payloadLen = readShortLE(raf);
            if (payloadLen <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 157));
            }

            // Rollback of commentLen value to the comment that was there before the payload
            BufferOffsetPair eocd = ByteBufferUtils.findEndOfCentralDirectory(raf);
            raf.seek((Long) eocd.getSecond() + 22L - 2L);
            writeShortLE(ZipUtils.getUnsignedInt16((ByteBuffer) eocd.getFirst(), 20) - payloadLen - 2 - 6, raf);

            // Truncation of file
            long commentLen = payloadLen + 6;
            long newFileLen = apkFile.length() - commentLen - 2; // 2 - length of field itself
            raf.setLength(newFileLen);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
        return true;
    }

    /**
     * Removing the payload after checking that it can be read. Similar to removePayload().
     *
     * @return true when the payload was removed
     * @throws Exception when arguments are invalid, the payload can't be read or I/O problems occur
     */
    public static boolean verifyAndRemovePayload(File apkFile)
            throws Exception {
        // Checking input args
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            throw new Exception(StringDecoder2.decode(new byte[]{}, 221) + apkFile);
        }

        // Fails here if no valid payload can be read
        readPayload(apkFile);

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 54));

            byte[] buf = new byte[6];
            long magicPos = raf.length() - buf.length;
            raf.seek(magicPos);
            raf.readFully(buf);
            if (!hasMagic(buf)) { // Can't find watermark, can't remove him
                throw new Exception(StringDecoder.decode(new byte[]{}, 43));
            }

            long metaPos = magicPos - 2;
            raf.seek(metaPos);

            short payloadLen = readShortLE(raf);
            if (payloadLen <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 66));
            }

            // Rollback of commentLen value to the comment that was there before the payload
            BufferOffsetPair eocd = ByteBufferUtils.findEndOfCentralDirectory(raf);
            raf.seek((Long) eocd.getSecond() + 22L - 2L);
            writeShortLE(ZipUtils.getUnsignedInt16((ByteBuffer) eocd.getFirst(), 20) - payloadLen - 2 - 6, raf);

            // Truncation of file
            long commentLen = payloadLen + 6;
            long newFileLen = apkFile.length() - commentLen - 2; // 2 - length of field itself
            raf.setLength(newFileLen);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }

        return true;
    }

    private static short readShortLE(DataInput input) throws IOException {
        byte[] buf = new byte[2];
        input.readFully(buf);
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    private static void writeShortLE(int value, DataOutput output) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) value);
        output.write(buffer.array());
    }

    public static byte[] encrypt(String payload) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder.decode(new byte[]{}, 82));
            if (key == null) {
                System.out.print(StringDecoder.decode(new byte[]{}, 186));
                throw new Exception(StringDecoder2.decode(new byte[]{}, 6));
            }
            if (key.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 160));
            }
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 196));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 228));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(payload.getBytes(StringDecoder2.decode(new byte[]{}, 18)));
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 227));
            throw new Exception(StringDecoder.decode(new byte[]{}, 232), e);
        }
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder.decode(new byte[]{}, 237));
            if (key == null) {
                System.out.print(StringDecoder.decode(new byte[]{}, 243));
                throw new Exception(StringDecoder2.decode(new byte[]{}, 119));
            }
            if (key.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 204));
            }
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 54));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 48));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 94));
            throw new Exception(StringDecoder.decode(new byte[]{}, 96), e);
        }
    }

    private static boolean hasMagic(byte[] buf) {
        if (buf.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (buf[i] != ZipEndLocator.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        if (length % 2 == 1) {
            return null;
        }
        int size = length / 2;
        byte[] bytes = new byte[size];
        for (int i = 0; i != size; i++) {
            int pos = i << 1;
            bytes[i] = (byte) Integer.parseInt(hex.substring(pos, pos + 2), 16);
        }
        return bytes;
    }

    public static boolean isValidJar(File file) {
        try {
            JarFile jar = new JarFile(file);
            JarEntry namedEntry = jar.getJarEntry(StringDecoder.decode(new byte[]{}, 58));

            JarEntry matchingEntry = null;
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().matches(StringDecoder2.decode(new byte[]{}, 92))) {
                    matchingEntry = jar.getJarEntry(entry.getName());
                    break;
                }
            }

            if (namedEntry != null && matchingEntry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean hasMagicTrailer(File file) throws IOException {
        RandomAccessFile raf = null;
        boolean result;
        try {
            raf = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 246));
            byte[] magicBuf = new byte[6];
            raf.seek(raf.length() - 6L);
            raf.readFully(magicBuf);
            result = hasMagic(magicBuf);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
        return result;
    }
}
