/*
 * Receives the content length that NetworkManager.getFileSizeAsync looks up, and is called on a
 * worker thread.
 */
package com.github.zendezo.core;

public interface SizeCallback {
    void onResult(long size);
}
