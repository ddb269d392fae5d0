package com.elsania.eyehealth.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support for the Mo-Ting USB refraction camera: the USB device as Robolectric's USB
 * shadows attach it, the eye image the camera would send (a bright ellipse, see stubs/native/RefractionFFT.c)
 * and the device's button, all through the UVC camera stand-in.
 */
public final class UvcRefractor {
    /** The machine's USB ids (Refraction.VENDOR_ID / PRODUCT_ID). */
    public static final int VENDOR_ID = 3141;
    public static final int PRODUCT_ID = 25446;
    /** Analysis scale of the 160x120 path as the library sets it: R0 20 px, 1.3384 D per px. */
    public static final double R0 = 20;
    public static final double GAIN = 1.3384;

    private UvcRefractor() {
    }

    /** A USB device with the machine's ids, attached with permission granted (as after the user's yes). */
    public static UsbDevice plug() {
        IUsbSerialReader serial = new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "MT-0001";
            }
        };
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID, 0xEF, 2, 1,
                "Mo-Ting", "refraction camera", "1.0", new UsbConfiguration[0], "MT-0001",
                false, false, false, true, true).build(serial);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** The system's broadcast when the device is plugged in while the app runs. */
    public static void announce(UsbDevice device) {
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(attached);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device is pulled out: the system forgets it and broadcasts the detach. */
    public static void unplug(UsbDevice device) {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).removeUsbDevice(device);
        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(detached);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much main-looper time pass (the library opens the device 500 ms after attach). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * An eye image of width x height grey pixels reading sphere s and minus cylinder c at axis (degrees
     * counter-clockwise from +x, y up): semi-axis r0 - s/gain along the axis, r0 - (s+c)/gain across it.
     */
    public static byte[] eye(int width, int height, double r0, double gain, double s, double c, double axis) {
        double along = r0 - s / gain, across = r0 - (s + c) / gain, t = Math.toRadians(axis);
        byte[] frame = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x - width / 2.0, dy = height / 2.0 - y;
                double u = (dx * Math.cos(t) + dy * Math.sin(t)) / along;
                double v = (dy * Math.cos(t) - dx * Math.sin(t)) / across;
                frame[y * width + x] = (byte) (u * u + v * v <= 1 ? 240 : 10);
            }
        }
        return frame;
    }

    /** A 160x120 eye image at the library's own scale. */
    public static byte[] eye(double s, double c, double axis) {
        return eye(160, 120, R0, GAIN, s, c, axis);
    }

    /** The camera sends this frame n times, one every 30 ms (its frame rate); returns how many reached a handler. */
    public static int feed(byte[] frame, int n) {
        int delivered = 0;
        for (int i = 0; i < n; i++) {
            delivered += UVCCameraHandler.feedFrame(frame);
            sleep(30);
        }
        return delivered;
    }

    /**
     * Presses the device's button until the library reacts (condition, checked on the main looper) but no longer
     * than 700 ms (a button held 10 polls is a fault), then releases it and waits for the reaction. The library
     * takes a press only 10 polls (1 s) after its last one, so a second passes first.
     */
    public static void press(BooleanSupplier reacted) {
        sleep(1100);
        UVCCameraHandler.setDeviceValue(UVCCamera.PU_BRIGHTNESS, 0);
        try {
            long end = System.currentTimeMillis() + 700;
            while (System.currentTimeMillis() < end && !reacted.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                sleep(20);
            }
        } finally {
            UVCCameraHandler.setDeviceValue(UVCCamera.PU_BRIGHTNESS, 1);
        }
        Station.await(reacted);
    }

    /** Holds the button down until the library reacts (e.g. reports the fault), then lets it go. */
    public static void hold(BooleanSupplier reacted) {
        UVCCameraHandler.setDeviceValue(UVCCamera.PU_BRIGHTNESS, 0);
        try {
            Station.await(reacted);
        } finally {
            UVCCameraHandler.setDeviceValue(UVCCamera.PU_BRIGHTNESS, 1);
        }
    }

    /** The warning light (1 on). */
    public static int light() {
        return UVCCameraHandler.getDeviceValue(UVCCamera.PU_HUE);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
