/*
 * A media container for ad templates. initView inflates a layout into itself and picks out a
 * TextureVideoView and a background ImageView, tagged with the video and picture click areas. It
 * also binds a do-nothing click listener on itself. Mute changes update its own state and are then
 * forwarded to an optional VideoStateListener, so an outer mute button can follow. Orientation
 * changes swap the background image between filling its width and filling its height.
 */
package app.ad.template.endpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.sdk.core.impl.video.BaseTemplateLayout;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import support.sdk.common.base.shared.click.ViewClickBinder;
import app.device.util.ResourceIds;
import app.device.util.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoContainer extends BaseTemplateLayout {

    /**
     * May be null, in which case mute changes are applied locally but not forwarded.
     */
    public VideoStateListener templateVideoListener;
    public View videoRoot;
    public TextureVideoView textureVideoView;
    public ImageView backgroundImage;

    public TemplateVideoContainer(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // The container's own mute state is set before the listener hears about it, so the
        // listener sees a consistent state.
        setMute(isMute);
        //把外层静音按钮状态通知
        if (templateVideoListener != null) {
            templateVideoListener.onMuteChanged(isMute);
        }
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated with this container as parent, and the two children below are
        // looked up inside that inflated root.
        videoRoot = ViewUtils.inflate5(context, ResourceIds.getResourceIdA(StringDecoder.decode(new byte[]{}, 53)), this);
        textureVideoView = (TextureVideoView) ViewUtils.findViewWithArea(videoRoot, ResourceIds.getResourceIdF(StringDecoder.decode(new byte[]{}, 107)), ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewUtils.findViewWithArea(videoRoot, ResourceIds.getResourceIdF(StringDecoder2.decode(new byte[]{}, 240)), ClickAreaType.TYPE_PICTURE);
        ViewClickBinder.bindClick(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅拦截点击，不做处理
            }
        });
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Base class handling runs first, and only then is the background image resized.
        super.onOrientationChanged(orientation);

        // Requires that initView has run and that the image sits in a FrameLayout, because the
        // params are cast to FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        // Landscape: the image fills the height and its width follows content. Portrait: the
        // reverse.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Reassigning the params is what makes the changed sizes take effect on the next layout.
        backgroundImage.setLayoutParams(layoutParams);
    }


    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setTemplateVideoListener(VideoStateListener listener) {
        this.templateVideoListener = listener;
    }


    public interface VideoStateListener {
        void onMuteChanged(boolean isMute);
    }

}
