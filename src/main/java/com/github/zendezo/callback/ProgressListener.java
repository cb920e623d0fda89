package com.github.zendezo.callback;

public interface ProgressListener {
    /**
     * Told at each page start whether downloading is offered there: false on the YouTube hosts,
     * true elsewhere.
     */
    void onChanged(boolean downloadEnabled);
}
