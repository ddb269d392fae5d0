/*
 * Immutable image-loading setup built through Builder. The engine tag and the ILoader that does
 * the work are fixed when the Builder is made, and a memory cap can be added. build copies all
 * three values into the config that ImageLoaderManager.init hands to the loader.
 */
package com.ixvato.baselibrary;

public class ImageLoaderConfig {

    private final LoaderEnum loaderEnum;
    private final ILoader loader;
    private final long maxMemory;

    private ImageLoaderConfig(Builder builder) {
        this.loaderEnum = builder.loaderEnum;
        this.loader = builder.loader;
        this.maxMemory = builder.maxMemory;
    }

    public LoaderEnum getLoaderEnum() {
        return loaderEnum;
    }

    public ILoader getLoader() {
        return loader;
    }

    /**
     * Memory cache cap in bytes; 0 leaves the loader's own default.
     */
    public long getMaxMemory() {
        return maxMemory;
    }

    public static class Builder {
        private final LoaderEnum loaderEnum;
        private final ILoader loader;
        /**
         * The cap stays 0 unless maxMemory is called, so an unset cap reads as 0.
         */
        private long maxMemory;

        public Builder(LoaderEnum loaderEnum, ILoader loader) {
            this.loaderEnum = loaderEnum;
            this.loader = loader;
        }

        public Builder maxMemory(long maxMemory) {
            this.maxMemory = maxMemory;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
