/*
 * Once init runs, it becomes the process-wide default handler for uncaught exceptions. On a crash
 * it turns the thread name and stack trace into text, logs it, writes it to a timestamped file
 * under files/crash, and then passes the exception to the handler that was installed before it.
 * The handler is installed only by init, which also sets the Context that the file write needs.
 */
package com.elsania.eyehealth.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：记录日志并把崩溃信息写入 files/crash 目录，然后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created once when the class loads; init is the only place its fields get set.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // A second init (a new Application in the same process) must not chain the handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String info = "thread: " + thread.getName() + "\n" + writer;
        Log.e(TAG, "程序崩溃：" + info);
        saveCrashInfo(info);
        if (mDefaultHandler != null) {
            // Passes the crash on, so whatever handler was installed before still runs after the
            // file is saved.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(String info) {
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            // Returns without writing if the directory cannot be created; the trace is still in
            // the log from the line above.
            if (!dir.exists() && !dir.mkdirs()) return;
            // The name has one-second precision, and FileWriter overwrites, so two crashes in the
            // same second leave only one file.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
            FileWriter fw = new FileWriter(new File(dir, "crash_" + time + ".txt"));
            fw.write(info);
            fw.close();
        } catch (Exception e) {
            Log.e(TAG, "保存崩溃信息失败", e);
        }
    }
}
