/*
 * Builds a floating banner ad view whose media, background and label layers are sized and placed
 * from a JSON layout taken from the inherited holder. createViews must run first: it creates the
 * layers, stacks them in one wrapper and records their ids in an AdSlot. applyJsonLayout then
 * turns three absolute rectangles into margins relative to their union box, which this view itself
 * takes. addBitmapView and addChildView fill the media layer. After layout, a horizontal corner
 * container is pinned to the media layer's bottom-right corner and the three layers are added to
 * registeredViews.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.qxds.mi.R;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;
import ads.core.ad.feed.FeedAdHolder;
import app.ad.view.overlay.AdViewBase;
import ads.core.ad.feed.FeedAdViewHolder.AdSlot;
import app.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatingBannerView extends AdViewBase {
    /**
     * Corner container, created in createViews but attached, inside mediaContainer, only by
     * applyJsonLayout.
     */
    public LinearLayout linearContainer;
    public TextView labelView;
    public FrameLayout mediaContainer;
    /**
     * Overlay that applyJsonLayout sizes to the first state's rectangle and may tint.
     */
    public View backgroundView;
    public FrameLayout wrapper;

    public FloatingBannerView(Context context, FeedAdHolder p) {
        super(context, p);
        // Writes the holder to the debug log after the base class has stored it.
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 226),
                StringDecoder.decode(new byte[]{}, 192) + p);
    }

    @Override
    public String getTypeKey() {
        return AltStringDecoder.decode(new byte[]{}, 153);
    }

    @Override
    public void addBitmapView(Bitmap bitmap) {
        // Each call adds another image that fills mediaContainer and is scaled to fit while
        // keeping its aspect ratio; mediaContainer is null until createViews has run.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.n4v);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bottomLp.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, bottomLp);
    }

    @Override
    public void createViews() {
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        wrapper = new FrameLayout(getContext());
        linearContainer = new LinearLayout(getContext());
        linearContainer.setOrientation(LinearLayout.HORIZONTAL);

        // In a FrameLayout the add order is the drawing order: media at the bottom, then
        // background, then label on top.
        wrapper.addView(mediaContainer);
        wrapper.addView(backgroundView);
        wrapper.addView(labelView);

        // The wrapper wraps its content; this view's own size is set later by applyJsonLayout.
        this.addView(wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mediaContainer.setId(R.id.tpg);
        backgroundView.setId(R.id.d9b);
        labelView.setId(R.id.sv6);
        // Both overlays start fully transparent (color 0), so the media shows through unless the
        // JSON supplies a color.
        backgroundView.setBackgroundColor(0);
        labelView.setBackgroundColor(0);
        linearContainer.setId(R.id.g7w);

        // The slot maps ids to the text, media and corner views; the corner id belongs to
        // linearContainer, which is not yet attached to any parent here.
        AdSlot slot = new AdSlot(wrapper);
        slot.setTextViewId(R.id.sv6);
        slot.setMediaViewId(R.id.tpg);
        slot.setCornerViewId(R.id.g7w);
        adSlot = slot;
    }

    @Override
    public boolean applyJsonLayout() {
        try {
            // A parse failure jumps to the catch and skips all sizing, but the corner and
            // registration steps after the try still run.
            String json = holder.getJson(StringDecoder.decode(new byte[]{}, 143));
            JSONObject o = new JSONObject(json);
            DebugLog.logDebug(AltStringDecoder.decode(new byte[]{}, 53),
                    AltStringDecoder.decode(new byte[]{}, 143) + json);
            JSONObject props = o.optJSONObject(StringDecoder.decode(new byte[]{}, 32));
            JSONArray stateArray = o.optJSONArray(StringDecoder.decode(new byte[]{}, 179));
            // Sizing needs the props object and at least one state; otherwise every layer keeps
            // its default layout params.
            if (stateArray != null && stateArray.length() > 0 && props != null) {
                JSONObject state0 = stateArray.optJSONObject(0);
                JSONObject state1 = null;
                if (stateArray.length() > 1) {
                    state1 = stateArray.optJSONObject(1);
                    if (state1 != null) {
                        String color = state1.optString(StringDecoder.decode(new byte[]{}, 112));
                        // A color is applied only when it is non-empty and contains the decoded
                        // marker substring; state1's color tints the label, state0's tints the
                        // background.
                        if (!TextUtils.isEmpty(color) && color.contains(AltStringDecoder.decode(new byte[]{}, 182))) {
                            labelView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }
                {
                    String color1 = state0.optString(AltStringDecoder.decode(new byte[]{}, 9));
                    if (!TextUtils.isEmpty(color1) && color1.contains(AltStringDecoder.decode(new byte[]{}, 194))) {
                        backgroundView.setBackgroundColor(Color.parseColor(color1));
                    }
                }
                {
                    int s0Left = state0.optInt(AltStringDecoder.decode(new byte[]{}, 229));
                    int s0Top = state0.optInt(AltStringDecoder.decode(new byte[]{}, 156));
                    int s0Width = state0.optInt(AltStringDecoder.decode(new byte[]{}, 151));
                    int s0Height = state0.optInt(StringDecoder.decode(new byte[]{}, 220));
                    // Widths and heights become right and bottom edges so the rectangles can be
                    // combined.
                    int s0Right = s0Width + s0Left;
                    int s0Bottom = s0Height + s0Top;
                    // Without a second state the label takes the background's frame.
                    int sNLeft = s0Left;
                    int sNTop = s0Top;
                    int sNWidth = s0Width;
                    int sNHeight = s0Height;
                    int sNRight = s0Right;
                    int sNBottom = s0Bottom;
                    if (state1 != null) {
                        sNLeft = state1.optInt(AltStringDecoder.decode(new byte[]{}, 22));
                        sNTop = state1.optInt(StringDecoder.decode(new byte[]{}, 25));
                        sNWidth = state1.optInt(StringDecoder.decode(new byte[]{}, 59));
                        sNHeight = state1.optInt(StringDecoder.decode(new byte[]{}, 122));
                        sNRight = sNWidth + sNLeft;
                        sNBottom = sNHeight + sNTop;
                    }
                    // The props rectangle gives the media layer's frame.
                    int cLeft = props.optInt(AltStringDecoder.decode(new byte[]{}, 172));
                    int cTop = props.optInt(AltStringDecoder.decode(new byte[]{}, 160));
                    int cWidth = props.optInt(AltStringDecoder.decode(new byte[]{}, 92));
                    int cHeight = props.optInt(StringDecoder.decode(new byte[]{}, 252));

                    // This view spans the union of all three rectangles; children are placed relative to it.
                    int margL = Math.min(Math.min(s0Left, sNLeft), cLeft);
                    int margT = Math.min(Math.min(s0Top, sNTop), cTop);
                    int maxR = Math.max(Math.max(s0Right, sNRight), cWidth + cLeft);
                    int maxB = Math.max(Math.max(s0Bottom, sNBottom), cHeight + cTop);
                    int w = maxR - margL;
                    int h = maxB - margT;
                    // Margins place this view at the union's top-left corner within its parent.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                    lp.topMargin = margT;
                    lp.leftMargin = margL;
                    this.setLayoutParams(lp);

                    // Each child's margin is its absolute position minus the union origin; in the
                    // example the background gets left 10, top 20, the label 0, 30 and the media
                    // 5, 0.
                    FrameLayout.LayoutParams backgroundLP = new FrameLayout.LayoutParams(s0Width, s0Height);
                    backgroundLP.topMargin = s0Top - margT;
                    backgroundLP.leftMargin = s0Left - margL;
                    backgroundView.setLayoutParams(backgroundLP);

                    FrameLayout.LayoutParams labelLP = new FrameLayout.LayoutParams(sNWidth, sNHeight);
                    labelLP.topMargin = sNTop - margT;
                    labelLP.leftMargin = sNLeft - margL;
                    labelView.setLayoutParams(labelLP);

                    FrameLayout.LayoutParams bitmapLP = new FrameLayout.LayoutParams(cWidth, cHeight);
                    bitmapLP.topMargin = cTop - margT;
                    bitmapLP.leftMargin = cLeft - margL;
                    mediaContainer.setLayoutParams(bitmapLP);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The corner container sits at mediaContainer's bottom-right. Because a view may have only
        // one parent, a second call of this method would fail when it adds linearContainer again.
        FrameLayout.LayoutParams linearLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLP.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(linearContainer, linearLP);
        setupCornerContainer(linearContainer);

        // All three layers are registered however much of the JSON could be applied, and the
        // method returns true in every case that reaches this point.
        registeredViews.add(backgroundView);
        registeredViews.add(mediaContainer);
        registeredViews.add(labelView);
        return true;
    }

    @Override
    public void addChildView(View child) {
        // Adds a centered child that fills mediaContainer; as with addBitmapView, createViews must
        // run first.
        FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bottomLp.gravity = Gravity.CENTER;
        mediaContainer.addView(child, bottomLp);
    }

}
