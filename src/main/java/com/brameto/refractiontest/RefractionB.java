/*
 * Runs refraction measurements from a USB camera and reports them as Handler messages. The
 * constructor reads parameter and lens files into fftwSuport, builds one FrameData per lens,
 * registers a USBMonitor and creates a camera handler whose frames go to RefractionBFrameCallback.
 * onButtonClicked toggles a run: a looping beep, a hue flag written to the camera, and a start or
 * stop message. ResultTask averages the lenses whose status is 0, posts the result and, in mode 1,
 * queues SaveDataTask on the single-thread executor. Two Timers drive periodic tasks, and release
 * frees every resource in turn.
 */
package com.brameto.refractiontest;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.Message;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RefractionB {
    /**
     * Passed to createHandler; FrameData sizes its buffer with the literal 640 * 480, so changing
     * these does not resize it.
     */
    private static final int CAMERA_WIDTH = 640;
    private static final int CAMERA_HEIGHT = 480;

    static final String TAG = "RefractionB";
    private static final int PRODUCT_ID = 25446; //USB product id of the UVC camera
    private static final int VENDOR_ID = 3141; //USB vendor ID of the UVC camera
    private static final int MSG_INIT_STATUS = 0;
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_COMPLETE = 3;
    private static final int MSG_RESULT = 4;
    private static final int MSG_ERROR = 5;

    /**
     * Held as Object, so release checks instanceof before calling SurfaceTexture.release.
     */
    Object surfaceTexture;
    private Context context;
    private USBMonitor usbMonitor;
    UVCCameraHandler cameraHandler;

    private SoundPool soundPool;
    private int soundId;
    private int streamId;

    boolean alarmActive;
    /**
     * Volatile, so a write made on one thread, such as by ResultTask, is seen by onButtonClicked
     * on another.
     */
    volatile boolean running;
    int warningCount;
    int ioPollCount;
    int counter;

    int lensCount = 1;
    private int mode = 0;

    /**
     * resultAvg writes oldAvgData, and newAvgData is derived from it; the getters hand out these
     * same arrays, which are overwritten by each result.
     */
    private float[] oldAvgData = new float[3];
    private float[] newAvgData = new float[3];
    /**
     * One entry per lens, indexed 0 to lensCount-1; stays null if the constructor returns early.
     */
    ArrayList<FrameData> frames;
    /**
     * A single thread, so queued SaveDataTask runs write their files one after another.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Created lazily and set back to null on stop, so the next start builds a fresh Timer and
     * task.
     */
    private Timer warningTimer = null;
    private TimerTask warningTask = null;

    private Timer ioTimer = null;
    private TimerTask ioTask = null;

    RefractionCallBack callback = null;

    /**
     * Built with no Looper argument, so the owner must be created on a thread with a Looper, and
     * messages run there. RefractionBHandler reads the codes its tasks and listeners send (0 init,
     * 1 start, 2 cancel, 3 complete, 4 result, 5 error).
     */
    final Handler handler = new RefractionBHandler(this);


    /**
     * Order matters: loadParams sets lensCount before initLenses builds frames. If either step
     * fails, the constructor returns early with no sound, USB monitor or camera handler, and the
     * failure reaches the caller only as an init-status message. context must be an Activity for
     * the cast below.
     */
    public RefractionB(Context context) {
        this.context = context;
        // Created first, so release can free it even after an early return.
        surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        if (!loadParams()) {
            return;
        }
        if (!initLenses()) {
            return;
        }
        loadBeepSound();
        USBMonitor.OnDeviceConnectListener listener = new RefractionBUsbListener(this);
        usbMonitor = new USBMonitor(context, listener);
        usbMonitor.register();
        RefractionBFrameCallback frameCallback = new RefractionBFrameCallback(this);
        cameraHandler = UVCCameraHandler.createHandler((Activity) context, CAMERA_WIDTH, CAMERA_HEIGHT, frameCallback);
    }

    /**
     * The reverse of startAlarm: counter reset, sound stopped, hue cleared, then MSG_STOP posted.
     */
    final void stopAlarm() {
        counter = 0;
        alarmActive = false;
        running = false;
        stop_voice();
        setHue(false);
        handler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * param.ini needs at least 8 lines: six floats, then lensCount and mode. conf.ini needs at
     * least 6 floats. Extra lines are ignored, and a non-numeric line throws NumberFormatException
     * out of the constructor.
     */
    private boolean loadParams() {
        ArrayList<String> param = FileStorage.readAllLines("param.ini");
        int size = param.size();
        if (size < 8) {
            DebugLogger.log(TAG, "param size:" + size);
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "param.ini error"));
            return false;
        }
        for (String x : param) {
            DebugLogger.log(TAG, "param:" + x);
        }

        ArrayList<String> conf = FileStorage.readAllLines("conf.ini");
        int confSize = conf.size();
        if (confSize < 6) {
            DebugLogger.log(TAG, "conf size:" + confSize);
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "conf.ini error"));
            return false;
        }
        for (String x : conf) {
            DebugLogger.log(TAG, "conf:" + x);
        }

        float[] config = new float[12];
        config[0] = Float.parseFloat(param.get(0));
        config[1] = Float.parseFloat(param.get(1));
        config[2] = Float.parseFloat(param.get(2));
        config[3] = Float.parseFloat(param.get(3));
        config[4] = Float.parseFloat(param.get(4));
        config[5] = Float.parseFloat(param.get(5));
        this.lensCount = Integer.parseInt(param.get(6));
        this.mode = Integer.parseInt(param.get(7));

        config[6] = Float.parseFloat(conf.get(0));
        config[7] = Float.parseFloat(conf.get(1));
        config[8] = Float.parseFloat(conf.get(2));
        config[9] = Float.parseFloat(conf.get(3));
        config[10] = Float.parseFloat(conf.get(4));
        config[11] = Float.parseFloat(conf.get(5));

        fftwSuport.classInit(config, config.length);
        return true;
    }

    private boolean initLenses() {
        ArrayList<String> lensArray = FileStorage.readLines("lensarray.ini", 2);
        if (lensArray.size() < 2) {
            DebugLogger.log(TAG, "lensarray size:" + lensArray.size());
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "lensarray.ini error"));
            return false;
        }
        int x = Integer.parseInt(lensArray.get(0));
        int y = Integer.parseInt(lensArray.get(1));
        DebugLogger.log(TAG, "lensarray x:" + x + ", y:" + y);
        float[] lensCoorX = new float[x * y];
        float[] lensCoorY = new float[x * y];

        ArrayList<String> lenscoor = FileStorage.readAllLines("lenscoor.ini");
        int coorCount = lenscoor.size();
        if (coorCount < x * 2 * y) {
            DebugLogger.log(TAG, "lenscoor size:" + coorCount);
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "lenscoor.ini error"));
            return false;
        }
        for (int i = 0; i < x * y; i++) {
            lensCoorX[i] = Float.parseFloat(lenscoor.get(i * 2));
            lensCoorY[i] = Float.parseFloat(lenscoor.get(i * 2 + 1));
        }
        DebugLogger.log(TAG, "initCoor x:" + x + ", y:" + y + ", " + lensCoorX[0] + ", " + lensCoorY[0]);
        fftwSuport.initCoor(x, y, lensCoorX, lensCoorY);

        frames = new ArrayList<>();
        for (int i = 0; i < lensCount; ++i) {
            frames.add(new FrameData(i));
        }
        return true;
    }


    /**
     * Posts a status text that shows the expected product and vendor ids beside those of the
     * device, then asks USBMonitor for access, which shows the system dialog.
     */
    void requestUsbPermission(UsbDevice controlBlock) {
        DebugLogger.log(TAG, "* ^-^ requestPermission #? ");
        String deviceName = controlBlock.getSerialNumber();
        int pid = controlBlock.getProductId();
        int vid = controlBlock.getVendorId();
        DebugLogger.log(TAG, "********** ^-^ :" + deviceName);
        handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "o. " + PRODUCT_ID + ", " + VENDOR_ID + ", v. " + pid + ", " + vid));

        if (usbMonitor != null) {
            usbMonitor.requestPermission(controlBlock);// cause system show permission dialog
        }
    }

    void scheduleDevicePermission(UsbDevice device) {
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread;
        // the attach task runs there after 500 ms.
        new Handler().postDelayed(new RefractionBAttachTask(this, device), 500);
    }

    /**
     * The helpers below treat a missing camera handler as unsupported, or as a value of 0.
     */
    private boolean isCameraOpened() {
        return cameraHandler != null && cameraHandler.isOpened();
    }

    private boolean isSupported(final int bit) {
        return (cameraHandler != null) && cameraHandler.checkSupportFlag(bit);
    }

    private int getCameraValue(final int bit) {
        return (cameraHandler != null) ? cameraHandler.getValue(bit) : 0;
    }

    private int setCameraValue(final int bit, final int val) {
        return (cameraHandler != null) ? cameraHandler.setValue(bit, val) : 0;
    }

    private int resetCameraValue(final int bit) {
        return (cameraHandler != null) ? cameraHandler.resetValue(bit) : 0;
    }

    /**
     * Writes 1 or 0 to camera control 0x80000004. Exceptions are caught and logged so that
     * stopAlarm, stopWarning and release carry on.
     */
    void setHue(boolean b) {
        try {
            int purpleVal = 0;
            if (cameraHandler != null) {
                purpleVal = cameraHandler.setValue(0x80000004, b ? 0x01 : 0x00);
            }
            DebugLogger.log(TAG, "HUE VALUE SET:" + (b ? 0x01 : 0x00) + ", GET:" + purpleVal);
        } catch (Exception e) {
            DebugLogger.log(TAG, "HUE VALUE SET Error: " + e.getMessage());
        }
    }

    private void loadBeepSound() {
        // Without beep.ogg, soundPool stays null and play_voice, stop_voice and releaseSoundPool
        // do nothing.
        if (FileStorage.fileExists(FileStorage.baseDir + "beep.ogg")) {
            try {
                final Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
                final Field STREAM_SYSTEM_ENFORCED = audioSystemClass.getDeclaredField("STREAM_SYSTEM_ENFORCED");
                final int STREAM_SYSTEM_ENFORCED_ = STREAM_SYSTEM_ENFORCED.getInt(null);
            } catch (Exception e) {
            }
            soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
            // SoundPool loads asynchronously, so a play call made before loading finishes may
            // produce no sound.
            soundId = soundPool.load(FileStorage.baseDir + "beep.ogg", 1);
        }
    }

    private void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Sets running before posting MSG_START, so a second button press stops the run.
     */
    private void startAlarm() {
        counter = 0;
        running = true;
        alarmActive = true;
        play_voice();
        setHue(true);
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * Returns the camera's 0x80000001 value, -2 when no camera is open, or -3 when the read
     * throws.
     */
    final int readIoState() {
        try {
            if (isCameraOpened()) {
                return cameraHandler.getValue(0x80000001);
            } else {
                return -2;
            }
        } catch (Exception e) {
            DebugLogger.log(TAG, "Get IO: " + e.getMessage());
            return -3;
        }
    }

    /**
     * The first poll comes 600 ms after this call, then every 100 ms. Call stopListenIO before
     * starting again, since Timer rejects a task that is already scheduled.
     */
    final void startListenIO() {
        DebugLogger.log(TAG, "IO startListenIOState");
        if (ioTimer == null)
            ioTimer = new Timer();
        if (ioTask == null)
            ioTask = new IoWatchdogTask(this);
        if (ioTimer != null) {
            ioTimer.schedule(ioTask, 600, 100); // polling every 100ms
        }
    }

    /**
     * Runs RefractionBPulseTask every 1500 ms after a 100 ms delay; the same stop-before-restart
     * rule applies.
     */
    private void startWarningPoll() {
        if (warningTimer == null)
            warningTimer = new Timer();

        if (warningTask == null)
            warningTask = new RefractionBPulseTask(this);

        if (warningTimer != null) {
            warningTimer.schedule(warningTask, 100, 1500);
        }
    }

    /**
     * Cancels both the Timer and the task and nulls them, so startListenIO can create fresh ones.
     */
    final void stopListenIO() {
        DebugLogger.log(TAG, "IO stopListenIOState");
        ioPollCount = 0;
        if (ioTimer != null) {
            ioTimer.cancel();
            ioTimer = null;
        }
        if (ioTask != null) {
            ioTask.cancel();
            ioTask = null;
        }
    }

    private void stopWarning() {
        if (warningTimer != null) {
            warningTimer.cancel();
            warningTimer = null;
        }
        if (warningTask != null) {
            warningTask.cancel();
            warningTask = null;
        }
        DebugLogger.log(TAG, "stopWaring");
        setHue(false);
    }

    public float[] getNewAvgData() {
        return newAvgData;
    }

    public float[] getOldAvgData() {
        return oldAvgData;
    }

    /**
     * Toggles on running alone, so a run that ResultTask has ended begins again on the next press.
     */
    public void onButtonClicked() {
        DebugLogger.log(TAG, "onButtonClicked: " + running);
        if (running) {
            stopAlarm();
        } else {
            startAlarm();
        }
    }

    public void play_voice() {
        if (soundPool != null) {
            // Volumes 0.1 on both channels, priority 1, loop -1 to repeat until stopped, rate 1.0.
            // streamId is kept for stop_voice.
            streamId = soundPool.play(soundId, 0.1f, 0.1f, 1, -1, 1.0f);
        }
    }

    /**
     * setHue runs before the camera handler is released and nulled, because it writes through it.
     * shutdown lets any queued SaveDataTask finish, and fftwSuport.classFree runs last.
     */
    public void release() {
        releaseSoundPool();
        setHue(false);
        stopListenIO();
        if (cameraHandler != null) {
            cameraHandler.release();
            cameraHandler = null;
        }
        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }
        if (surfaceTexture instanceof SurfaceTexture) {
            ((SurfaceTexture) surfaceTexture).release();
        }
        executor.shutdown();
        fftwSuport.classFree();
    }

    public void setCallback(RefractionCallBack callback) {
        this.callback = callback;
    }

    public void stop_voice() {
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
    }

    /**
     * status starts at -1, and only entries with status 0 are used by ResultTask. values holds the
     * three numbers logged as S, C and A.
     */
    class FrameData {
        int index;
        byte[] frameData = new byte[640 * 480];
        float[] values = new float[3];
        int status = -1;

        FrameData(int index) {
            this.index = index;
        }
    }

    /**
     * Packs the usable lenses to the front of s, c and a, and passes count so that resultAvg reads
     * only that prefix. With lensCount 3 and statuses 0, -1, 0, s is [v0, v2, 0] and count is 2.
     * The result is then quantized, converted, posted as MSG_RESULT, and running is cleared.
     */
    class ResultTask implements Runnable {

        @Override
        public void run() {
            float[] s = new float[lensCount];
            float[] c = new float[lensCount];
            float[] a = new float[lensCount];
            int count = 0;
            for (int i = 0; i < lensCount; i++) {
                FrameData frameData = frames.get(i);
                if (frameData.status == 0) {
                    s[count] = frameData.values[0];
                    c[count] = frameData.values[1];
                    a[count] = frameData.values[2];
                    count++;
                }
            }
            DebugLogger.log(TAG, "GetResult count: " + count);
            fftwSuport.resultAvg(oldAvgData, s, c, a, count);
            DebugLogger.log(TAG, "GetResult old: " + oldAvgData[0] + "," + oldAvgData[1] + "," + oldAvgData[2]);
            RefractionUtils.quantizeToQuarter(newAvgData, oldAvgData);
            DebugLogger.log(TAG, "GetResult new: " + newAvgData[0] + "," + newAvgData[1] + "," + newAvgData[2]);
            Result result = RefractionUtils.toResult(newAvgData);
            handler.sendMessage(Message.obtain(handler, MSG_RESULT, result));
            running = false;
            if (mode == 1) {
                executor.execute(new SaveDataTask());
            }
        }
    }

    /**
     * Each lens i writes i.raw and i.txt into a folder named by the yyyy_MM_dd_HH_mm_ss pattern.
     * Two saves within one second get the same folder name.
     */
    private class SaveDataTask implements Runnable {

        @Override
        public void run() {
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            String fileName = timeFormat.format(new Date());
            for (int i = 0; i < lensCount; i++) {
                FrameData frame = frames.get(i);
                FileStorage.writeBytes(frame.frameData, fileName + "/" + i + ".raw");
                FileStorage.writeText("S:" + frame.values[0] + ", C" + frame.values[1] + ", A" + frame.values[2] + ", result: " + frame.status, fileName + "/" + i + ".txt", false);
            }
        }
    }
}
