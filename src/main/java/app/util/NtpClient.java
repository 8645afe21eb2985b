/*
 * Sends one SNTP client packet over UDP, then reads the server's receive and transmit timestamps
 * from the reply. From these it derives the clock offset and a server time tied to the
 * elapsed-realtime clock. Only requestTime writes the three fields, and the getters just read
 * them.
 */
package app.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

// One SNTP request to a time server (port 123). As TimeSync reads it: getRootDispersion() is the server's time (ms) at
// the reply, getLastElapsedRealtime() the elapsed realtime then, getRootDelay() the server clock's offset from this one.
public class NtpClient {
    public static final int NTP_PORT = 123;
    // seconds from 1900 (NTP) to 1970 (Java)
    public static final long OFFSET_1900_TO_1970 = 2208988800L;

    public long ntpTime;
    public long ntpTimeReference;
    public long clockOffset;

    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            // The 48-byte SNTP packet. The reply is received into the same buffer, so the request
            // bytes are overwritten.
            byte[] buffer = new byte[48];
            buffer[0] = 3 << 3 | 3; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // Built from elapsed realtime rather than a second wall-clock read, so a wall-clock
            // change during the round trip does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);
            long receiveTime = readTime(buffer, 32);
            long transmitTime = readTime(buffer, 40);
            // Averages the two one-way differences. For example, send 1000, server receive 1550,
            // server transmit 1560 and response 1100 give ((550) + (460)) / 2 = 505.
            clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getRootDispersion() {
        return ntpTime;
    }

    public long getLastElapsedRealtime() {
        return ntpTimeReference;
    }

    public long getRootDelay() {
        return clockOffset;
    }

    public static long readTime(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        // The fraction counts units of 1/2^32 second, so multiplying by 1000 and dividing by 2^32
        // gives truncated milliseconds. For example, 0x80000000 gives 500.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    public static long readUnsigned32(byte[] buffer, int offset) {
        // The 0xffL masks stop sign extension of bytes, so the result ranges from 0 to 2^32−1.
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    public static void writeTime(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + OFFSET_1900_TO_1970;
        // The inverse of readTime's fraction: for example, 500 ms gives 0x80000000.
        long fraction = (time % 1000) * 0x100000000L / 1000;
        // Writes big-endian. Each pass, counting i down from 3, stores the lowest byte of each
        // value and then shifts both values right by 8.
        for (int i = 3; i >= 0; i--, seconds >>= 8, fraction >>= 8) {
            buffer[offset + i] = (byte) seconds;
            buffer[offset + 4 + i] = (byte) fraction;
        }
    }
}
