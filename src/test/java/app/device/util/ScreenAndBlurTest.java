/*
 * Checks three device helpers under Robolectric: the screen size picked for an unrecognised
 * template, the blur of a half-white bitmap, and the removal of IP addresses from log text.
 */
package app.device.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenAndBlurTest {
    @Test
    public void unknownTemplateIsPortraitAtLeast1000High() {
        // With height 800 the size is raised to 1000 high, and the expected width 562 is 1000 × 9
        // / 16 = 562.5 truncated, so the result stays portrait.
        assertArrayEquals(new int[]{562, 1000}, ScreenLayoutHelper.computeSize("other", 300, 800));
        // Height 1600 is already above 1000, so it is kept, and the expected width is 1600 × 9 /
        // 16 = 900.
        assertArrayEquals(new int[]{900, 1600}, ScreenLayoutHelper.computeSize("other", 300, 1600));
    }

    @Test
    public void blurSpreadsAColourAndKeepsTheOriginal() {
        Bitmap bitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        // Columns 0 to 29 turn white and columns 30 to 59 stay black, so columns 29 and 30 sit on
        // either side of the edge.
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = FastBlur.blur(bitmap);
        // The source pixel is still white, so the blur leaves its input unchanged and the result
        // is a separate bitmap.
        assertEquals(Color.WHITE, bitmap.getPixel(29, 10));
        int left = Color.red(blurred.getPixel(29, 10));
        int right = Color.red(blurred.getPixel(30, 10));
        // The white edge column must darken, the black one must lighten, and the left red value
        // must stay at least the right one; both values go into the failure message.
        assertTrue(left + " " + right, left < 255 && right > 0 && left >= right);
    }

    @Test
    public void logMessageHidesIpAddresses() {
        String text = LogUtils.formatMessage("failed", new Exception("from 192.168.1.20"));
        assertTrue(text.startsWith("failed"));
        assertFalse(text.contains("192.168.1.20"));
    }
}
