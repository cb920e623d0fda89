/*
 * Returning true from onTouchEvent consumes every touch that no child took, so touches never fall
 * through to the views under the frame, while children such as the video view still get them
 * first.
 */
package com.github.garralia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-screen frame for a page's video. It keeps touches from reaching the views below.
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
