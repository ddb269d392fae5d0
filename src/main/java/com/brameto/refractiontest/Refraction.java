/*
 * Runs an eye-measurement session on a USB camera that delivers 160x120 frames, and feeds the
 * frames into the native calculation exposed by fftwSuport. The constructor sets the native
 * parameters and calls Init with 20 tasks. It also registers a USBMonitor with a
 * DeviceConnectListener and creates a UVCCameraHandler that reports frames to a
 * RefractionFrameCallback. startMeasure raises the volatile measuring and warning flags and starts
 * the LightPulseTask timer. A separate timer runs RefractionWatchdogTask, which polls readIoState.
 * Each CalcTask passes its own pixel buffer to CalculateResult; the one with the last index queues
 * CalcResultTask, which posts MSG_RESULT to uiHandler and clears measuring.
 */
package com.brameto.refractiontest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.opengl.GLES11Ext;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Refraction {
    final static String TAG = Refraction.class.getSimpleName();
    /**
     * The frame size fixes every pixel buffer here at 160*120 = 19200 ints, both in CalcTask and
     * in imgTest.
     */
    private final static int CAMERA_WIDTH = 160;
    private final static int CAMERA_HEIGHT = 120;
    /**
     * These IDs are only logged and used to build the SharedPreferences key in setDeviceID, giving
     * "P25446V3141"; device discovery never compares a device against them.
     */
    private final static int VENDOR_ID = 3141;
    private final static int PRODUCT_ID = 25446;

    /**
     * Codes posted to uiHandler: MSG_STATUS carries a String, MSG_RESULT carries a Result, and
     * MSG_START and MSG_STOP carry no object.
     */
    private final static int MSG_STATUS = 0;
    private final static int MSG_START = 1;
    private final static int MSG_STOP = 2;
    private final static int MSG_COMPLETE = 3;
    private final static int MSG_RESULT = 4;
    private final static int MSG_ERROR = 5;

    final Handler uiHandler;
    Object surfaceTexture;
    UVCCameraHandler cameraHandler;
    private USBMonitor usbMonitor;
    private String deviceID;
    /**
     * These fields are written on the calcExecutor thread by CalcResultTask and read by the public
     * getters on other threads. diopters holds the first two native results rounded to 0.25 steps,
     * and the third result unchanged.
     */
    private volatile float se, ce, dm1, dm2, diopters[] = new float[3];
    int tickCount;
    private Context context;
    /**
     * Must match the hard-coded 19 in CalcTask.run, which is taskCount - 1; if only one changes,
     * the final result task fires at the wrong time or never.
     */
    private final int taskCount = 20;
    /**
     * Chooses the variant passed to GetResult and GetCredible; it is read when a result is built,
     * not when frames are calculated.
     */
    private boolean isChild = false;

    ArrayList<CalcTask> calcTasks;
    private Timer connectTimer = null;
    private TimerTask connectTask = null;
    int connectCount = 0;

    int ioCount = 0;
    int warnCount = 0;
    private Timer ioTimer = null;
    private TimerTask ioTask = null;
    volatile boolean measuring = false, warning = false;
    /**
     * Being single-threaded, it runs queued result tasks one after another. release shuts it down,
     * after which execute throws RejectedExecutionException.
     */
    ExecutorService calcExecutor = Executors.newSingleThreadExecutor();
    RefractionCallBack callback = null;

    /**
     * context must be an Activity, because it is cast to Activity for the permission request and
     * for createHandler; any other Context fails with ClassCastException.
     */
    public Refraction(Context context) {
        super();
        uiHandler = new RefractionHandler(this);

        this.context = context;
        DebugLogger.log(TAG, "init Context "+context);
        requestStoragePermission();
        surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        DebugLogger.log(TAG, "init surface "+surfaceTexture);
        calcTasks = new ArrayList<CalcTask>();
        for(int i=0; i< taskCount; i++) {
            calcTasks.add(new CalcTask(i));
        }
        // analysis parameters for the native library
        fftwSuport.fftFloat(0.0075f, 0, 0);
        fftwSuport.fftFloat(0.f, 2000, 1);
        fftwSuport.fftFloat(0, 0, 2);

        fftwSuport.fftFloat(1.3384f, 0,  3);
        fftwSuport.fftFloat(2.8842f, 0, 4);
        // Init comes after parameter indices 0 to 4 are set, and sizes the native side for one
        // slot per CalcTask index.
        fftwSuport.Init(taskCount);

        DebugLogger.log(TAG, "init param "+taskCount);
        // The listener and the frame callback hold this instance, so they can call back into the
        // package-private methods and fields.
        DeviceConnectListener connectListener = new DeviceConnectListener(this);
        usbMonitor = new USBMonitor(this.context, connectListener);
        usbMonitor.register();
        RefractionFrameCallback frameCallback = new RefractionFrameCallback(this);
        cameraHandler = UVCCameraHandler.createHandler((Activity)this.context, CAMERA_WIDTH, CAMERA_HEIGHT, frameCallback);
    }

    /**
     * This and the following camera helpers return 0 or false when cameraHandler is null, for
     * example after release.
     */
    private int setCameraValue(final int id, final int value) {
        return cameraHandler != null ? cameraHandler.setValue(id, value) : 0;
    }

    /**
     * The new Handler binds to the calling thread's Looper, so this must be called on a thread
     * that has one; the device is opened 500 ms later.
     */
    void requestPermissionDelayed(final UsbDevice device) {
        final Handler handler = new Handler();
        handler.postDelayed(new OpenDeviceTask(this, device), 500);
    }

    /**
     * Exceptions from the camera are logged and swallowed, so a failed write never stops
     * stopWarning or release.
     */
    void setHue(boolean isWarning) {
        try {
            int hue = cameraHandler != null ? cameraHandler.setValue(0x80000004, isWarning?1:0) : 0;
            DebugLogger.log(TAG, "HUE VALUE SET:"+(isWarning?1:0)+", GET:"+hue);
        } catch (Exception e) {
            DebugLogger.log(TAG, "HUE VALUE SET Error: "+ e.getMessage());
        }

    }

    private boolean isSupported(final int flag) {
        return cameraHandler != null && cameraHandler.checkSupportFlag(flag);
    }

    private int getCameraValue(final int id) {
        return cameraHandler != null ? cameraHandler.getValue(id) : 0;
    }

    private int resetCameraValue(final int id) {
        return cameraHandler != null ? cameraHandler.resetValue(id) : 0;
    }

    private boolean isCameraOpened() {
        return cameraHandler != null && cameraHandler.isOpened();
    }



    final void toggleMeasure() {
        DebugLogger.log(TAG, "onButtonClicked: " + measuring);
        if(measuring)
            stopMeasure();
        else
            startMeasure();
    }

    /**
     * Only the first device the monitor reports is used. With no devices, next() throws
     * NoSuchElementException, which is caught; device stays null and "not found device" is posted.
     */
    private void findAndRequestDevice() {
        DebugLogger.log(TAG, "* ^-^ requestPermission #? ");
        if (usbMonitor == null) return;
        UsbDevice device = null;
        final Iterator<UsbDevice> iterator = usbMonitor.getDevices();
        try {
            device = iterator.next();
        } catch (Exception e) {
            android.util.Log.i(TAG, "" + e.getMessage());
        }
        if(device == null) {
            uiHandler.sendMessage(Message.obtain(uiHandler, MSG_STATUS, "not found device"));
            return;
        }

        int productId = device.getProductId();
        int vendorId = device.getVendorId();
        DebugLogger.log(TAG, "********** ^-^ o. "+PRODUCT_ID +", "+VENDOR_ID+", v. " + productId + ", " + vendorId);
        uiHandler.sendMessage(Message.obtain(uiHandler, MSG_STATUS, "request Permission"));
        if (usbMonitor != null) {
            usbMonitor.requestPermission(device);
        }
    }

    /**
     * device must be non-null. Product and vendor IDs are only logged, so the permission request
     * goes ahead for any device passed in.
     */
    void requestUsbPermission(final UsbDevice device) {
        DebugLogger.log(TAG, "* ^-^ requestPermission #? " + device);
        String productName = device.getProductName();
        DebugLogger.log(TAG, "requestPermission: " + productName);
        String serialNumber = device.getSerialNumber();
        int productId = device.getProductId();
        int vendorId = device.getVendorId();
        DebugLogger.log(TAG, "********** ^-^ o. "+PRODUCT_ID +", "+VENDOR_ID+", v. " + productId + ", " + vendorId + ":" + serialNumber);
        uiHandler.sendMessage(Message.obtain(uiHandler, MSG_STATUS, "request Permission"));
        if (usbMonitor != null) {
            usbMonitor.requestPermission(device);
        }
    }

    private void requestStoragePermission() {
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Runtime permissions exist only from API 23. Only write access is requested, with request
        // code 1; the result arrives at the Activity, not here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity)context,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},1);
            }
        }
    }

    /**
     * Runs on calcExecutor once the last CalcTask finishes. The native result must hold at least
     * five floats.
     */
    private class CalcResultTask implements Runnable {
        @Override
        public void run() {
            float[] result = fftwSuport.GetResult(isChild);
            DebugLogger.log(TAG, "GetResult S:" + result[0] + ", C:" + result[1] + ", A:" + result[2] + ", DM1:" + result[3] + ", DM2:" + result[4]);
            diopters[0] = RefractionUtils.quantize(result[0], 0.25f);
            diopters[1] = RefractionUtils.quantize(result[1], 0.25f);
            diopters[2] = result[2];
            dm1 = result[3];
            dm2 = result[4];
            // se is quantized from the first two raw results together, not from the already
            // rounded diopters.
            se = RefractionUtils.quantizeCombined(result[0], result[1], 0.25f);
            ce = fftwSuport.GetCredible(isChild);

            Result rst = RefractionUtils.toResult(diopters);
            uiHandler.sendMessage(Message.obtain(uiHandler, MSG_RESULT, rst));
            // measuring is cleared only after MSG_RESULT is posted, so toggleMeasure starts a new
            // measurement after a result.
            measuring = false;
        }
    }

    /**
     * Each task owns a 19200-int pixel buffer and a fixed index, which together identify the slot
     * CalculateResult fills on the native side.
     */
    class CalcTask implements Runnable {
        private int index;
        int[] pixels = new int[CAMERA_HEIGHT*CAMERA_WIDTH];

        CalcTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            DebugLogger.log(TAG, "----------TaskCalc start "+index);
            fftwSuport.CalculateResult(pixels, index);
            DebugLogger.log(TAG, "----------TaskCalc end "+index);
            // Index 19 is the last of the taskCount (20) tasks created in the constructor, so only
            // that task triggers the final result.
            if (index >= 19) {
                calcExecutor.execute(new CalcResultTask());
            }
        }

    }

    /**
     * IO polling is not started here; startListenIo is separate. warning is set to true before the
     * pulse timer starts, so LightPulseTask sees it on its first run after 100 ms.
     */
    private void startMeasure() {
        measuring = true;
        tickCount = 0;
        warning = true;
        startConnectWatch();
        uiHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * The first run comes after 600 ms, then every 100 ms. Scheduling a TimerTask that is already
     * scheduled throws IllegalStateException, so stopListenIo must run before this is called
     * again.
     */
    final void startListenIo() {
        DebugLogger.log(TAG, "== start Listen IO State");
        if(ioTimer == null) {
            ioTimer = new Timer();
        }
        if(ioTask == null) {
            ioTask =  new RefractionWatchdogTask(this);
        }
        if (ioTimer != null) {
            ioTimer.schedule(ioTask, 600, 100);
        }
    }

    /**
     * The first pulse comes after 100 ms, then every 1500 ms. stopWarning nulls both the timer and
     * the task, so the next start builds fresh ones.
     */
    private void startConnectWatch() {
        if(connectTimer == null) {
            connectTimer = new Timer();
        }
        if(connectTask == null) {
            connectTask = new LightPulseTask(this);
        }
        if (connectTimer != null) {
            connectTimer.schedule(connectTask, 100, 1500);
        }

    }

    /**
     * stopWarning also writes hue 0, turning the warning indicator state off on the camera.
     */
    final void stopMeasure() {
        tickCount = 0;
        warning = false;
        measuring = false;
        stopWarning();
        uiHandler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * Returns the raw camera value, -2 when the camera is not open, or -3 when reading throws.
     */
    final int readIoState() {
        int state;
        try {
            // reads the device IO state
            state = isCameraOpened() ? cameraHandler.getValue(0x80000001) : -2;
        } catch (Exception e) {
            DebugLogger.log(TAG, "Get IO: "+ e.getMessage());
            state = -3;
        }
        return state;
    }

    /**
     * A cancelled Timer cannot schedule again, so both references are nulled to make startListenIo
     * create new ones.
     */
    final void stopListenIo() {
        DebugLogger.log(TAG, "== stop Listen IO State");
        ioCount = 0;
        if (ioTimer != null) {
            ioTimer.cancel();
            ioTimer = null;
        }
        if (ioTask != null) {
            ioTask.cancel();
            ioTask = null;
        }
    }

    final void stopWarning() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
        DebugLogger.log(TAG, "stopWaring");
        setHue(false);
    }

    public void childMode(boolean child) {
        Log.d(TAG,"setChildMode " + child);
        this.isChild = child;
    }

    /**
     * Before any result these getters return "0.0", and getDeviceID returns null until setDeviceID
     * is called.
     */
    public String getCe() {
        return String.valueOf(ce);
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDm1() {
        return String.valueOf(dm1);
    }

    public String getDm2() {
        return String.valueOf(dm2);
    }

    public String getSe() {
        return RefractionUtils.formatDiopter(se);
    }

    /**
     * Offline check over 21 images, named "-10.bmp" through "0.bmp" and "+1.bmp" through
     * "+10.bmp". It calls Init(1) and is the only place that does so; the constructor alone calls
     * Init(taskCount), so live measuring afterwards runs with the native side still set up for one
     * task.
     */
    public void imgTest() {
        fftwSuport.Init(1);
        for(int i = 0; i<21; i++) {
            int j = i - 10;
            String fileName;
            if (j > 0) {
                fileName = "+" + j + ".bmp";
            } else {
                fileName = j + ".bmp";
            }
            String imgPath = Environment.getExternalStorageDirectory().getPath() + "/xxx-680/" + fileName;
            Log.i(TAG, "IMG_Test filePath: " + imgPath);
            int[] pixels = new int[CAMERA_HEIGHT*CAMERA_WIDTH];
            FileStorage.loadImagePixels(imgPath, pixels);
            for (int taskIndex = 0; taskIndex < 1; taskIndex++) {
                fftwSuport.CalculateResult(pixels, taskIndex);
            }
            float[] result = fftwSuport.GetResult(isChild);
            Log.i(TAG, "GetResult: " + result[0] + "," + result[1] + "," + result[2] + "," + result[3]);

            int[] dss = new int[3];
            // Rounds to hundredths in steps of 25, half away from zero, because the int cast
            // truncates toward zero. For -1.13: -113 - 12.5 = -125.5; divided by 25 that is -5.02,
            // truncated to -5, times 25 gives -125, logged as -1.25. For 0.6: 72.5 / 25 = 2.9,
            // truncated to 2, times 25 gives 50.
            if (result[0] < 0) dss[0] = (int) (((result[0] * 100) - 12.5) / 25) * 25;
            else dss[0] = (int) (((result[0] * 100) + 12.5) / 25) * 25;
            if (result[1] < 0) dss[1] = (int) (((result[1] * 100) - 12.5) / 25) * 25;
            else dss[1] = (int) (((result[1] * 100) + 12.5) / 25) * 25;
            dss[2] = (int) result[2];
            // When the rounded second value is zero, the third value is logged as -1.
            if (dss[1] == 0) dss[2] = -1;
            Log.i(TAG, "[ S: " + dss[0] / 100.0 + ", C: " + dss[1] / 100.0 + ", A: " + dss[2] + " ]");
            // The text file keeps the unrounded values and takes the image's base name with a .txt
            // extension.
            FileStorage.writeText(fileName + "[ S: " + result[0] + ", C: " + result[1] + ", A: " + result[2] + " ]",
                    j > 0 ? "+" + j + ".txt" : j + ".txt", false);
        }
    }

    /**
     * Timers stop first so that setHue(false) still reaches an open camera handler. The camera,
     * USB monitor, surface texture and executor are then released; the instance cannot be reused
     * afterwards.
     */
    public void release() {
        stopWarning();
        stopListenIo();
        if(cameraHandler != null) {
            cameraHandler.release();
            cameraHandler = null;
        }
        if(usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }
        if (surfaceTexture instanceof SurfaceTexture) {
            ((SurfaceTexture) surfaceTexture).release();
        }
        calcExecutor.shutdown();
    }

    public void setCallback(RefractionCallBack callback) {
        this.callback = callback;
    }

    /**
     * Stores the serial in the private "Config" preferences under "P25446V3141". apply writes to
     * disk asynchronously.
     */
    public void setDeviceID(String serialNumber) {
        this.deviceID = serialNumber;
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("P"+PRODUCT_ID+"V"+VENDOR_ID, deviceID);
        editor.apply();
    }

    /**
     * Uses the same index scheme as the constructor's parameter calls 0 to 4.
     */
    public void setParam(float value, int size, int index) {
        fftwSuport.fftFloat(value, size, index);
    }
}
