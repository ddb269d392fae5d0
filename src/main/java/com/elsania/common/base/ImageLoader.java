/*
 * Static front over ImageLoaderManager: every public showImage and showCircleImage overload
 * funnels into one private method. That method builds ImageLoaderOptions with a placeholder, an
 * error image, an optional callback and an optional circle crop. Default placeholder and error
 * drawables are kept in static fields shared by all callers. resume and pause forward to the
 * manager with the application from Utils.
 */
package com.elsania.common.base;

import android.widget.ImageView;

import com.elsania.common.util.Utils;
import com.ixvato.baselibrary.ImageLoaderManager;
import com.ixvato.baselibrary.ImageLoaderOptions;
import com.ixvato.baselibrary.LoaderResultCallBack;

/**
 * 图片加载封装层
 */
public class ImageLoader {
    /**
     * Both stay 0 until setDefaultPlaceHolder is called, so until then the short overloads pass 0
     * as the placeholder and error ids.
     */
    private static int holderDrawbale;
    private static int errorDrawbale;

    public static void setDefaultPlaceHolder(int holderDrawbale, int errorDrawbale) {
        ImageLoader.holderDrawbale = holderDrawbale;
        ImageLoader.errorDrawbale = errorDrawbale;
    }


    public static void showImage(ImageView imageView, String imageUrl) {
        showImage(imageView, imageUrl, holderDrawbale, errorDrawbale, null, false);
    }

    public static void showCircleImage(ImageView imageView, String imageUrl) {
        showImage(imageView, imageUrl, holderDrawbale, errorDrawbale, null, true);
    }

    public static void showImage(ImageView imageView, String imageUrl, LoaderResultCallBack callBack) {
        showImage(imageView, imageUrl, holderDrawbale, errorDrawbale, callBack, false);
    }

    public static void showCircleImage(ImageView imageView, String imageUrl, LoaderResultCallBack callBack) {
        showImage(imageView, imageUrl, holderDrawbale, errorDrawbale, callBack, true);
    }

    public static void showImage(ImageView imageView, String imageUrl, int holderImage, int errorImage, LoaderResultCallBack callBack) {
        showImage(imageView, imageUrl, holderImage, errorImage, callBack, false);
    }

    public static void showCircleImage(ImageView imageView, String imageUrl, int holderImage, int errorImage, LoaderResultCallBack callBack) {
        showImage(imageView, imageUrl, holderImage, errorImage, callBack, true);
    }

    private static void showImage(ImageView imageView, String imageUrl, int holderImage, int errorImage, LoaderResultCallBack callBack, boolean isCircle) {
        ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder(imageView, imageUrl);
        builder.placeholder(holderImage).error(errorImage);
        // The callback reaches the builder through an error overload and is skipped when null.
        if (callBack != null) {
            builder.error(callBack);
        }
        // Only the showCircleImage overloads pass true, so only they request the circle crop.
        if (isCircle) {
            builder.isCircle();
        }
        ImageLoaderManager.getInstance().showImage(builder.build());
    }

    public static void resume() {
        // Relies on Utils.getApp, which AppDelegate.init prepares through Utils.init, so call this
        // and pause only after that setup.
        ImageLoaderManager.getInstance().resume(Utils.getApp());
    }

    public static void pause() {
        ImageLoaderManager.getInstance().pause(Utils.getApp());
    }

}
