/*
 * Three public static int arrays of attribute ids, grouped by field; nothing in this class
 * computes or reads them.
 */
package com.github.zendezo;

// 样式属性 id 数组
public final class StyleableIds {
    public static final int[] colorAttrs = {2130968823, 2130968824, 2130969252, 2130969255, 2130969279, 2130969280,
            2130969358, 2130969367, 2130969602, 2130969603, 2130969604};

    public static final int[] sizeAttrs = {2130969340, 2130969345, 2130969346};

    public static final int[] emptyLayoutAttrs = {2130968904};
}
