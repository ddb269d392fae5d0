package com.brameto.refractiontest;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the library's entry points as a caller uses them: the caller's Activity, the
 * configuration files the 640x480 classes read from FileStorage.baseDir, and a callback that records what
 * the library reports, in order, on the caller's thread.
 */
final class Bench {
    private Bench() {
    }

    /** The caller's screen; storage was granted at install, so the library asks for nothing. */
    static Activity activity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The configuration of the 640x480 classes (RefractionA, RefractionB): param.ini (spot radius r0 px,
     * gain D/px, offset 0, three unused, then the frame count and the save mode), conf.ini, and one lens at
     * the frame's centre (lensarray.ini, lenscoor.ini).
     */
    static void config(float r0, float gain, int frames, int mode) throws IOException {
        write("param.ini", r0 + "\n" + gain + "\n0\n0\n0\n0\n" + frames + "\n" + mode + "\n");
        write("conf.ini", "0\n0\n0\n0\n0\n0\n");
        write("lensarray.ini", "1\n1\n");
        write("lenscoor.ini", "320\n240\n");
    }

    static File write(String name, String text) throws IOException {
        File file = new File(FileStorage.baseDir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Records the callbacks as "init:<text>", "start", "cancel", "complete", "error:<text>", "result:<S> <C> <A>". */
    static class Recorder implements RefractionCallBack, RefractionTripleCallBack {
        final List<String> events = new ArrayList<>();

        @Override
        public void initStatus(String message) {
            events.add("init:" + message);
        }

        @Override
        public void start() {
            events.add("start");
        }

        @Override
        public void cancel() {
            events.add("cancel");
        }

        @Override
        public void complete() {
            events.add("complete");
        }

        @Override
        public void error(String message) {
            events.add("error:" + message);
        }

        @Override
        public void result(Result result) {
            events.add("result:" + text(result));
        }

        @Override
        public void result(Result left, Result bottom, Result right) {
            events.add("result:" + text(left) + " | " + text(bottom) + " | " + text(right));
        }

        boolean has(String event) {
            return events.contains(event);
        }

        /** The reading reported (without "result:"), or null. The library may report it before or after complete. */
        String result() {
            for (String event : events) {
                if (event.startsWith("result:")) return event.substring(7);
            }
            return null;
        }

        private static String text(Result r) {
            return r.degree + " " + r.astigmia + " " + r.theta;
        }
    }
}
