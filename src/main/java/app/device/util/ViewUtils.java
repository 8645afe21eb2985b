/*
 * Helpers that check whether a view is attached and visible enough, inflate layouts or find views
 * while optionally tagging them with a ClickAreaType, and shorten text that does not fit its
 * TextView. The inflate and find overloads delegate to inflateWithArea, inflateInto and
 * findChildViewWithArea; the area variants call setClickArea only when both view and area type are
 * non-null. Click areas live in view tags keyed by ids from ResourceIds. Ellipsizing needs a
 * laid-out width, so ellipsizeWhenLaidOut waits for layout.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.ui.DensityUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ViewUtils {

    public static boolean isViewAttached(View view) {
        // API 19 is KITKAT; below it, a non-null window token stands in for isAttachedToWindow.
        return Build.VERSION.SDK_INT >= 19 ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }

    public static boolean isVisibleEnough(View view, double visibleFactor) {
        if (view == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) return false;
        } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        if (!view.getGlobalVisibleRect(rect)) return false;
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Only vertical coverage is compared: with height 200 and factor 0.5, the visible rect
        // must be at least 100 px tall; a zero measured size fails.
        return height > 0 && width > 0 && (rect.bottom - rect.top) >= ((double) height * visibleFactor);
    }

    public static void ellipsizeWhenLaidOut(final TextView textView) {
        // Width is 0 before the first layout pass, so ellipsizing is deferred to a layout
        // listener.
        if (textView.getWidth() > 0) {
            ellipsize(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        // The listener removes itself on the first pass with a positive width, so
                        // it runs once; passes with width 0 leave it registered.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewUtils.ellipsize(textView);
                    }
                }
            });
        }
    }

    public static View inflateDetached(ViewGroup parent, int layoutId) {
        return inflateWithArea(parent, layoutId, false, null);
    }

    public static View inflateInParent(ViewGroup parent, int layoutId, boolean attachToRoot) {
        return inflateWithArea(parent, layoutId, attachToRoot, null);
    }

    public static View inflateWithArea(ViewGroup parent, int layoutId, boolean attachToRoot, ClickAreaType areaType) {
        // With attachToRoot true, LayoutInflater returns parent rather than the inflated root, so
        // the click area tag lands on parent.
        View inflated = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
        if (inflated != null && areaType != null) {
            setClickArea(inflated, areaType);
        }
        return inflated;
    }

    public static View inflate(Context context, int layoutId) {
        return inflateInto(context, layoutId, null, null);
    }

    public static View inflateAndAttach(Context context, int layoutId, ViewGroup parent) {
        return inflateInto(context, layoutId, parent, null);
    }

    public static View inflate4(Context context, int layoutId) {
        return inflate(context, layoutId);
    }

    public static View inflate5(Context context, int layoutId, ViewGroup parent) {
        return inflateAndAttach(context, layoutId, parent);
    }

    public static View inflateFromContextWithArea(Context context, int layoutId, ClickAreaType areaType) {
        return inflateInto(context, layoutId, null, areaType);
    }

    public static View inflateInto(Context context, int layoutId, ViewGroup parent, ClickAreaType areaType) {
        // A non-null parent attaches the layout and makes inflate return parent; with null, the
        // new root is returned unattached.
        View inflated = LayoutInflater.from(context).inflate(layoutId, parent);
        if (inflated != null && areaType != null) {
            setClickArea(inflated, areaType);
        }
        return inflated;
    }

    public static <T extends View> T findViewWithArea(Activity activity, int viewId, ClickAreaType areaType) {
        // Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
        // result.
        T found = (T) findView(activity, viewId);
        if (found != null && areaType != null) {
            setClickArea(found, areaType);
        }
        return found;
    }

    public static <T extends View> T findChildViewWithArea(View parent, int viewId, ClickAreaType areaType) {
        T found = (T) findChildView(parent, viewId);
        if (found != null && areaType != null) {
            setClickArea(found, areaType);
        }
        return found;
    }

    public static <T extends View> T findViewWithArea(View parent, int viewId, ClickAreaType areaType) {
        return findChildViewWithArea(parent, viewId, areaType);
    }

    public static <T extends View> T findViewWithClickArea(View parent, int viewId, ClickAreaType areaType) {
        return findChildViewWithArea(parent, viewId, areaType);
    }

    public static <T extends View> T findView(View parent, int viewId) {
        return findChildView(parent, viewId);
    }

    public static <T extends View> T findView(Activity activity, int viewId) {
        return activity.findViewById(viewId);
    }

    public static <T extends View> T findChildView(View parent, int viewId) {
        return parent.findViewById(viewId);
    }

    public static void ellipsize(TextView textView) {
        ellipsizeText(textView);
    }

    // Cuts text that does not fit down to its first six characters plus a suffix and resizes the view to it.
    public static void ellipsizeText(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) return;
        String original = text.toString();
        if (TextUtils.isEmpty(original)) return;
        TextPaint paint = textView.getPaint();
        if (paint == null) return;
        int originalWidth = (int) paint.measureText(original);
        // The comparison is strict, so when the available width exactly equals the text width the
        // text is still cut.
        if ((textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight() > originalWidth) return;
        String truncated = original;
        // Text of six characters or fewer stays as it is, but the view is still resized to its
        // measured width.
        if (original.length() > 6) {
            truncated = original.substring(0, 6) + StringDecoder2.decode(new byte[0], 6);
        }
        int textWidth = (int) paint.measureText(truncated);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            // New width is text width plus both paddings plus dpToPx of 6; with text 120 px,
            // paddings 8 and 8, and a conversion result of 12, it becomes 148 px.
            layoutParams.width = textWidth + textView.getPaddingLeft() + textView.getPaddingRight() + DensityUtil.dpToPx(textView.getContext(), 6.0f);
            textView.setLayoutParams(layoutParams);
        }
        textView.setText(truncated);
    }

    public static <T extends View> ClickAreaType getClickArea(T view) {
        if (view == null) return null;
        // Returns null when the view is null or the tag under the looked-up id is not a String;
        // otherwise ClassCastType.typeOf maps the string.
        Object tag = view.getTag(ResourceIds.getResourceIdF(StringDecoder.decode(new byte[0], 42)));
        if (!(tag instanceof String)) return null;
        return ClickAreaType.typeOf((String) tag);
    }

    public static <T extends View> void setClickArea(T view, ClickAreaType areaType) {
        // Both view and areaType are dereferenced here, so callers in this class check them for
        // null first.
        view.setTag(ResourceIds.getResourceIdF(StringDecoder2.decode(new byte[0], 64)), areaType.getTag());
    }
}
