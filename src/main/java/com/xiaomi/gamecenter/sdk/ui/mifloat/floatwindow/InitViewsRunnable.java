/*
 * Builds the first-use guide overlay on the manager's container: a full-screen mask view plus the
 * guide layout. It wires the checkbox, close and confirm buttons to listeners, starts a frame
 * animation and cancels two pending handler messages. The guide view is inflated once and cached
 * in the manager, so later runs reuse it after detaching it from any earlier parent. Every
 * listener receives this runnable; the close and confirm listeners also get the mask view, and the
 * confirm listener gets the checkbox too.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * View初始化Runnable
 */
public class InitViewsRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Manager whose context, container, handler and cached guide view are read and written through
     * its static accessors.
     */
    public final MiFloatManager manager;

    public InitViewsRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 首次使用时加载引导界面
        if (MiFloatManager.getGuideView(manager) == null) {
            // Inflated with a null parent, so the layout's root params are not applied until the
            // view is added to the container below.
            int wellcomeId = ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 78));
            MiFloatManager.setGuideView(manager, LayoutInflater.from(MiFloatManager.getContext(manager)).inflate(wellcomeId, null));
        }
        // Detaching first keeps the later addView from throwing IllegalStateException when the
        // cached guide view still has a parent from an earlier run.
        com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils.removeFromParent(MiFloatManager.getGuideView(manager));

        // 全屏遮罩层
        View imageView = new View(MiFloatManager.getContext(manager));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 74)));
        // The mask consumes touches through a listener that holds this runnable, so taps on it are
        // routed to the guide's own handling.
        imageView.setOnTouchListener(new GuideMaskTouchListener(this));

        // The mask is added before the guide view, so the guide draws on top of the mask.
        MiFloatManager.getContainer(manager).addView(imageView);
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getGuideView(manager));

        int checkId = ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 200));
        CheckBox checkBox = (CheckBox) MiFloatManager.getGuideView(manager).findViewById(checkId);
        // The checkbox is reset to unchecked on each run, even when the cached guide view was left
        // checked before.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new GuideCheckBoxClickListener(this));

        int closeId = ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 110));
        MiFloatManager.getGuideView(manager).findViewById(closeId).setOnClickListener(new GuideCloseClickListener(this, imageView));

        int confirmId = ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 135));
        MiFloatManager.getGuideView(manager).findViewById(confirmId).setOnClickListener(new GuideConfirmClickListener(this, imageView, checkBox));

        // 启动引导界面的帧动画
        ImageView img = (ImageView) MiFloatManager.getGuideView(manager).findViewById(ResourceUtils.getId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 253)));
        int imgId =  ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 75));
        img.setImageResource(imgId);
        // The cast assumes the drawable resource is an animation list; any other drawable type
        // would throw ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) img.getDrawable();
        drawable.start();

        // Messages 1000 and 1012 pending on the manager's handler are cancelled while the guide is
        // on screen; ShowFloatRunnable removes the same two codes.
        MiFloatManager.getHandler(manager).removeMessages(1000);
        MiFloatManager.getHandler(manager).removeMessages(1012);

    }
}
