package com.elsania.common.util;

/**
 * Re-login event: the simple class name of the screen that should reload.
 */
public class ReLoginBean {

    private final String className;

    public ReLoginBean(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
