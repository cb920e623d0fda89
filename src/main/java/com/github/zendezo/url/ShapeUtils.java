package com.github.zendezo.url;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public class ShapeUtils {

    public static Drawable createRoundedDrawable(int color, float radius) {
        // RoundRectShape takes eight radii, an x/y pair per corner. Filling them all with radius
        // gives equal round corners, and the null inner rect keeps the shape solid.
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        final RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        final ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }
}
