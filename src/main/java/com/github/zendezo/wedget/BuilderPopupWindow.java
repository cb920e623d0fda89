/*
 * Builds a PopupWindow from settings gathered in a nested Builder, whose build() is the only way
 * to reach the private constructor. The constructor copies content view, size, focus, touch,
 * background and animation from the builder. Builder fields start as defaults: transparent
 * background, wrap-content size, focusable and outside-touchable, no animation style. Only the
 * content view and background have setters, so the rest keep these defaults.
 */
package com.github.zendezo.wedget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import lib.util.common.Preconditions;

public class BuilderPopupWindow extends PopupWindow {
    private BuilderPopupWindow(@NonNull Builder builder) {
        // A content view is required, so build() throws if setContentView was never called or was
        // given null.
        if (builder.contentView == null) {
            throw new RuntimeException("You should inflate view first");
        }
        setContentView(builder.contentView);
        setWidth(builder.width);
        setHeight(builder.height);
        // customBackground is true by default, so the builder's flags apply; a null drawable
        // leaves the window's existing background in place.
        if (builder.customBackground) {
            setFocusable(builder.focusable);
            setOutsideTouchable(builder.outsideTouchable);
            if (builder.backgroundDrawable != null) {
                setBackgroundDrawable(builder.backgroundDrawable);
            }
        } else {
            setFocusable(true);
            setOutsideTouchable(false);
            setBackgroundDrawable(null);
        }
        // -1 marks that no style was chosen, so the window keeps its default animation.
        if (builder.animationStyle != -1) {
            setAnimationStyle(builder.animationStyle);
        }
    }

    public static class Builder {

        private View contentView;
        private Drawable backgroundDrawable = new ColorDrawable(
                Color.TRANSPARENT);
        private int animationStyle = -1;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean customBackground = true;

        public Builder(@NonNull Context context) {
           // The context is only checked for null and is not kept.
           Preconditions.checkNotNull(context);
        }

        /**
         * finally call this method
         */
        public BuilderPopupWindow build() {
            return new BuilderPopupWindow(this);
        }

        public Builder setBackgroundDrawable(
                Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

    }
}
