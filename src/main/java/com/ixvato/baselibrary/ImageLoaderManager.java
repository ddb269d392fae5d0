/*
 * A process-wide singleton that forwards image requests, and the lifecycle pause and resume calls,
 * to the ILoader that the config supplies.
 */
package com.ixvato.baselibrary;

import android.content.Context;

/**
 * Hands image requests to the loader of the config given to init (AppDelegate, at start).
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ILoader loader;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ImageLoaderConfig config) {
        // init must run before the other calls, because this is the only place loader is set; the
        // loader is then initialised with the same config.
        loader = config.getLoader();
        loader.init(context, config);
    }

    public void showImage(ImageLoaderOptions options) {
        loader.showImage(options);
    }

    public void resume(Context context) {
        loader.resume(context);
    }

    public void pause(Context context) {
        loader.pause(context);
    }
}
