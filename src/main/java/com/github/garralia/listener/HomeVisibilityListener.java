/*
 * Callback for a tab switching between its home page and a loaded page; true means home is
 * showing.
 */
package com.github.garralia.listener;

/**
 * Told when a tab shows or leaves the home page.
 */
public interface HomeVisibilityListener {

    void onHomeVisibilityChanged(boolean isVisible);
}
