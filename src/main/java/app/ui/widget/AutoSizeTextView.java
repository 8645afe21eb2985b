/*
 * Picks the text size at draw time so the text fits the width recorded by the last onMeasure,
 * clamped between minTextSize and maxTextSize. onMeasure stores the measured width minus
 * horizontalMargin, onDraw measures the current text with measureTextWidth and scales the size in
 * proportion, then applies it in pixels. initAttributes sets the limits from defaults and optional
 * XML attributes.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.qxds.mi.R;

import app.ui.DensityUtil;
import app.util.DebugLog;
import app.strings.ByteStringDecoder;

/**
 * TextView that scales its text size down to fit the measured width,
 * clamped between a minimum and a maximum text size.
 */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * Stays 0 until onMeasure runs; in that state any non-empty text is reduced and then clamped
     * up to minTextSize.
     */
    public int maxTextWidth;
    public float minTextSize = 4f;
    public float maxTextSize = 10f;
    public float horizontalMargin = 6f;

    /**
     * The field initializers are replaced by initAttributes in every constructor.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setMaxTextSize(float size) {
        this.maxTextSize = size;
    }

    public void setHorizontalMargin(float margin) {
        this.horizontalMargin = margin;
    }

    public int measureTextWidth(Paint paint, String text) {
        int i = 0;
        // Null or empty text measures 0, which never triggers shrinking.
        if (text == null || text.length() <= 0) {
            return 0;
        }
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        int width = 0;
        while (i < length) {
            // Each glyph width is rounded up before summing, so the total is at least the real
            // width: 3.2 and 4.1 give 4 + 5 = 9.
            width += (int) Math.ceil(widths[i]);
            i++;
        }
        return width;
    }

    public void setMinTextSize(float size) {
        this.minTextSize = size;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil.dp(context, 8.0F);
        maxTextSize = DensityUtil.dp(context, 14.0F);
        horizontalMargin = DensityUtil.dp(context, 6.0F);

        if (attrs != null) {
            // Indexes into the returned array follow this order: 0 is the margin, 1 the maximum
            // size, 2 the minimum size.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.n_z, R.attr.kwe, R.attr.ndn});
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            horizontalMargin = typedArray.getDimension(0, horizontalMargin);
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = (float) measureTextWidth(getPaint(), getText().toString());
        // Shrink proportionally when the text is wider than the available width
        if (textWidth > ((float) maxTextWidth)) {
            // The ratio textWidth/textSize is the width per unit of size. With maxTextWidth 200,
            // text 300 wide at size 30: 200 / (300 / 30) = 20.
            textSize = ((float) maxTextWidth) / (textWidth / textSize);
        }
        // The clamps run after shrinking, so minTextSize wins even when the text then overflows,
        // and maxTextSize also caps text that already fits.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        String appendStr = ByteStringDecoder.decode(new byte[]{},136) + textSize;
        DebugLog.debug(ByteStringDecoder.decode(new byte[]{},58), appendStr);

        appendStr = ByteStringDecoder.decode(new byte[]{},31) + maxTextSize;
        DebugLog.debug(ByteStringDecoder.decode(new byte[]{},39), appendStr);

        // Unit 0 is pixels, which matches the pixel dimensions read in initAttributes.
        setTextSize(0, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the width spec whatever its mode, less the margin; a margin larger
        // than that size makes the width negative.
        maxTextWidth = (int) (((float) MeasureSpec.getSize(widthMeasureSpec)) - horizontalMargin);
    }
}
