package com.ixvato.baselibrary;

/**
 * Told by the loader how loading one image ended.
 */
public interface LoaderResultCallBack {

    void onSuccess();

    void onFail();
}
