// Stand-in for the UVCCamera library's com.serenegiant.usbcameracommon.UVCCameraHandler (not served by any
// registry; the real camera is native). It models one UVC camera: open/preview/close state, the control
// registers the code reads and writes (getValue/setValue/resetValue), and frames a tester gives:
//   UVCCameraHandler.feedFrame(byte[])          - a frame (8-bit grey, width*height bytes) to every
//                                                  handler that is previewing, through its IFrameCallback
//   UVCCameraHandler.setDeviceValue(int, int)   - sets a register as the device would, e.g. the button IO
//                                                  (UVCCamera.PU_BRIGHTNESS = 0x80000001: 1 released, 0 pressed)
//   UVCCameraHandler.getDeviceValue(int)        - reads a register, e.g. the warning light (PU_HUE)
package com.serenegiant.usbcameracommon;

import android.app.Activity;

import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UVCCameraHandler {

    /** Controls this camera supports. */
    private static final int SUPPORTED = UVCCamera.PU_BRIGHTNESS | UVCCamera.PU_HUE;
    /** Power-on values of the registers; unlisted ones start at 0. */
    private static final Map<Integer, Integer> DEFAULTS = new ConcurrentHashMap<>();
    /** The camera's registers (one device). */
    private static final Map<Integer, Integer> REGISTERS = new ConcurrentHashMap<>();
    private static final List<UVCCameraHandler> HANDLERS = new CopyOnWriteArrayList<>();

    static {
        DEFAULTS.put(UVCCamera.PU_BRIGHTNESS, 1);
        REGISTERS.putAll(DEFAULTS);
    }

    private final IFrameCallback frameCallback;
    private volatile boolean opened;
    private volatile boolean previewing;

    private UVCCameraHandler(IFrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public static UVCCameraHandler createHandler(Activity parent, int width, int height, IFrameCallback frameCallback) {
        UVCCameraHandler handler = new UVCCameraHandler(frameCallback);
        HANDLERS.add(handler);
        return handler;
    }

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        opened = ctrlBlock != null;
    }

    public void startPreview(Object surface) {
        previewing = opened;
    }

    public void close() {
        previewing = false;
        opened = false;
    }

    public void release() {
        close();
        HANDLERS.remove(this);
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean checkSupportFlag(int flag) {
        return opened && (SUPPORTED & flag) == flag;
    }

    /** Reads a register; 0 while the camera is closed. */
    public int getValue(int flag) {
        return opened ? getDeviceValue(flag) : 0;
    }

    /** Writes a register and returns its value read back; 0 (nothing written) while closed. */
    public int setValue(int flag, int value) {
        if (!opened) return 0;
        REGISTERS.put(flag, value);
        return getDeviceValue(flag);
    }

    /** Puts a register back to its power-on value and returns it; 0 while closed. */
    public int resetValue(int flag) {
        if (!opened) return 0;
        Integer value = DEFAULTS.get(flag);
        REGISTERS.put(flag, value == null ? 0 : value);
        return getDeviceValue(flag);
    }

    // ---- the device side, for testers ----

    /**
     * The camera captures a frame: every handler that is previewing gets it in its IFrameCallback, on the
     * calling thread.
     *
     * @return how many handlers received it
     */
    public static int feedFrame(byte[] frame) {
        int delivered = 0;
        for (UVCCameraHandler handler : HANDLERS) {
            if (handler.previewing) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(frame.length);
                buffer.put(frame);
                buffer.flip();
                handler.frameCallback.onFrame(buffer);
                delivered++;
            }
        }
        return delivered;
    }

    public static void setDeviceValue(int flag, int value) {
        REGISTERS.put(flag, value);
    }

    public static int getDeviceValue(int flag) {
        Integer value = REGISTERS.get(flag);
        return value == null ? 0 : value;
    }
}
