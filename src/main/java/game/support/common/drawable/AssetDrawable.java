/*
 * Decodes the named asset once, in the constructor, and scales the bitmap to the current bounds on
 * each draw. A missing or undecodable asset leaves bitmap null; draw then does nothing and both
 * intrinsic sizes are -1, meaning no intrinsic size.
 */
package game.support.common.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** An image from the app's assets, drawn to the drawable's bounds; draws nothing when the asset is missing. */
public class AssetDrawable extends Drawable {
    public final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the image when the bounds scale it.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AssetDrawable(Context context, String name) {
        Bitmap loaded = null;
        try (InputStream in = context.getAssets().open(name)) {
            // decodeStream returns null for data it cannot decode, which gives the same empty
            // drawable as a missing asset.
            loaded = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // no such asset
        }
        bitmap = loaded;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rectangle draws the whole bitmap, stretched to the bounds without
            // keeping its aspect ratio.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
