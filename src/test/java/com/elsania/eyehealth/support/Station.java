package com.elsania.eyehealth.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.main.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import station.StationServer;

/** Test support: the station server stand-in on a free loopback port, and the app driven from its start. */
public final class Station {
    public static final String USER = "zhangyi";
    public static final String PASSWORD = "eye123";

    private Station() {
    }

    /**
     * Starts the station server on a free port of this machine and points the app's domain template at it.
     * The app starts logged out, as a fresh install: Robolectric clears the preferences before each test, but
     * this JVM keeps DataCenter's in-memory login from an earlier test, which would log in on the IP answer.
     */
    public static StationServer start() throws Exception {
        DataCenter.getInstance().setUserData(null);
        StationServer server = new StationServer("127.0.0.1", 0, new File(StationServer.DEFAULT_DATA));
        server.start(5000, false);
        Api.DOMAIN = "http://%s:" + server.getListeningPort() + "/";
        return server;
    }

    /** Runs the main looper until the condition holds (background requests finish on their own threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the launcher and answers its IP dialog with this machine's address. */
    public static LoginActivity launchAndConnect() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        answerIpDialog();
        return login;
    }

    /** Answers the launcher's IP dialog with this machine's address and waits until it closes. */
    public static void answerIpDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_ipconnect)).setText("127.0.0.1");
        Screen.tap(dialog.findViewById(R.id.tv_confirm));
        await(() -> !dialog.isShowing());
    }

    /** Types the user and password on the login screen and taps login. */
    public static void submitLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        Screen.tap(login.findViewById(R.id.btn_login));
    }

    /** Logs in from the start and returns the screen the app opened next. */
    public static Intent loginFromStart(String user, String password) {
        submitLogin(launchAndConnect(), user, password);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds and resumes the activity an intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** An earlier check's upload to the station (the vision and refraction screens post these forms), as the station holds it. */
    public static void earlierUpload(String path, String form) throws Exception {
        String base = String.format(Api.DOMAIN, "127.0.0.1").replaceAll("/$", "");
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
