/*
 * Checks that StreamUtils.readBytes returns all 20000 bytes of a stream in order, each byte set to
 * its index cast to byte, so lost or swapped chunks would show.
 */
package io;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamUtilsTest {
    @Test
    public void readBytesReadsWholeStreamPastOneBuffer() {
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        assertArrayEquals(data, StreamUtils.readBytes(new ByteArrayInputStream(data)));
    }
}
