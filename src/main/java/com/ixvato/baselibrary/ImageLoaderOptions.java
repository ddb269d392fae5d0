/*
 * Immutable description of one image request, built through Builder. The view and url are fixed
 * when the Builder is made and the other values are optional. build copies every field into the
 * options object that ImageLoaderManager.showImage passes on.
 */
package com.ixvato.baselibrary;

import android.widget.ImageView;

/**
 * One image to load: target view, url, placeholder and error drawables (0 = none), circle crop
 * and an optional result callback.
 */
public class ImageLoaderOptions {

    private final ImageView imageView;
    private final String url;
    private final int placeholder;
    private final int error;
    private final LoaderResultCallBack loaderResultCallBack;
    private final boolean circle;

    private ImageLoaderOptions(Builder builder) {
        this.imageView = builder.imageView;
        this.url = builder.url;
        this.placeholder = builder.placeholder;
        this.error = builder.error;
        this.loaderResultCallBack = builder.loaderResultCallBack;
        this.circle = builder.circle;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }

    public LoaderResultCallBack getLoaderResultCallBack() {
        return loaderResultCallBack;
    }

    public boolean isCircle() {
        return circle;
    }

    public static class Builder {
        private final ImageView imageView;
        private final String url;
        /**
         * If they are not set, placeholder and error stay 0, the callback stays null and circle
         * stays false.
         */
        private int placeholder;
        private int error;
        private LoaderResultCallBack loaderResultCallBack;
        private boolean circle;

        public Builder(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder error(int error) {
            this.error = error;
            return this;
        }

        /**
         * This error overload takes a callback rather than a drawable and sets the result
         * callback; calling it again replaces the earlier callback.
         */
        public Builder error(LoaderResultCallBack callBack) {
            this.loaderResultCallBack = callBack;
            return this;
        }

        /**
         * It can only turn circle on; nothing on the Builder sets it back to false.
         */
        public Builder isCircle() {
            this.circle = true;
            return this;
        }

        /**
         * Each build makes a new options object from the Builder's current values, so one Builder
         * can produce several.
         */
        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
