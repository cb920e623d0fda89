/*
 * Custom view that draws one filled, anti-aliased circle in a colour that can be set, black by
 * default. The circle is centred in the area left inside the padding, and its radius is half the
 * smaller side of that area. Calling setColor invalidates the view so the new colour appears on
 * the next draw.
 */
package com.github.zendezo.view.pin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

  private int color = Color.BLACK;
  /**
   * Created in every constructor and reused by each onDraw, so no Paint is allocated while
   * drawing.
   */
  private Paint paint;

  public CircleView(Context context) {
    super(context);
    initPaint();
  }

  public CircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public CircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  private void initPaint() {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  public
  int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
    // Requests a redraw so the new colour is drawn; the colour itself is only applied to the paint
    // inside onDraw.
    invalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    final int paddedWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    double cx = getPaddingLeft() + paddedWidth * .5;
    double cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * .5;
    // Example: a 100x60 view with padding 10 on every side leaves 80x40, giving a centre at (50,
    // 30) and a radius of min(40, 20) = 20. Fractions are truncated when cast to int.
    int radius = (int) Math.min(paddedWidth * .5, (getHeight() - getPaddingTop() - getPaddingBottom()) * .5);
    paint.setColor(color);
    canvas.drawCircle((int) cx, (int) cy, radius, paint);
  }
}
