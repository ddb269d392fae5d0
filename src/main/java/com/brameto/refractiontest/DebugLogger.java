/*
 * Writes a tag and message to the Android info log with the log-file flag appended. Only when a
 * Log folder exists under the FileStorage base directory does it also append a timestamped copy to
 * log.txt there, so creating that folder turns file logging on.
 */
package com.brameto.refractiontest;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugLogger
{
    // Also appends to a log file when the log directory exists.
    public static void log(final String tag, final String newLine) {
        final File logDir = new File(FileStorage.baseDir + "/Log");
        // The folder is checked on every call, so creating or removing it takes effect at the next
        // log line without a restart.
        final boolean logFlag = logDir.exists();
        Log.i(tag, newLine + ", logFlag:" + logFlag);
        if (logFlag) {
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault());
            final Date curDate = new Date(System.currentTimeMillis());
            final String time = formatter.format(curDate);
            // Each file entry is the bracketed millisecond timestamp, then the message with no
            // separator, then a newline; getBytes uses the platform default charset.
            final String writeLine = "[" + time + "]" + newLine + "\n";
            final File file = new File(logDir, "log.txt");
            // Opening with append set to true keeps earlier entries, and a write failure is only
            // printed and never reaches the caller.
            try (final FileOutputStream fos = new FileOutputStream(file, true)) {
                fos.write(writeLine.getBytes());
                fos.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
