/*
 * Shows a centered, full-width screen in dialog style that can be closed only by clicking its one
 * registered view, because the back key and touches outside that view do nothing.
 */
package com.dialog;

import app.ui.base.BaseActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ss.qxds.mi.R;

import sdk.platform.app.runtime.screen.ScreenManager;

public class DialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and screen setup happen before super.onCreate, so they are already in place
        // when the base class's onCreate runs.
        setRequestedOrientation(ScreenManager.getInstance().getOrientation());
        ScreenManager.getInstance().setup(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fxf);
        findViewById(R.id.lya).setOnClickListener(this);

        Window window = getWindow();
        // Set after setContentView: the width fills the screen and the height wraps the layout's
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Left empty so the back key cannot close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returning false reports every touch that reaches the activity as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lya) {
            finish();
        }
    }
}
