package com.github.zendezo.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import common.util.device.DeviceUtils;

/**
 * PopupWindow configured only through Builder; the constructor is private.
 */
public class CustomPopupWindow extends PopupWindow {
    private CustomPopupWindow(Builder builder) {
        // build() throws unless setContentView2 was called with a view.
        if (builder.contentView == null) {
            throw new RuntimeException("You should inflate view first");
        }

        setContentView(builder.contentView);
        setWidth(builder.width);
        setHeight(builder.height);
        // With a background, focus and outside-touch come from the builder (both default true), so
        // a tap outside the popup dismisses it.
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
        // -1 means no style was set, so the platform default animation is kept.
        if (builder.animationStyle != -1) {
            setAnimationStyle(builder.animationStyle);
        }
    }

    public static class Builder {
        /**
         * A transparent background is used by default.
         */
        private Drawable background = new ColorDrawable(0);
        private int animationStyle = -1;
        private View contentView;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        /**
         * -2 is WRAP_CONTENT for both dimensions unless the caller overrides it.
         */
        private int width = -2;
        private int height = -2;
        private boolean hasBackground = true;

        public Builder(Context context) {
            DeviceUtils.init(context);
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }

        public Builder setAnimationStyle2(int animationStyle2) {
            this.animationStyle = animationStyle2;
            return this;
        }

        public Builder setContentView2(View contentView2) {
            this.contentView = contentView2;
            return this;
        }

        public Builder setHeight2(int height2) {
            this.height = height2;
            return this;
        }

        public Builder setWidth2(int width2) {
            this.width = width2;
            return this;
        }
    }

}
