/*
 * Tests small views and helpers one at a time: the splash skip view's countdown that runs only
 * with window focus, a frame that passes touches to its listener, the rounded image's drawing,
 * SimOperatorDetector's service lookup, and thtogx's log listener. Time-based behaviour runs on
 * Robolectric's main looper, moved forward with idleFor. Drawing is checked through ShadowCanvas's
 * record of round rectangles.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.quota.SimOperatorDetector;
import com.calvivik.thtogx;
import com.jd.ad.sdk.core.express.splash.JadRectangleSkipView;
import com.jd.ad.sdk.jad_lu.jad_cp;
import com.ss.qxds.mi.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void skipViewCountsDownOnlyWithFocusThenFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JadRectangleSkipView view = new JadRectangleSkipView(activity);
        activity.setContentView(view);
        final List<View> finished = new ArrayList<>();
        // 40 is passed as the countdown length on purpose, to show how a value outside the
        // accepted range is handled.
        view.jad_an(40, new JadRectangleSkipView.I11I11I1_2() {
            @Override
            public void i11IIii(View v) {
                finished.add(v);
            }

            @Override
            public void onClick(View v) {
            }
        });
        view.onWindowFocusChanged(false);
        // The countdown starts while the view has no focus.
        view.jad_bo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(5, view.jad_bo); // out of range 1..30 -> 5, and no ticks counted without focus
        assertEquals(0, finished.size());
        view.onWindowFocusChanged(true);
        // With focus back, seven seconds of looper time are enough for the count of 5 to run out,
        // which calls the listener exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(1, finished.size());
        // The listener receives the skip view itself.
        assertSame(view, finished.get(0));
    }

    @Test
    public void touchesReachTheListenerBeforeTheView() {
        jad_cp frame = new jad_cp(context);
        final List<MotionEvent> seen = new ArrayList<>();
        // The listener is a method reference that stores each event it is handed.
        frame.setTouchPositionListener(seen::add);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 4, 0);
        frame.dispatchTouchEvent(down);
        // The listener receives the same MotionEvent object, not a copy, when the frame dispatches
        // it.
        assertSame(down, seen.get(0));
    }

    @Test
    public void roundedImageDrawsRoundRectWithAttributeRadius() {
        RoundedImageView image = new RoundedImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.xaq, "12px").build());
        image.layout(0, 0, 40, 20);
        Canvas canvas = new Canvas();
        image.onDraw(canvas);
        // With no drawable set, onDraw draws no round rectangle.
        assertEquals(0, shadowOf(canvas).getRoundRectPaintHistoryCount()); // nothing to draw yet
        image.setImageDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        image.onDraw(canvas);
        ShadowCanvas.RoundRectPaintHistoryEvent event = shadowOf(canvas).getDrawnRoundRect(0);
        assertEquals(12f, event.rx, 0f);
        // The rectangle spans the laid-out width of 40 px, not the 10 px bitmap.
        assertEquals(40f, event.rect.width(), 0f);
    }

    @Test
    public void simTypeEndsAtTheHiddenServiceName() {
        // the telephony service is looked up under a hidden name: there is no service, so the check stops there
        assertThrows(NullPointerException.class, () -> SimOperatorDetector.getSimType(context));
    }

    @Test
    public void nativeLogLinesGoToTheListener() {
        final List<String> lines = new ArrayList<>();
        thtogx.setLogListener((level, tag, msg) -> lines.add(level + tag + msg));
        // Each log call passes its level, tag and message to the listener, joined here as "4Tm".
        thtogx.BYFJOnRsOHkVn(4, "T", "m");
        thtogx.setLogListener(null);
        // With the listener set to null this line is dropped without an error, so only the first
        // line is listed.
        thtogx.BYFJOnRsOHkVn(4, "T", "lost");
        assertEquals(List.of("4Tm"), lines);
    }
}
