package com.elsania.eyehealth.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.device.analysize.util.AESSzUtils;
import com.elsania.device.analysize.util.ReturnInfo;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.main.ConnectService;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.Station;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.connect.ClickDebounce;
import cn.szx.simplescanner.zbar.ZBarScannerView;

/** Test support: from the start to the card scanner, and the card codes a tester hands the scanner. */
final class CardScan {

    private CardScan() {
    }

    /** Logs in from the start with camera and location granted, and builds the home screen it opens. */
    static MainActivity home() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent next = Station.loginFromStart(Station.USER, Station.PASSWORD);
        // Android hands the home screen the binder of the service it binds (Robolectric hands none unless told).
        ConnectService service = Robolectric.setupService(ConnectService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ConnectService.class),
                service.onBind(new Intent(app(), ConnectService.class)));
        return Station.open(next);
    }

    /** Picks a machine in the home screen's drawer by tapping its row. */
    static void selectMachine(MainActivity main, int machineName) {
        String name = main.getString(machineName);
        View row = clickable(main.findViewById(R.id.rl_connect), name);
        assertNotNull("drawer row " + name, row);
        row.performClick();
        assertEquals(name, DataCenter.getInstance().getCurrentScreenMachine());
    }

    /** Taps the home grid tile with this name (scrolling the grid to it) and builds the scanner screen it opens. */
    static ActivityController<ZxingCheckActivity> tapTile(MainActivity main, int tileName) {
        String name = main.getString(tileName);
        RecyclerView grid = main.findViewById(R.id.fragment_main_rv);
        View tile = null;
        for (int i = 0; tile == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
            grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
            tile = clickable(grid, name);
        }
        assertNotNull("tile " + name, tile);
        ClickDebounce.lastClickTime = 0;
        tile.performClick();
        return open(nextStarted());
    }

    /** Builds the scanner screen an intent names, keeping its controller (pause/resume, window focus). */
    static ActivityController<ZxingCheckActivity> open(Intent intent) {
        assertEquals(ZxingCheckActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ZxingCheckActivity.class, intent).setup();
    }

    /** The code printed on a student's card: the card number in the code's JSON, encrypted with the app's key. */
    static String code(String cardNo) {
        return new AESSzUtils().encrypt(new Gson().toJson(new ReturnInfo(cardNo)));
    }

    /** The camera stand-in of a scanner screen (the latest one it added). */
    static ZBarScannerView scanner(Activity zxing) {
        ViewGroup container = zxing.findViewById(R.id.container);
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof ZBarScannerView) return (ZBarScannerView) container.getChildAt(i);
        }
        fail("no scanner");
        return null;
    }

    /** The next screen the app started (waits for it). */
    static Intent nextStarted() {
        Station.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Forgets the screens started so far. */
    static void dropStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** All text of the latest dialog. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        StringBuilder sb = new StringBuilder();
        text(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Waits until the latest dialog shows this text. */
    static void awaitDialog(String text) {
        Station.await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(text));
    }

    /** The clickable view showing exactly this text (or its clickable parent). */
    static View clickable(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Posts a form to the station as a logged-in station user (e.g. an earlier upload); returns the reply. */
    static String post(String path, String form) throws Exception {
        String base = String.format(Api.DOMAIN, "127.0.0.1").replaceAll("/$", "");
        HttpURLConnection login = send(base + "/user/login", "username=" + Station.USER + "&password=" + Station.PASSWORD, null);
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        read(login);
        return read(send(base + path, form, cookie));
    }

    private static HttpURLConnection send(String url, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void text(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
