package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.xiaomi.ad.common.io.IoUtils;
import java.io.ByteArrayInputStream;
import net.BitmapUtils;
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

    @Test
    public void hexStringOfBytes() {
        assertEquals("ab7f", IoUtils.toHexString(new byte[]{(byte) 0xab, 0x7f}));
        assertEquals("", IoUtils.toHexString(null));
    }

    @Test
    public void dpToPxUsesDisplayDensity() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(10 * density), BitmapUtils.dpToPx(context, 10));
    }
}
