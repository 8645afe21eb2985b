/*
 * Draws the current drawable inside a rounded rectangle that fills the view. Each onDraw turns the
 * drawable into a bitmap and scales it through a BitmapShader so it covers the view. It then
 * paints one rounded rectangle with that shader. The radius comes from a layout attribute or from
 * setCornerRadius.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ss.qxds.mi.R;

/**
 * 自定义圆角ImageView
 *
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * The constructor always overwrites this with the attribute value, which is 0 when the
     * attribute is unset.
     */
    private int cornerRadius = 10;
    private BitmapShader shader;
    private Matrix shaderMatrix = new Matrix();
    private Paint paint = new Paint();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Only one attribute is requested, so it is read at index 0.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.xaq});
        cornerRadius = a.getDimensionPixelOffset(0, 0);
    }

    //Drawable 转 Bitmap
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable that is not a BitmapDrawable is rendered at its intrinsic size. When that
            // size is zero or negative, as with a color drawable, the view's current size is used
            // instead. If the view also has a size of 0, for example before layout, createBitmap
            // throws.
            int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The new radius is used from the next onDraw; this setter does not request a redraw.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * super.onDraw is never called, so ImageView's own drawing, scaleType and padding are replaced
     * by the rounded rectangle over the full view bounds.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // A negative radius is clamped to 0, which draws square corners.
        if (cornerRadius < 0) {
            cornerRadius = 0;
        }
        Bitmap bitmap = toBitmap(getDrawable());
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }

        // The same scale on both axes keeps the aspect ratio. The shader starts at the top-left
        // corner, so any overflow is cropped on the right or bottom rather than centered.
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }
}
