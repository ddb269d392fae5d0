/*
 * Drives measurement cycles on a USB UVC camera. The constructor configures the fftwSuport
 * routines, registers a USBMonitor whose listener opens the camera and starts a status poll, and
 * creates a 160×120 camera handler that sends frames to FrameListener. toggleCapture starts a
 * measurement: it sets running and starts a FrameCalculator thread and a pulse timer.
 * FrameListener stores accepted frames while FrameCalculator consumes them, and state changes and
 * results reach the caller through CallbackHandler. The flags and counters are plain fields shared
 * by the camera callback, the timer threads and the calculator thread.
 */
package com.brameto.refractiontest;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.opengl.GLES11Ext;
import android.os.Handler;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class RefractionMeter {

    static final String TAG;

    private static final int VENDOR_ID = 0x0C45;
    private static final int PRODUCT_ID = 0x6366;

    /*
     * Codes used in message passing
     */
    static final int MSG_INIT_STATUS = 0;
    static final int MSG_START = 1;
    static final int MSG_CANCEL = 2;
    static final int MSG_COMPLETE = 3;
    static final int MSG_RESULT = 4;
    static final int MSG_ERROR = 5;

    static {
        TAG = "J";
    }

    /**
     * The context must be an Activity, since it is cast to one for createHandler. Callbacks are
     * delivered on the looper of the thread that constructs this object, because handler is
     * created during construction.
     */
    public RefractionMeter(Context context) {
        this.context = context;
        //初始化essential objects and methods
        surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // Instance field initializers run before this body, so frameLimit is already 20 and this
        // allocates 20 buffers of 19200 ints.
        frames = new int[frameLimit][NUM_POINTS];

        //初始化FFTW库

        fftwSuport.fftFloat(0.0075f, 0, 0);
        fftwSuport.fftFloat(0.0f, 2000, 1);
        fftwSuport.fftFloat(0.0f, 0, 2);
        fftwSuport.fftFloat(1.3384f, 0, 3);
        fftwSuport.fftFloat(2.8842f, 0, 4);
        // The five fftFloat calls come before Init, which receives frameLimit, the number of
        // frames each measurement passes to CalculateResult.
        fftwSuport.Init(frameLimit);

        UsbConnectListener connectListener = new UsbConnectListener(this);
        usbMonitor = new USBMonitor(this.context, connectListener);
        // Registration starts the attach and connect events, which UsbConnectListener turns into a
        // delayed permission request and then a camera open.
        usbMonitor.register();

        FrameListener frameListener = new FrameListener(this);
        cameraHandler = UVCCameraHandler.createHandler((Activity) this.context,
                160, 120,
                frameListener);
    }

    private int getCameraValue(int flag) {
        return cameraHandler != null ? cameraHandler.getValue(flag) : 0;
    }

    private int setCameraValue(int flag, int value) {
        return cameraHandler != null ? cameraHandler.setValue(flag, value) : 0;
    }

    private int resetCameraValue(int flag) {
        return cameraHandler != null ? cameraHandler.resetValue(flag) : 0;
    }

    private boolean isSupported(final int flag) {
        return (cameraHandler != null) && cameraHandler.checkSupportFlag(flag);
    }

    /**
     * Called by PulseTask and stopPulseTimer; any exception from the camera is swallowed, so a
     * failure here never reaches the calling timer thread.
     */
    void setControlFlag(final boolean on) {
        try {
            if (cameraHandler != null) {
                cameraHandler.setValue(-2147483644, on ? 1 : 0);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 160 × 120 = 19200 pixels per frame, one int each.
     */
    static final int NUM_POINTS = 160 * 120;
    //采集的光斑的大小，目前为20张
    final int frameLimit = 20;
    Object surfaceTexture;
    UVCCameraHandler cameraHandler;
    private final Context context;
    private USBMonitor usbMonitor;
    int[][] frames;

    //Progressively collected variables
    //已采集的光斑的数量
    int validFrames;
    /**
     * Index of the next stored frame FrameCalculator will process; it only advances while it is
     * below validFrames.
     */
    int calcIndex;

    /*
     * Indicates if pulse should be initiated periodically
     */
    private Timer pulseTimer = null;
    private TimerTask pulseTask = null;

    private static final int POLL_INTERVAL_MILLS = 100;
    /**
     * Consecutive polls in which getStatus returned 0; StatusCheckTask reports an error when this
     * reaches 10.
     */
    int idleCount = 0;

    /**
     * Polls since the last automatic toggle; StatusCheckTask toggles capture when the status is 0
     * and this has reached 10.
     */
    int toggleCount = 0;

    private Timer statusTimer = null;
    private TimerTask statusTask = null;

    /*
     * 判断是否处于采集过程中
     */
    boolean collecting = false;

    /*
     * 只有正在检测过程中才会采集
     */
    boolean running = false;

    /*
     * Call back which can be set externally
     */
    RefractionCallBack callback = null;

    /*
     * A handler to transfer result calculated in a different thread
     * to the Activity to be present to the user
     */
    final Handler handler = new CallbackHandler(this);

    void requestUsbPermission(final UsbDevice device) {
        if (usbMonitor != null) {
            usbMonitor.requestPermission(device);
        }
    }

    void scheduleDeviceRequest(final UsbDevice device) {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one; the permission task runs there 500 ms later.
        new Handler().postDelayed(new PermissionRequestTask(this, device), 500);
    }

    static byte[] toByteArray(final ByteBuffer buffer) {
        // Copies the bytes from position to limit and leaves the position at the limit; a
        // read-only buffer yields null and nothing is read.
        byte[] result = new byte[buffer.limit() - buffer.position()];
        if (buffer.isReadOnly()) {
            return null;
        } else {
            buffer.get(result);
        }
        return result;
    }

    /**
     * Interrupt current measurement
     */
    final void reset() {
        // Clearing running and collecting ends FrameCalculator's loop without a result and makes
        // FrameListener ignore frames. MSG_CANCEL is posted even when no measurement was running.
        validFrames = 0;
        calcIndex = 0;
        collecting = false;
        running = false;
        stopPulseTimer();
        handler.sendEmptyMessage(MSG_CANCEL);
    }

    private void startCapture() {
        // collecting must be true before frames arrive, or FrameListener will not store them; the
        // calculator thread starts at once and waits for frames.
        collecting = true;
        new Thread(new FrameCalculator(this)).start();
    }

    // -2: camera not opened, -3: reading the value failed
    final int getStatus() {
        try {
            // Only an exact 0 from the camera counts as idle in StatusCheckTask; -2 and -3 reset
            // that count like any other non-zero value.
            return isCameraOpened() ? cameraHandler.getValue(-2147483647) : -2;
        } catch (Exception e) {
            return -3;
        }
    }

    private boolean isCameraOpened() {
        return this.cameraHandler != null && this.cameraHandler.isOpened();
    }

    /**
     * Switch state between inspecting and idle
     */
    final void toggleCapture() {
        // Example: a first call starts measuring; a second call before the result arrives resets
        // and posts MSG_CANCEL; after FrameCalculator posts a result, running is false, so the
        // next call starts again.
        if (running) {
            reset();
        } else {
            startMeasure();
        }
    }

    private void startMeasure() {
        // Counters are zeroed before running is set and the calculator thread starts, so the new
        // run begins from counts of zero.
        validFrames = 0;
        calcIndex = 0;
        running = true;
        startCapture();
        startPulseTimer();
        handler.sendEmptyMessage(MSG_START);
    }

    final void startStatusTimer() {
        if (statusTimer == null) {
            statusTimer = new Timer();
        }
        if (statusTask == null) {
            statusTask = new StatusCheckTask(this);
        }
        if (statusTimer != null) {
            // The first poll comes after 600 ms, then one every 100 ms. A TimerTask can be
            // scheduled only once, so stopStatusTimer must run between two starts; it nulls both
            // fields so the next start creates fresh ones.
            statusTimer.schedule(statusTask, POLL_INTERVAL_MILLS * 6, POLL_INTERVAL_MILLS);
        }
    }

    private void startPulseTimer() {
        if (pulseTimer == null) {
            pulseTimer = new Timer();
        }
        if (pulseTask == null) {
            pulseTask = new PulseTask(this);
        }
        if (pulseTimer != null) {
            // The first pulse comes after 100 ms, then one every 1500 ms; as with the status
            // timer, stopPulseTimer must run before the next start.
            pulseTimer.schedule(pulseTask, 100, 1500);
        }
    }

    final void stopStatusTimer() {
        // Resetting toggleCount here means a restarted poll waits 10 ticks before its first
        // automatic toggle.
        toggleCount = 0;
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (statusTask != null) {
            statusTask.cancel();
            statusTask = null;
        }
    }

    final void stopPulseTimer() {
        if (pulseTimer != null) {
            pulseTimer.cancel();
            pulseTimer = null;
        }
        if (pulseTask != null) {
            pulseTask.cancel();
            pulseTask = null;
        }
        // Leaves the control value at 0 after stopping; a pulse already inside its sleep still
        // lowers the value when it wakes.
        setControlFlag(false);
    }

    /**
     * Set callback to which the calculation result is delivered
     *
     * @param callback a CallBack object
     */
    public void setCallback(RefractionCallBack callback) {
        this.callback = callback;
    }

    /**
     * Passes one parameter straight to fftwSuport.fftFloat, the same call the constructor makes
     * five times before Init.
     */
    public void setFftParam(float value, int unix, int operation) {
        fftwSuport.fftFloat(value, unix, operation);
    }

    public void release() {
        // Timers stop before the camera is released and nulled. The helpers above check
        // cameraHandler for null, so calls made after release return 0, false or -2.
        stopPulseTimer();
        stopStatusTimer();
        if (cameraHandler != null) {
            cameraHandler.release();
            cameraHandler = null;
        }
        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }
        if (surfaceTexture != null) {
            ((SurfaceTexture) surfaceTexture).release();
            surfaceTexture = null;
        }
    }
}
