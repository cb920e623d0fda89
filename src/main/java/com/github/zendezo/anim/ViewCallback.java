package com.github.zendezo.anim;

import android.view.View;

/**
 * Told which item was picked, with the view that was tapped.
 */
public interface ViewCallback<T> {

    void accept(View view, T item);
}
