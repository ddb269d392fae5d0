/*
 * Reports a click as fast if it follows the previous call within 450 ms; every call records its
 * own time.
 */
package app.connect;

public class ClickDebounce {
    public static long lastClickTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = currentTime - lastClickTime <= 450; // 450ms内的点击视为快速点击
        lastClickTime = currentTime;
        return isFastClick;
    }
}
