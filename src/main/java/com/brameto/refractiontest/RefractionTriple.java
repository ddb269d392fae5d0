/*
 * Runs a refraction measurement through a USB camera. The constructor sets default native
 * calculation parameters, builds a 30-step calculation pipeline, registers USB monitoring, creates
 * a 160x120 camera handler and makes sure a device id is stored. A zero read from the camera's
 * brightness control counts as a button press: IoPollTask polls it every 100 ms and toggles
 * startMeasure or stopMeasure, while IoWarningTask pulses the hue control during a measurement.
 * After the last step of each of three rounds, a ResultCollector on the single-thread executor
 * reads and quantizes that round's native result. The third collector posts all three results to
 * handler as MSG_RESULT.
 */
package com.brameto.refractiontest;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RefractionTriple {

    static final String TAG = "RefractionTriple";



    int waitCount;

    /**
     * Frame size requested from the camera: 160 x 120 = 19200, the length of each CalcTask pixel
     * buffer.
     */
    private static final int WIDTH = 160;

    private static final int HEIGHT = 120;

    /**
     * Number of CalcTask steps: 20 + 5 + 5 over the three rounds.
     */
    private final int TASK_COUNT = 30;

    /**
     * Both ids are only written to the log, next to the values of a connected device.
     */
    private static final int VENDOR_ID = 3141;

    private static final int PRODUCT_ID = 25446;

    private boolean childModeEnabled = false;
    private Context context;
    private USBMonitor mUSBMonitor;

    /**
     * Per-round results: [0] and [1] are quantized to 0.25 steps and [2] is raw. ResultCollector
     * 1, 2 and 3 fill them in turn, and the third reads all of them.
     */
    private float[] firstResult = new float[3];
    private float[] secondResult = new float[3];
    private float[] thirdResult = new float[3];

    private Timer warningTimer = null;

    private TimerTask warningTask = null;

    /**
     * Counts consecutive zero I/O readings and is kept by IoPollTask; 10 in a row abort the
     * measurement.
     */
    int errorCount = 0;

    /**
     * Ticks since the last toggle. IoPollTask increments it on each poll, and it is reset on a
     * toggle or by stopListenIo.
     */
    int ioCounter = 0;

    private Timer ioTimer = null;
    private TimerTask ioTask = null;

    /**
     * True from startMeasure until stopMeasure or the third ResultCollector; onButtonClicked
     * chooses its branch from it.
     */
    boolean running = false;

    boolean warning = false;

    UVCCameraHandler cameraHandler;
    /**
     * TripleCallbackHandler that receives the MSG_* codes below. Where a message has an obj, it
     * carries a status string, an error string or the result list.
     */
    final Handler handler;
    Object surfaceTexture;
    /**
     * 30 CalcTasks indexed 0-29, each owning its own pixel buffer.
     */
    ArrayList<CalcTask> tasks;

    /**
     * A single thread, so the ResultCollectors run one at a time in the order they were submitted.
     */
    ExecutorService  executor = Executors.newSingleThreadExecutor();

    private static final int MSG_INIT_STATUS = 0;

    private static final int MSG_START = 1;

    private static final int MSG_CANCEL = 2;

    private static final int MSG_COMPLETE = 3;

    private static final int MSG_RESULT = 4;

    private static final int MSG_ERROR = 5;

    RefractionTripleCallBack callback = null;


    String deviceId;


    /**
     * The context is cast to Activity for the permission request and for camera handler creation,
     * so it must be an Activity.
     */
    public RefractionTriple(Context context){
        handler = new TripleCallbackHandler(this);

        this.context = context;
        DebugLogger.log(TAG, "init Context " + context);

        requestStoragePermission();

        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // A missing key yields an empty id; a blank id, including one of only whitespace, opens
        // the input dialog below.
        deviceId = sharedPreferences.getString("P25446V3141", "");


        if (deviceId.trim().length() <= 0) {
               // The dialog shows asynchronously, so the constructor goes on with deviceId still
               // blank. It can only be closed by a button: OK stores the typed text in deviceId
               // and in preferences, while Cancel leaves the id blank until setDeviceID is called.
               final EditText editText = new EditText(this.context);
               AlertDialog.Builder inputDialog =
                       new AlertDialog.Builder(this.context);
               inputDialog.setTitle("设备编号").setView(editText);
               inputDialog.setCancelable(false);
               inputDialog.setPositiveButton("确定",
                       new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               deviceId = editText.getText().toString();
                               sharedPreferences.edit().putString("P25446V3141", deviceId).apply();
                           }
                       }).setNegativeButton("取消",
                       new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                           }
                       }).show();
        }


        // Held as Object and released in release(), which is why release checks it with
        // instanceof.
        surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        DebugLogger.log(TAG, "init surface " + surfaceTexture);


        tasks = new ArrayList<> ();
        // Each task's index decides its round and native slot; see CalcTask.
        for (int i = 0; i < TASK_COUNT; i++) {
            tasks.add(new CalcTask(i));
        }

        // default parameters of the native calculation
        fftwSuport.fftFloat(0.0075f, 0, 0);
        fftwSuport.fftFloat(0.0f, 2000, 1);
        fftwSuport.fftFloat(0.0f, 0, 2);
        fftwSuport.fftFloat(1.3384f, 0, 3);
        fftwSuport.fftFloat( 2.8842f, 0, 4);


        // 20 corresponds to the first round's slots 0-19. imgTest later calls Init(1) and uses
        // only slot 0.
        fftwSuport.Init(20);
        DebugLogger.log(TAG, "init param 20");

        TripleUsbListener usbListener = new TripleUsbListener(this);
        mUSBMonitor = new USBMonitor(this.context, usbListener);
        mUSBMonitor.register();

        TripleFrameListener frameListener = new TripleFrameListener(this);
        // Frames arrive at TripleFrameListener at 160x120.
        cameraHandler = UVCCameraHandler.createHandler((Activity) this.context, WIDTH, HEIGHT, frameListener);

    }


    public void setCallback(RefractionTripleCallBack callBack) {
        callback = callBack;
    }


    /**
     * These camera helpers return 0, or false, when no camera handler exists, for example after
     * release.
     */
    private int setCameraValue(final int size, final int key) {
        return cameraHandler != null ? this.cameraHandler.setValue(size, key) : 0;

    }


    private int getCameraValue(final int size) {
        return cameraHandler != null ? this.cameraHandler.getValue(size) : 0;

    }

    private int resetCameraValue(final int size) {
        return cameraHandler != null ? this.cameraHandler.resetValue(size) : 0;

    }

    private boolean isCameraOpened() {
        return cameraHandler != null && this.cameraHandler.isOpened();
    }

    void scheduleDeviceRequest(UsbDevice device) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The permission task runs 500 ms later.
        new Handler().postDelayed(new TriplePermissionTask(this, device), 500L);
    }


    /**
     * Writes 1 or 0 to the hue control. Exceptions are logged and swallowed, because an uncaught
     * exception would end the warning Timer's thread.
     */
    void setHueValue(boolean b) {
        try {
            int val = b ? 1 : 0;
            int v = cameraHandler != null ? cameraHandler.setValue(UVCCamera.PU_HUE, val) : 0 ;
            DebugLogger.log(TAG, "HUE VALUE SET:" + val + ", GET:" + v);
        }catch (Exception e) {
            DebugLogger.log(TAG, "HUE VALUE SET Error: " + e.getMessage());
        }
    }



    private boolean  isSupported(int flag) {
        return cameraHandler != null && cameraHandler.checkSupportFlag(flag);
    }


    /**
     * Clears the measurement flags, ends the pulse timer and the hue, then posts MSG_CANCEL. The
     * I/O poll timer keeps running.
     */
    final void stopMeasure() {
        waitCount = 0;
        warning = false;
        running = false;
        stopWarning();
        handler.sendEmptyMessage(RefractionTriple.MSG_CANCEL);
    }

    void requestUsbPermission(UsbDevice device) {
        DebugLogger.log(TAG,"* ^-^ requestPermission #? " + device);
        String productName = device.getProductName();
        DebugLogger.log(TAG, "requestPermission: " + productName);
        String serialNumber = device.getSerialNumber();
        int productId = device.getProductId();
        int vendorId = device.getVendorId();
        DebugLogger.log(TAG, "********** ^-^ o. " + PRODUCT_ID + ", " + VENDOR_ID + ", v. " + productId + ", " + vendorId + ":" + serialNumber);
        // Reports the status to the app before asking the USB monitor for access.
        handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "request Permission"));
        if (mUSBMonitor != null) {
            mUSBMonitor.requestPermission(device);
        }
    }

    private void requestFirstDevicePermission() {
        DebugLogger.log(TAG,"* ^-^ requestPermission #? ");

        if (mUSBMonitor == null) return;

        // When there are no devices, next() throws NoSuchElementException; it is logged, device
        // stays null and "not found device" is reported.
        UsbDevice device = null;
        Iterator<UsbDevice> devices = mUSBMonitor.getDevices();
        try {
            device = devices.next();
        }catch (Exception e) {
            Log.i(TAG, e.getMessage()+"");
        }

        if (device == null) {
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "not found device"));
            return;
        }

        int productId = device.getProductId();
        int vendorId = device.getVendorId();
        DebugLogger.log(TAG, "********** ^-^ o. " + PRODUCT_ID + ", " + VENDOR_ID + ", v. " + productId + ", " + vendorId);
        handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "request Permission"));
        if (mUSBMonitor != null) {
            mUSBMonitor.requestPermission(device);
        }
    }

    /**
     * 写入存储权限
     */
    private void requestStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Runtime permissions exist only from API 23. Only write access is requested, with request
        // code 1, and the answer goes to the Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }




    /**
     * Polls every 100 ms after a 600 ms delay. A cancelled Timer or task cannot be reused, so
     * stopListenIo nulls both and this method creates fresh ones. Calling it twice without
     * stopping schedules the same task again, and Timer throws IllegalStateException.
     */
    final void startListenIo () {
        DebugLogger.log(TAG, "== start Listen IO State");
        if (ioTimer == null) {
            ioTimer = new Timer();
        }

        if (ioTask == null) {
            ioTask = new IoPollTask(this);
        }

        if (ioTimer != null) {
            ioTimer.schedule(ioTask, 600, 100);
        }
    }

    /**
     * First pulse after 100 ms, then every 1500 ms. The same fresh-object rule as in startListenIo
     * applies, paired with stopWarning.
     */
    private void startWarning() {
        if (warningTimer == null) {
            warningTimer = new Timer();
        }

        if (warningTask == null) {
            warningTask = new IoWarningTask(this);
        }

        if (warningTimer != null) {
            warningTimer.schedule(warningTask, 100, 1500);
        }
    }



    final void stopListenIo() {
        DebugLogger.log(TAG, "== stop Listen IO State");
        // After this reset the next start needs 10 ticks before a press counts.
        ioCounter = 0;
        if (this.ioTimer != null) {
            this.ioTimer.cancel();
            this.ioTimer = null;
        }

        if (this.ioTask != null) {
            this.ioTask.cancel();
            this.ioTask = null;
        }
    }

    final void stopWarning() {
        if (this.warningTimer != null) {
            this.warningTimer.cancel();
            this.warningTimer = null;
        }

        if (this.warningTask != null) {
            this.warningTask.cancel();
            this.warningTask = null;
        }
        DebugLogger.log(TAG, "stopWaring");
        // Hue is written as 0 last, so the control ends low whether or not a pulse was under way.
        setHueValue(false);
    }

    /**
     * Returns the brightness value when the camera is open, -2 when it is closed or absent, and -3
     * if the read throws. IoPollTask treats only 0 as a press.
     */
    final int getIoStatus() {
        try {
            if (this.isCameraOpened()) {
                return this.cameraHandler.getValue(UVCCamera.PU_BRIGHTNESS);
            }
        } catch (Exception e) {
            DebugLogger.log(TAG, "Get IO: " + e.getMessage());
            return -3;
        }
        return -2;
    }

    /**
     * A press while running cancels; otherwise it starts a new measurement.
     */
    final void onButtonClicked() {
        DebugLogger.log(TAG, "onButtonClicked: " + running);
        if (this.running) {
            stopMeasure();
        } else {
            startMeasure();
        }

    }

    /**
     * Arms the flags and the warning pulse, then posts MSG_START. The outcome comes later from the
     * ResultCollectors.
     */
    private void startMeasure() {
        running = true;
        waitCount = 0;
        warning = true;
        startWarning();
        handler.sendEmptyMessage(RefractionTriple.MSG_START);
    }

    /**
     * Reads one round's native result, with index 1-3 selecting the round. Round 3 also builds
     * Result objects from all three arrays, posts them as MSG_RESULT and clears running.
     */
    private class ResultCollector implements Runnable {

        private int index;

        ResultCollector (int idx) {
            this.index = idx;
        }

        @Override
        public void run() {
            if (index == 1) {
                // GetResult is read as S, C, A, DM1, DM2. S and C are quantized to 0.25 steps, A
                // is kept raw, and DM1 and DM2 are only logged.
                float[] floats = fftwSuport.GetResult(childModeEnabled);
                DebugLogger.log(TAG, "GetResult 1 S:" + floats[0] + ", " +
                        "C:" + floats[1] + ", A:" + floats[2] + ", DM1:" + floats[3] + ", DM2:" + floats[4]);
                firstResult[0] = RefractionUtils.quantize(floats[0], 0.25f);
                firstResult[1] = RefractionUtils.quantize(floats[1], 0.25f);
                firstResult[2] = floats[2];
            }else if (index == 2) {
                float[] floats = fftwSuport.GetResult(childModeEnabled);
                DebugLogger.log(TAG, "GetResult 2 S:" + floats[0] + ", " +
                        "C:" + floats[1] + ", A:" + floats[2] + ", DM1:" + floats[3] + ", DM2:" + floats[4]);
                secondResult[0] = RefractionUtils.quantize(floats[0], 0.25f);
                secondResult[1] = RefractionUtils.quantize(floats[1], 0.25f);
                secondResult[2] = floats[2];
            }else if (index == 3) {
                float[] floats = fftwSuport.GetResult(childModeEnabled);
                DebugLogger.log(TAG, "GetResult 3 S:" + floats[0] + ", " +
                        "C:" + floats[1] + ", A:" + floats[2] + ", DM1:" + floats[3] + ", DM2:" + floats[4]);
                thirdResult[0] = RefractionUtils.quantize(floats[0], 0.25f);
                thirdResult[1] = RefractionUtils.quantize(floats[1], 0.25f);
                thirdResult[2] = floats[2];

                // Rounds 1 and 2 are read from the shared arrays; on the single-thread executor
                // their collectors have already finished if they were submitted earlier.
                List<Result> results= new ArrayList<>(3);
                results.add(RefractionUtils.toResult(firstResult));
                results.add(RefractionUtils.toResult(secondResult));
                results.add(RefractionUtils.toResult(thirdResult));

                handler.sendMessage(Message.obtain(handler, RefractionTriple.MSG_RESULT, results));
                // Cleared only after posting, so a press before this point cancels rather than
                // starts.
                running = false;
            }
        }
    }

    /**
     * One calculation step on its pixel buffer. Indices 0-19, 20-24 and 25-29
     * form three rounds; the last step of each round collects that round's result.
     */
    class CalcTask implements Runnable {

        /**
         * One 160x120 frame: 19200 pixels.
         */
        int[] pixels = new int[19200];

        private int index;

        CalcTask (int idx) {
            this.index = idx;
        }

        @Override
        public void run() {
            // Example: index 22 belongs to round two and uses native slot 22 - 20 = 2; index 27
            // belongs to round three and also uses slot 2.
            if (index <= 19) {
                fftwSuport.CalculateResult(pixels, index);
                DebugLogger.log(TAG, "----------TaskCalc end " + index);
            } else if (index <= 24) {
                fftwSuport.CalculateResult(pixels, index - 20);
                DebugLogger.log(TAG, "----------TaskCalc end " + (index - 20));
            } else if (index <= 29) {
                fftwSuport.CalculateResult(pixels, index - 25);
                DebugLogger.log(TAG, "----------TaskCalc end " + (index - 25));
            }

            // The last step of a round queues its collector on the executor instead of running it
            // on this thread.
            if (index == 19) {
                executor.execute(new ResultCollector(1));
            } else if (index == 24) {
                executor.execute(new ResultCollector(2));
            } else if (index == 29) {
                executor.execute(new ResultCollector(3));
            }
        }
    }

    /**
     * The same native call that sets the constructor's defaults, so callers can replace them.
     */
    public void setParam (float value, int index, int type) {
        fftwSuport.fftFloat(value, index, type);
    }

    public String getDeviceID () {
        return deviceId;
    }


    /**
     * Persists the id under the same key the constructor reads and the dialog writes.
     */
    public void setDeviceID (String id) {
        this.deviceId = id;
        SharedPreferences sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("P25446V3141", id).apply();
    }

    /**
     * Passed to every GetResult call, imgTest included.
     */
    public void childMode(boolean b) {
        Log.d(TAG, "setChildMode " + b);
        this.childModeEnabled = b;
    }

    /**
     * The timers are stopped before the camera is released, and fields are nulled so a repeated
     * call skips what is already gone. After executor.shutdown, collectors already queued still
     * run, but queueing a new one throws RejectedExecutionException.
     */
    public void release() {
        stopWarning();
        stopListenIo();
        if (this.cameraHandler != null) {
            this.cameraHandler.release();
            this.cameraHandler = null;
        }

        if (this.mUSBMonitor != null) {
            this.mUSBMonitor.destroy();
            this.mUSBMonitor = null;
        }

        // instanceof is also false for null, so a second release skips this step.
        if (this.surfaceTexture instanceof SurfaceTexture) {
            ((SurfaceTexture) this.surfaceTexture).release();
            this.surfaceTexture = null;
        }
        executor.shutdown();
    }

    /**
     * Offline check: runs the native calculation on 21 stored bitmaps, logs rounded values and
     * writes the raw values to one text file per image.
     */
    public void imgTest() {
        fftwSuport.Init(1);
        // dt runs from -10 to 10: i = 0 gives -10.bmp, i = 10 gives 0.bmp, and i = 15 gives
        // +5.bmp.
        for (int i = 0; i < 21; i++) {
            int dt = i - 10;
            String imgName = dt > 0 ? "+" + dt + ".bmp" : dt + ".bmp";
            String fn = Environment.getExternalStorageDirectory().getPath() + "/xxx-680/" + imgName;
            Log.i(TAG, "IMG_Test filePath: " + fn);
            int[] pixels = new int[19200];

            FileStorage.loadImagePixels(fn, pixels);

            // Uses only slot 0, in line with Init(1) above.
            for (int j = 0; j < 1; j++) {
               fftwSuport.CalculateResult(pixels, j);
            }

            float[] res = fftwSuport.GetResult(childModeEnabled);
            Log.i(TAG, "GetResult: " + res[0] + "," + res[1] + "," + res[2] + "," + res[3]);

            int[] RE = new int[3];

            // Rounds to the nearest 25 hundredths, halves away from zero, by shifting 12.5 toward
            // the sign before the int cast truncates. For res[0] = -1.13: (-113 - 12.5) / 25 =
            // -5.02, truncated to -5, giving -125, logged as -1.25.
            if (res[0] < 0) {
                RE[0] = (int) ((res[0] * 100 - 12.5) / 25.0) * 25;
            }else{
                RE[0] = (int) ((res[0] * 100 + 12.5) / 25.0) * 25;
            }

            if (res[1] < 0){
                RE[1] = (int) ((res[1] * 100 - 12.5) / 25.0) * 25;
            }else{
                RE[1] = (int) ((res[1] * 100 + 12.5) / 25.0) * 25;
            }
            RE[2] = (int) res[2];

            // When the cylinder rounds to 0, the logged axis is replaced by -1.
            if (RE[1] == 0){
                RE[2] = -1;
            }


            Log.i(TAG, "[ S: "+ RE[0]/ 100.00 +", C: "+ RE[1]/ 100.00 +", A: "+ RE[2]+" ]");

            // The file receives the unrounded res values, not RE.
            FileStorage.writeText(imgName + "[ S: "+ res[0] +", C: "+ res[1] +", A: "+ res[2]+" ]", dt > 0 ? "+" + dt + ".txt" : dt + ".txt", false );
        }
    }


}
