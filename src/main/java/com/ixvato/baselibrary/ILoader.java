package com.ixvato.baselibrary;

import android.content.Context;

/**
 * An image loading engine (e.g. com.ladingwu.glidelibrary.GlideImageLocader) that
 * ImageLoaderManager drives.
 */
public interface ILoader {

    /**
     * Once, from ImageLoaderManager.init; config.getMaxMemory() is the memory cache cap in bytes.
     */
    void init(Context context, ImageLoaderConfig config);

    /**
     * Loads options.getUrl() into options.getImageView(), showing getPlaceholder() meanwhile and
     * getError() on failure (0 = none), cropped to a circle when isCircle(); reports to
     * getLoaderResultCallBack() when it is not null.
     */
    void showImage(ImageLoaderOptions options);

    /**
     * Resume / pause pending requests.
     */
    void resume(Context context);

    void pause(Context context);
}
