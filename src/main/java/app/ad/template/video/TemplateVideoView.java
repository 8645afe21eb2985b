/*
 * A media view that inflates its own layout into itself, keeps the texture video view and
 * background picture from that layout, and reports clicks on either one, plus mute changes, to a
 * single optional listener. The getters return null until initVideoView has run, and
 * setScreenOrientation needs the background view to exist. An orientation change switches the
 * background between filling the height and filling the width.
 */
package app.ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.sdk.core.impl.video.BaseTemplateLayout;
import support.sdk.common.base.shared.click.ViewClickBinder;
import app.device.util.ResourceIds;
import app.device.util.ViewUtils;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseTemplateLayout {

    /**
     * Optional. When it is null, mute changes are still applied locally and clicks simply go
     * unreported.
     */
    public TemplateVideoListener templateVideoListener;

    public View container;
    public ImageView backgroundImageView;
    public TextureVideoView textureVideoView;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void initVideoView(Context context) {
        // The layout resource is resolved by name at run time and attached to this view. The
        // returned root is kept for the lookups below.
        container = ViewUtils.inflateAndAttach(context, ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{},202)), this);
        // Each view is looked up together with the click area it stands for, video or picture.
        textureVideoView = (TextureVideoView) ViewUtils.findViewWithArea(container, ResourceIds.getId(StringDecoder.decode(new byte[]{},211)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findViewWithArea(container, ResourceIds.getId(ByteStringDecoder.decode(new byte[]{},218)), ClickAreaType.TYPE_PICTURE);

        // Both views use the same forwarding. The listener is read when the click happens, so a
        // listener set later still receives clicks.
        ViewClickBinder.bindClick(backgroundImageView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateVideoListener != null) {
                    templateVideoListener.onViewClick(v);
                }
            }
        });
        ViewClickBinder.bindClick(textureVideoView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateVideoListener != null) {
                    templateVideoListener.onViewClick(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }


    @Override
    public void onMuteChanged(boolean isMute) {
        // The mute state is applied before the listener is notified, so the listener sees the view
        // already changed.
        setMute(isMute);
        if (templateVideoListener != null) {
            templateVideoListener.onMuteChanged(isMute);
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        super.setScreenOrientation(screenOrientation);
        // Requires initVideoView to have run and the background's parent to be a FrameLayout. The
        // base class handles its own views first.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.templateVideoListener = templateVideoListener;
    }

    public interface TemplateVideoListener  {

        void onViewClick(View v);

        void onMuteChanged(boolean isMute);
    }
}
