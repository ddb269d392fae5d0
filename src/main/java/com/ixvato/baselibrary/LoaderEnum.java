package com.ixvato.baselibrary;

/**
 * The image loading engines; the ILoader given with it does the work.
 */
public enum LoaderEnum {
    GLIDE
}
