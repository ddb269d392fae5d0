/*
 * Runs a refraction measurement from a USB camera: the constructor reads calibration values from
 * param.ini, conf.ini, lensarray.ini and lenscoor.ini, passes them to the native fftwSuport
 * library, then sets up the beep sound, USB monitoring and a 640x480 camera handler. Each CalcTask
 * holds one frame's pixels and runs the native calcRefraction on a transposed copy; the task with
 * the last index queues an AverageTask on resultExecutor. That task averages the successful
 * results into oldResult, quantizes them into newResult and posts MSG_RESULT to handler. The
 * volatile running flag is shared between the UI side and the worker threads.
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
import android.util.Log;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RefractionA {
    static final String TAG = "RefractionA";

    /**
     * Frame size used for the camera handler, every CalcTask pixel buffer and the saved raw files.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private static final int TARGET_VENDOR_ID = 0x0c45;
    private static final int TARGET_PRODUCT_ID = 0x6366;

    // 用来发消息传给Handler UI
    private static final int MSG_INIT_STATUS = 0;
    /**
     * Codes sent to handler so that UI work happens on the handler's thread instead of on the
     * executors or timers.
     */
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_COMPLETE = 3;
    private static final int MSG_RESULT = 4;
    private static final int MSG_ERROR = 5;

    // 计算任务的个数
    int frameCount = 1;
    // 为1时保存图像数据到本地文件
    private int calcMode = 0;
    /**
     * oldResult takes the raw averaged values and newResult their quantized form; both arrays are
     * reused across runs, and newData and oldData return them directly.
     */
    private float[] oldResult = new float[3];
    private float[] newResult = new float[3];

    private Context context;
    private USBMonitor usbMonitor;
    UVCCameraHandler cameraHandler;
    private Timer warningTimer = null;
    private TimerTask warningTask = null;
    private SoundPool soundPool = null;
    private int soundId;
    private int streamId;
    int unusedState = 0;
    int ioState = 0;
    int ioCounter = 0;

    private Timer ioTimer = null;
    private TimerTask ioTask = null;

    // 只要程序在做事情，这个flag就标记为真
    volatile boolean running = false;
    // 是否在播放声音
    boolean voiceOn = false;
    // 计算线程池
    ExecutorService calcExecutor = Executors.newSingleThreadExecutor();
    // 结果线程池
    private ExecutorService resultExecutor = Executors.newSingleThreadExecutor();
    // 回调接口
    RefractionCallBack callback = null;
    // UI Handler
    final Handler handler = new RefractionAHandler(this);
    // 摄像头图像数据存取
    Object surfaceTexture;
    /**
     * One CalcTask per frame, indexed 0 to frameCount - 1; AverageTask and SaveFramesTask read
     * them by index.
     */
    ArrayList<CalcTask> tasks;

    /**
     * If a config file is short, the constructor posts MSG_INIT_STATUS with the file name and
     * returns at once, so the steps after that point (tasks, native init, lens coordinates, sound,
     * USB and camera) are not done.
     */
    public RefractionA(Context context) {
        this.context = context;
        surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        ArrayList<String> paramList = FileUtils.readAllLines("param.ini");
        int size = paramList.size();
        float[] param = new float[12];
        // param.ini needs at least 8 lines: six floats followed by the integers frameCount and
        // calcMode.
        if (paramList.size() < 8) {
            LogUtil2.log(TAG, "param size:" + size);
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "param.ini error"));
            return;
        }
        for (int i = 0; i < size; i++) {
            LogUtil2.log(TAG, "param:" + paramList.get(i));
        }
        ArrayList<String> confList = FileUtils.readAllLines("conf.ini");
        size = confList.size();
        // conf.ini needs at least 6 float lines, which fill param[6] to param[11], so the native
        // library always gets 12 values.
        if (confList.size() < 6) {
            LogUtil2.log(TAG, "conf size:" + size);
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "conf.ini error"));
            return;
        }
        for (int i = 0; i < size; i++) {
            LogUtil2.log(TAG, "conf:" + confList.get(i));
        }
        param[0] = Float.parseFloat(paramList.get(0));
        param[1] = Float.parseFloat(paramList.get(1));
        param[2] = Float.parseFloat(paramList.get(2));
        param[3] = Float.parseFloat(paramList.get(3));
        param[4] = Float.parseFloat(paramList.get(4));
        param[5] = Float.parseFloat(paramList.get(5));
        // frameCount sets both how many CalcTasks are created and how many results AverageTask
        // averages.
        frameCount = Integer.parseInt(paramList.get(6));
        calcMode = Integer.parseInt(paramList.get(7));
        param[6] = Float.parseFloat(confList.get(0));
        param[7] = Float.parseFloat(confList.get(1));
        param[8] = Float.parseFloat(confList.get(2));
        param[9] = Float.parseFloat(confList.get(3));
        param[10] = Float.parseFloat(confList.get(4));
        param[11] = Float.parseFloat(confList.get(5));
        // 创建计算任务
        tasks = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            tasks.add(new CalcTask(i));
        }
        // 纯粹的初始化动态库
        fftwSuport.classInit(param, 12);
        // 初始化lens矩阵
        ArrayList<String> lensList = FileUtils.readLines("lensarray.ini", 2);
        // lensarray.ini gives the grid size as two integer lines, x first and then y.
        if (lensList.size() < 2) {
            LogUtil2.log(TAG, "lensarray size:" + lensList.size());
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "lensarray.ini error"));
            return;
        }
        int lensX = Integer.parseInt(lensList.get(0));
        int lensY = Integer.parseInt(lensList.get(1));
        LogUtil2.log(TAG, "lensarray x:" + lensX + ", y:" + lensY);
        int count = lensX * lensY;
        float[] lensXaxis = new float[count];
        float[] lensYaxis = new float[count];
        lensList = FileUtils.readAllLines("lenscoor.ini");
        if (lensList.size() < lensX * 2 * lensY) {
            LogUtil2.log(TAG, "lenscoor size:" + lensList.size());
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "lenscoor.ini error"));
            return;
        }
        for (int i = 0; i < count; i++) {
            lensXaxis[i] = Float.parseFloat(lensList.get(2 * i));
            lensYaxis[i] = Float.parseFloat(lensList.get(2 * i + 1));
        }
        LogUtil2.log(TAG, "initCoor x:" + lensX + ", y:" + lensY + ", " + lensXaxis[0] + ", " + lensYaxis[0]);
        fftwSuport.initCoor(lensX, lensY, lensXaxis, lensYaxis);
        // 加载warning声音
        loadBeepSound();
        // 设置usb设备监听器
        final RefractionAUsbListener listener = new RefractionAUsbListener(this);
        usbMonitor = new USBMonitor(this.context, listener);
        usbMonitor.register();
        // 摄像头相关的东西
        final RefractionAFrameCallback callback = new RefractionAFrameCallback(this);
        // The context is cast to Activity, so this class must be built with an Activity or the
        // cast throws.
        cameraHandler = UVCCameraHandler.createHandler((Activity) this.context, WIDTH, HEIGHT, callback);
    }

    /**
     * Returns 0 when there is no camera handler instead of throwing; resetCameraValue,
     * getCameraValue and isFlagSupported follow the same pattern.
     */
    private int setCameraValue(int what, int value) {
        return cameraHandler != null ? cameraHandler.setValue(what, value) : 0;
    }

    // 延迟500ms后处理连接的设备
    void requestPermissionDelayed(UsbDevice device) {
        // A Handler created here posts to the calling thread's looper, so the attach task runs on
        // that thread 500 ms later.
        new Handler().postDelayed(new RefractionAAttachTask(this, device), 500);
    }

    void setHue(boolean isOn) {
        try {
            // Any exception from the camera is caught and logged, so callers such as stop and
            // release can call setHue without guarding it.
            int result = cameraHandler != null ? cameraHandler.setValue(-0x7ffffffc, isOn ? 1 : 0) : 0;
            LogUtil2.log(TAG, "HUE VALUE SET:" + (isOn ? 1 : 0) + ", GET:" + result);
        } catch (Exception e) {
            LogUtil2.log(TAG, "HUE VALUE SET Error: " + e.getMessage());
        }
    }

    private boolean isFlagSupported(int flag) {
        return cameraHandler != null ? cameraHandler.checkSupportFlag(flag) : false;
    }

    private int getCameraValue(int what) {
        return cameraHandler != null ? cameraHandler.getValue(what) : 0;
    }

    /**
     * Clears the flags and the IO counter before silencing the beep and turning HUE off, then
     * tells the UI through MSG_STOP.
     */
    final void stop() {
        ioCounter = 0;
        voiceOn = false;
        running = false;
        // 停止warning声音，关闭HUE
        stop_voice();
        setHue(false);
        handler.sendEmptyMessage(MSG_STOP);
    }

    // 请求设备权限
    void requestDevicePermission(UsbDevice device) {
        LogUtil2.log(TAG, "* ^-^ requestPermission #? ");
        String deviceName = device.getSerialNumber();
        int productId = device.getProductId();
        int vendorId = device.getVendorId();
        LogUtil2.log(TAG, "********** ^-^ :" + deviceName);
        // Shows the expected product and vendor IDs next to the connected device's IDs, so a
        // mismatch can be seen in the UI.
        handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "o. " + TARGET_PRODUCT_ID + ", " + TARGET_VENDOR_ID + ", v. " + productId + ", " + vendorId));
        if (usbMonitor != null) {
            usbMonitor.requestPermission(device);
        }
    }

    final int getIoValue() {
        try {
            // Returns -2 when no camera is open and -3 when the read throws, so callers can tell
            // these cases apart from a real reading.
            return isCameraOpened() ? cameraHandler.getValue(-0x7fffffff) : -2;
        } catch (Exception e) {
            LogUtil2.log(TAG, "Get IO: " + e.getMessage());
            return -3;
        }
    }

    private int resetCameraValue(int what) {
        return cameraHandler != null ? cameraHandler.resetValue(what) : 0;
    }

    // 通过USBMonitor获取设备连接列表，获取第一个可用的UsbDevice
    private UsbDevice findDevice() {
        if (usbMonitor == null) {
            return null;
        }
        UsbDevice device = null;
        final Iterator<UsbDevice> iterator = usbMonitor.getDevices();
        try {
            // On an empty device list next() throws; the exception is logged and null is returned.
            device = iterator.next();
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
        return device;
    }

    // 加载warning声音
    private void loadBeepSound() {
        // If beep.ogg is absent, soundPool stays null and play_voice, stop_voice and releaseSound
        // do nothing.
        if (FileUtils.fileExists(FileUtils.baseDir + "beep.ogg")) {
            // Allows up to 5 streams at once on the system audio stream.
            soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
            soundId = soundPool.load(FileUtils.baseDir + "beep.ogg", 1);
        }
    }

    // 直接问cameraHandler是否open、是否null
    private boolean isCameraOpened() {
        return cameraHandler != null ? cameraHandler.isOpened() : false;
    }

    // 释放声音资源
    private void releaseSound() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    private void scheduleDelayedStart() {
        new Handler().postDelayed(new RefractionAOpenTask(this), 500);
    }

    // 获取第一个Usb设备并请求权限
    final void requestPermission() {
        // Same reporting as requestDevicePermission, but it picks the device itself and reports
        // "not found device" when none is listed.
        LogUtil2.log(TAG, "* ^-^ requestPermission #? ");
        UsbDevice device = findDevice();
        if (device == null) {
            handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "not found device"));
            return;
        }
        String deviceName = device.getSerialNumber();
        int productId = device.getProductId();
        int vendorId = device.getVendorId();
        LogUtil2.log(TAG, "********** ^-^ :" + deviceName);
        handler.sendMessage(Message.obtain(handler, MSG_INIT_STATUS, "o. " + TARGET_PRODUCT_ID + ", " + TARGET_VENDOR_ID + ", v. " + productId + ", " + vendorId));
        if (usbMonitor != null) {
            usbMonitor.requestPermission(device);
        }
    }

    /**
     * Mirror of stop: sets running and voiceOn, starts the looping beep, turns HUE on and posts
     * MSG_START.
     */
    private void start() {
        ioCounter = 0;
        running = true;
        voiceOn = true;
        play_voice();
        setHue(true);
        handler.sendEmptyMessage(MSG_START);
    }

    final void startListenIoState() {
        LogUtil2.log(TAG, "IO startListenIOState");
        // A TimerTask can be scheduled only once, so stopListenIoState must clear both fields
        // before this is called again.
        if (ioTimer == null) {
            ioTimer = new Timer();
        }
        if (ioTask == null) {
            ioTask = new RefractionAPollTask(this);
        }
        if (ioTimer != null) {
            // First poll after 600 ms, then every 100 ms.
            ioTimer.schedule(ioTask, 600, 100);
        }
    }

    private void startWarning() {
        if (warningTimer == null) {
            warningTimer = new Timer();
        }
        if (warningTask == null) {
            warningTask = new RefractionAPulseTask(this);
        }
        if (warningTimer != null) {
            // First pulse after 100 ms, then every 1500 ms.
            warningTimer.schedule(warningTask, 100, 1500);
        }
    }

    final void stopListenIoState() {
        LogUtil2.log(TAG, "IO stopListenIOState");
        // Cancels and nulls both the timer and the task, so the next startListenIoState builds
        // fresh ones.
        ioState = 0;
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
        LogUtil2.log(TAG, "stopWaring");
        setHue(false);
    }

    /**
     * Feeds fixed sample values for ten frames to resultAvg and logs newResult before and after
     * the call, which overwrites it.
     */
    public void avgTest() {
        int count = frameCount;
        float[] is = new float[count];
        float[] cs = new float[count];
        float[] as = new float[count];
        is[0] = 0.41387177f;
        cs[0] = 3.446867f;
        as[0] = 163.59605f;
        is[1] = 0.8097973f;
        cs[1] = 2.5011005f;
        as[1] = 165.8486f;
        is[2] = 0.3497162f;
        cs[2] = 2.7236042f;
        as[2] = 165.24326f;

        is[3] = 0.3703556f;
        cs[3] = 15.350731f;
        as[3] = 0.23913853f;
        is[4] = -9.854609f;
        cs[4] = 10.261063f;
        as[4] = 84.47621f;
        is[5] = 0.22372055f;
        cs[5] = 16.64947f;
        as[5] = 177.18521f;

        is[6] = -2.065092f;
        cs[6] = 5.2653694f;
        as[6] = 140.7687f;
        is[7] = -0.35885525f;
        cs[7] = 2.924201f;
        as[7] = 177.08035f;
        is[8] = -1.7999649f;
        cs[8] = 4.5588017f;
        as[8] = 133.2254f;

        is[9] = -0.8822403f;
        cs[9] = 1.7063007f;
        as[9] = 152.48442f;
        LogUtil2.log(TAG, "GetResult count: " + count + ", " + newResult[0] + "," + newResult[1] + "," + newResult[2]);
        fftwSuport.resultAvg(newResult, is, cs, as, count);
        LogUtil2.log(TAG, "GetResult: " + newResult[0] + "," + newResult[1] + "," + newResult[2]);
    }

    public void logTest() {
        // Appends fixed text to result.txt inside a folder named by the current time.
        final String filePath = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date()) + "/result.txt";
        final String text = "S:1\nC:3\nA:4\nresult: 5\n";
        FileUtils.writeText(text, filePath, true);
    }

    public float[] newData() {
        return newResult;
    }

    public float[] oldData() {
        return oldResult;
    }

    /**
     * A single button toggles between start and stop, based on the running flag.
     */
    public void onButtonClicked() {
        LogUtil2.log(TAG, "onButtonClicked: " + running);
        if (running) {
            stop();
        } else {
            start();
        }
    }

    // 循环播放warning声音
    public void play_voice() {
        if (soundPool != null) {
            // Volume 0.1 on both channels; loop -1 repeats the sound until stop_voice stops
            // streamId.
            streamId = soundPool.play(soundId, 0.1f, 0.1f, 1, -1, 1.0f);
        }
    }

    /**
     * HUE is turned off and IO polling stopped before cameraHandler is released and nulled, since
     * setHue and getIoValue go through it. The executors only stop taking new tasks on shutdown,
     * and the native library is freed last.
     */
    public void release() {
        releaseSound();
        setHue(false);
        stopListenIoState();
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
        calcExecutor.shutdown();
        resultExecutor.shutdown();
        fftwSuport.classFree();
    }

    public void setCallback(RefractionCallBack refractionCallBack) {
        callback = refractionCallBack;
    }

    public void stop_voice() {
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
    }

    /**
     * Runs calcGetAvg on three fixed sample triples with equal weights and a 0.75 argument and
     * returns a new array.
     */
    public float[] thriceResult() {
        float[] p1 = {1f, 2f, 3f};
        float[] p2 = {2f, 4f, 6f};
        float[] p3 = {3f, 6f, 9f};
        float[] wt = {1f, 1f, 1f};
        float[] result = new float[3];
        fftwSuport.calcGetAvg(p1, p2, p3, wt, 0.75f, 3, result);
        return result;
    }

    /**
     * Runs on resultExecutor after the last CalcTask, reads every task's result and publishes the
     * final value.
     */
    private class AverageTask implements Runnable {
        @Override
        public void run() {
            // 对计算结果进行筛选，创建筛选的结果集
            float[] sphereList = new float[frameCount];
            float[] cylinderList = new float[frameCount];
            float[] axisList = new float[frameCount];
            int count = 0;
            // Only tasks with ret 0 are kept, packed at the front of the arrays; with frameCount 5
            // and tasks 1 and 3 failing, slots 0 to 2 get tasks 0, 2 and 4 and count is 3.
            for (int i = 0; i < frameCount; i++) {
                CalcTask task = tasks.get(i);
                if (task.ret == 0) {
                    sphereList[count] = task.result[0];
                    cylinderList[count] = task.result[1];
                    axisList[count] = task.result[2];
                    count += 1;
                }
            }
            LogUtil2.log(TAG, "GetResult count: " + count);
            // 对筛选结果进行平均计算，得到平均的旧结果oldResult
            fftwSuport.resultAvg(oldResult, sphereList, cylinderList, axisList, count);
            LogUtil2.log(TAG, "GetResult old: " + oldResult[0] + "," + oldResult[1] + "," + oldResult[2]);
            // 根据oldResult的值，得出newResult的值
            RefractionUtils.quantizeToQuarter(newResult, oldResult);
            LogUtil2.log(TAG, "GetResult new: " + newResult[0] + "," + newResult[1] + "," + newResult[2]);
            Result result = RefractionUtils.toResult(newResult);
            // 发送Handler消息，让UI显示这个值
            handler.sendMessage(Message.obtain(handler, MSG_RESULT, result));
            // 计算完毕后，做一些清理工作
            running = false;
            // calcMode为1时把图像数据保存到本地文件
            if (calcMode == 1) {
                // Saving is queued behind this task on the same single thread, so it reads the
                // same task data that was averaged.
                resultExecutor.execute(new SaveFramesTask());
            }
        }
    }

    /**
     * Writes each frame as a raw byte file and a text file with its three result values and return
     * code, in a folder named by the current time.
     */
    private class SaveFramesTask implements Runnable {
        @Override
        public void run() {
            final String timestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date());
            for (int i = 0; i < frameCount; i++) {
                final CalcTask task = tasks.get(i);
                final byte[] source = new byte[WIDTH * HEIGHT];
                for (int j = 0; j < WIDTH * HEIGHT; j++) {
                    // Keeps only the low 8 bits of each pixel, so 0x1234 is written as 0x34.
                    source[j] = (byte) (task.pixels[j] & 0xff);
                }
                final String filePath = timestamp + "/" + i + ".raw";
                final String text = "S:" + task.result[0] + ", C" + task.result[1]
                        + ", A" + task.result[2] + ", result: " + task.ret;
                FileUtils.writeBytes(source, filePath);
                FileUtils.writeText(text, timestamp + "/" + i + ".txt", false);
            }
        }
    }

    /**
     * A calculation unit for one frame: pixels must hold WIDTH * HEIGHT values before run, and
     * result and ret are read later by AverageTask.
     */
    class CalcTask implements Runnable {
        // 传进来int[]、拿出3个float的结果和ret
        int[] pixels = new int[WIDTH * HEIGHT];
        float[] result = new float[3];
        /**
         * Starts at -1, so a task that has not run is left out by AverageTask, which keeps only
         * ret 0.
         */
        int ret = -1;
        private int index;

        CalcTask(int i) {
            index = i;
        }

        @Override
        public void run() {
            // 转换图像数据后再计算
            int[] trans = new int[WIDTH * HEIGHT];
            // Transposes the frame into a new buffer, so pixels itself is left unchanged for
            // SaveFramesTask.
            FrameConverter.transposeInts(trans, pixels, WIDTH, HEIGHT);
            LogUtil2.log(TAG, "----------TaskCalc start " + index);
            ret = fftwSuport.calcRefraction(trans, WIDTH, HEIGHT, result);
            LogUtil2.log(TAG, "----------TaskCalc end " + index + ", ret: " + ret + ", result " + result[0] + ", " + result[1] + ", " + result[2]);
            // 最后一个计算任务计算完了之后，执行获取结果的任务并开始平均计算
            if (index >= frameCount - 1) {
                resultExecutor.execute(new AverageTask());
            }
        }
    }
}
