/*
 * Maps two events onto two states: a page change counts as inactive and a results change counts as
 * active. A subclass that needs different behaviour can override the event methods themselves.
 */
package com.github.garralia.ui;

/**
 * Hears FetchManager: a new page clears the video results, new results make them available.
 * Subclasses override only the two states they care about.
 */
public abstract class TabStateListener {

    public void onPageChanged() {
        onInactive();
    }

    public void onResultsChanged() {
        onActive();
    }

    public void onActive() {
    }

    public void onInactive() {
    }
}
