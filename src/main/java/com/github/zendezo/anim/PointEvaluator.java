package com.github.zendezo.anim;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Moves both coordinates of a Point linearly from the start to the end value.
 */
public class PointEvaluator implements TypeEvaluator<Point> {

    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        int x = (int) (startValue.x + fraction * (endValue.x - startValue.x));
        int y = (int) (startValue.y + fraction * (endValue.y - startValue.y));
        return new Point(x, y);
    }
}
