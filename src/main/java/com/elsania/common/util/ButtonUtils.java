package com.elsania.common.util;

import app.connect.ClickDebounce;

public final class ButtonUtils {

    private ButtonUtils() {
    }

    /**
     * True for a click within 450 ms of the previous one (the same debounce as ClickDebounce).
     */
    public static boolean isFastClick() {
        return ClickDebounce.isFastClick();
    }
}
