/*
 * Runs the app's one-time setup: init first initialises the project Utils with the given context,
 * then passes the application obtained from it to the blankj Utils, then configures logging and
 * the Glide-backed image loader.
 */
package com.elsania.common.base;

import android.content.Context;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.ladingwu.glidelibrary.GlideImageLocader;
import com.ixvato.baselibrary.ImageLoaderConfig;
import com.ixvato.baselibrary.ImageLoaderManager;
import com.ixvato.baselibrary.LoaderEnum;

public class AppDelegate {

    private Context context;

    public AppDelegate(Context context) {
        this.context = context;
    }

    public void init(String baseUrl) {
        Utils.init(context); //初始化工具类
        // Must come after Utils.init on the line above, because it passes Utils.getApp to the
        // blankj Utils.
        com.blankj.utilcode.util.Utils.init(Utils.getApp());
        initLogUtil(); //初始化log输入类
        initImageLoader(); //初始化图片加载器
    }

    /**
     * 初始化log输入类
     */
    private void initLogUtil() {
        // Logging stays on with a border, a header and one stack frame; console output follows
        // AppConstant.DEBUG as read at this moment, and nothing is written to file.
        LogUtils.getConfig()
                .setLogSwitch(true)
                .setConsoleSwitch(AppConstant.DEBUG)//是否打印控制台
                .setGlobalTag(null)
                .setLogHeadSwitch(true)
                .setLog2FileSwitch(false)
                .setBorderSwitch(true)
                .setStackDeep(1);
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        // The memory cap is 40 × 1024 × 1024 = 41,943,040 bytes, which is 40 MiB.
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig.Builder(LoaderEnum.GLIDE, new GlideImageLocader())
                .maxMemory(40 * 1024 * 1024)
                .build();
        ImageLoaderManager.getInstance().init(context, imageLoaderConfig);
    }
}
