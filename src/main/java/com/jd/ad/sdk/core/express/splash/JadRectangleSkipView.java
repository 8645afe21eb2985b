/*
 * Shows a countdown label inside a clickable frame and reports to a listener when the count runs
 * out. The listener and starting count are set through jad_an(int, listener) or setTotalCount.
 * Then jad_bo() clamps the count and posts the jad_fs runnable, which reposts itself each second.
 * jad_er mirrors window focus and gates each decrement, so the count pauses while the window is
 * unfocused. Clicks and expiry both go to the same I11I11I1_2 listener.
 */
package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.qxds.mi.R;

import java.util.Locale;

public class JadRectangleSkipView extends FrameLayout {
    /**
     * Remaining count; jad_fs decrements it and ends the countdown once it drops below zero.
     */
    public int jad_bo;
    public TextView jad_dq;
    public I11I11I1_2 jad_cp;
    /**
     * Starts true so the countdown advances even before any focus change arrives.
     */
    public boolean jad_er = true;

    public boolean jad_an() {
        return jad_er;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        jad_er = hasWindowFocus;
    }

    public JadRectangleSkipView(Context context) {
        super(context);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        jad_an(context);
    }

    /**
     * Fixes the start count at 5 but does not start the countdown; jad_bo() must still be called
     * afterwards.
     */
    public void setTotalCount(final I11I11I1_2 listener) {
        jad_an(5, listener);
    }

    private void jad_an(Context context) {
        // Inflated without a parent and then added as the only child, so every constructor yields
        // the same view tree; jad_dq is the label the countdown writes to.
        View view = LayoutInflater.from(context).inflate(R.layout.e2y, null);
        jad_dq = (TextView) view.findViewById(R.id.tv_count);
        this.addView(view);
    }

    public void jad_an(int count, final I11I11I1_2 listener) {
        this.jad_bo = count;
        this.jad_cp = listener;

        // The listener is read at click time, so a later call that replaces jad_cp changes which
        // listener receives clicks.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JadRectangleSkipView.this.jad_cp != null) {
                    JadRectangleSkipView.this.jad_cp.onClick(view);
                }
            }
        });
    }

    public void jad_bo() {
        // Counts outside 1..30 fall back to 5, e.g. an unset count of 0 or a count of 45 becomes
        // 5, while 12 stays 12.
        if (jad_bo < 1 || jad_bo > 30) {
            jad_bo = 5;
        }
        post(jad_fs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Ticks once per second; only counts down while the window has focus
    public Runnable jad_fs = new Runnable() {
        @Override
        public void run() {
            if (jad_dq == null) {
                return;
            }
            jad_dq.setText(String.format(Locale.getDefault(), "", jad_bo));
            if (jad_er) {
                jad_bo--;
            }
            // With a count of 3 and focus held, the runs see 3, 2, 1 and 0, and the fourth run
            // drops it to -1 and fires i11IIii about three seconds after the first run; no repost
            // follows.
            if (jad_bo < 0) {
                if (jad_cp != null) {
                    jad_cp.i11IIii(JadRectangleSkipView.this);
                }
            } else {
                postDelayed(jad_fs, 1000L);
            }
        }
    };

    public interface I11I11I1_2 {

        void i11IIii(View view);

        void onClick(View view);
    }
}
