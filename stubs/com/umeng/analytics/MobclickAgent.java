/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.umsdk:common); see UMConfigure. It keeps
 * the page collection mode SgApp sets and collects nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
