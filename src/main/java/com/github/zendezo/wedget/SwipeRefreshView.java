/*
 * A SwipeRefreshLayout that inflates a container holding a RecyclerView and, optionally, an
 * empty-state view, and switches between them by item count. The empty layout resource comes from
 * an XML attribute or from setEmptyLayout. Each refresh removes the old empty view before
 * inflating the new one. The show methods do nothing while no empty layout exists.
 */
package com.github.zendezo.wedget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.StyleableIds;

public class SwipeRefreshView extends SwipeRefreshLayout {
  /**
   * Marker for "no empty layout", checked in refreshEmptyLayout before inflating anything.
   */
  private int emptyLayoutRes = -2147483647;
  private RecyclerView recyclerView;
  private View emptyLayout;
  private FrameLayout container;

  public SwipeRefreshView(Context context) {
    super(context);
    initView();
  }

  public SwipeRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Index 0 of the returned array is the first entry of StyleableIds.emptyLayoutAttrs, read
    // below.
    TypedArray ta =
        context.getTheme().obtainStyledAttributes(attrs, StyleableIds.emptyLayoutAttrs, 0, 0);
    try {
      // Without the attribute the "no empty layout" marker is kept, as 0 can't be inflated
      this.emptyLayoutRes = ta.getResourceId(0, -2147483647);
    } finally {
      ta.recycle();
    }
    initView();
  }

  private void refreshEmptyLayout() {
    try {
      View view;
      // The previous empty view is found by its fixed id and removed, so repeated calls never
      // leave two.
      if ((view = findViewById(R.id.emptyLayout)) != null) {
        container.removeView(view);
        emptyLayout = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (emptyLayoutRes != -2147483647) {
      // The view is inflated without a parent, then added to fill the container.
      emptyLayout = LayoutInflater.from(getContext()).inflate(emptyLayoutRes, null);
      // The fixed id lets the next refresh find and remove this view.
      emptyLayout.setId(R.id.emptyLayout);
      container.addView(emptyLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_with_empty, this);
    container = findViewById(R.id.srl_container);
    recyclerView = findViewById(R.id.recyclerView);
    setDefaultStyle();
    refreshEmptyLayout();
  }

  public void showRecyclerView() {
    // Without an empty layout the RecyclerView's visibility is left unchanged too.
    if (emptyLayout != null) {
      emptyLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
  }

  public void showEmptyView() {
    if (emptyLayout != null) {
      emptyLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  public void updateVisibility(int size) {
    // For example, a size of 3 shows the list, while 0 shows the empty view.
    if (size > 0) {
      showRecyclerView();
    } else {
      showEmptyView();
    }
  }

  public View getEmptyLayout() {
    return emptyLayout;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public void setDefaultStyle() {
    setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
    setProgressBackgroundColorSchemeColor(Color.WHITE);
    setSize(DEFAULT);
  }

  /**
   * Can be called at any time after construction; passing the marker value removes the current
   * empty view without adding another.
   */
  public void setEmptyLayout(int emptyLayoutRes) {
    this.emptyLayoutRes = emptyLayoutRes;
    refreshEmptyLayout();
  }
}
