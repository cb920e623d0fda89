/*
 * A PopupWindow set up through a nested Builder. build() passes the builder to the private
 * constructor, which copies the content view, size, focus and touch behaviour, background and
 * animation style onto the window. A content view is required. Width and height default to
 * WRAP_CONTENT, the background defaults to a transparent ColorDrawable, and the platform animation
 * is kept unless a style is given. The Builder constructor also initialises DeviceUtils with the
 * context.
 */
package com.github.zendezo.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import common.util.device.DeviceUtils;

public class CustomPopupWindow extends PopupWindow {
    private CustomPopupWindow(Builder builder) {
        // build() throws unless setContentView was called with a view.
        if (builder.contentView == null) {
            throw new RuntimeException("You should inflate view first");
        }

        setContentView(builder.contentView);
        setWidth(builder.width);
        setHeight(builder.height);
        // With the Builder's defaults, this branch makes the popup focusable and outside-touchable
        // over a transparent background.
        if (builder.hasBackground) {
            setFocusable(builder.focusable);
            setOutsideTouchable(builder.outsideTouchable);
            if (builder.background != null) {
                setBackgroundDrawable(builder.background);
            }
        } else {
            setFocusable(true);
            setOutsideTouchable(false);
            setBackgroundDrawable(null);
        }
        // -1 means no style was chosen, so any other value replaces the platform animation.
        if (builder.animationStyle != -1) {
            setAnimationStyle(builder.animationStyle);
        }
    }

    public static class Builder {
        private Drawable background = new ColorDrawable(Color.TRANSPARENT);
        private int animationStyle = -1;
        private View contentView;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        /**
         * WRAP_CONTENT for both dimensions unless the caller overrides it.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * The Builder has no setter for this field or for the focus, touch and background fields,
         * so their defaults above always apply.
         */
        private boolean hasBackground = true;

        public Builder(Context context) {
            DeviceUtils.init(context);
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

}
