package com.github.zendezo.callback;

public interface ProgressListener {
    /**
     * Callback for progress changes. isFinish marks whether the tracked work is done.
     */
    void onChanged(boolean isFinish);
}
