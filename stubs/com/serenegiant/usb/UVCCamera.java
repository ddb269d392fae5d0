// Stand-in for the UVCCamera library's com.serenegiant.usb.UVCCamera (not served by any registry, the real
// one is native): the control ids the code uses. Their values are the ones the project's own callers use
// for the same controls (0x80000001 is read as the button IO state, 0x80000004 written as the warning light).
package com.serenegiant.usb;

public class UVCCamera {
    public static final int PU_BRIGHTNESS = 0x80000001;
    public static final int PU_HUE = 0x80000004;

    private UVCCamera() {
    }
}
