/*
 * canResolve picks a URL, and resolve builds its VideoFetchModel.
 */
package com.github.zendezo.parser;

import com.github.zendezo.ui.model.VideoFetchModel;

public interface Resolver {
    VideoFetchModel resolve(String pageUrl, String videoUrl);

    boolean canResolve(String url);
}
