/*
 * Extends ViewPager so that swiping, touch handling and clicks are all off until setEnabled(true)
 * is called. The flag starts false and gates each of these overrides.
 */
package com.github.zendezo.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

  private boolean enabled = false;

  public CustomViewPager (Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    return enabled && super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    // Short-circuiting means performClick runs only when enabled and the pager consumed the event.
    return enabled && super.onTouchEvent(ev) && performClick();
  }

  @Override public boolean performClick() {
    return enabled && super.performClick();
  }

  /**
   * Only the flag is stored; super.setEnabled is not called.
   */
  @Override public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
