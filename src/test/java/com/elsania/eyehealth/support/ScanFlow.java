package com.elsania.eyehealth.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueDispatcherActivity;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.szx.simplescanner.zbar.ZBarScannerView;

/**
 * Test support for the check screens: logs in from the start, opens the card scanner for a check as a
 * home tile or the physique menu does (TOWHICH), shows it a card through the scanner stand-in and returns the
 * Intent ZxingCheckActivity.startNextActivity started after the station's studentLocalInfo answer.
 */
public final class ScanFlow {
    /** A student the station stand-in knows (stubs/station/station-data.json). */
    public static final String CARD = "20230001";

    private ScanFlow() {
    }

    /** Logs in, then scans {@link #CARD} for the check toWhich; returns the started check screen's Intent. */
    public static Intent loginAndScan(int toWhich) {
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        return scan(toWhich, CARD);
    }

    /** Opens the scanner for toWhich (already logged in), scans the card, returns the started screen's Intent. */
    public static Intent scan(int toWhich, String card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxingCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TOWHICH", toWhich);
        intent.putExtras(bundle);
        return scan(intent, card);
    }

    /**
     * Logs in, opens the physique menu as its (hidden) home tile starts it in link style 2, taps the choice
     * and scans {@link #CARD}; returns the Intent of the check screen that opened.
     */
    public static Intent physique(int choiceId) throws ClassNotFoundException {
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        Activity menu = Station.open(new Intent(RuntimeEnvironment.getApplication(), PhysiqueDispatcherActivity.class));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // drop screens started before the tap
        }
        tap(menu.findViewById(choiceId));
        Intent scanner = app.getNextStartedActivity();
        assertEquals(ZxingCheckActivity.class.getName(), scanner.getComponent().getClassName());
        return scan(scanner, CARD);
    }

    /** Taps the home grid tile with this name; returns the Intent of the screen it started (the scanner). */
    public static Intent tapTile(Activity main, int tileName) {
        // The grid asks for the camera and location before it opens the scanner; the user allows them.
        grantScannerPermissions();
        Intent next = tile(main, tileName);
        assertNotNull("the tile opened a screen", next);
        assertEquals(ZxingCheckActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the home grid tile with this name; returns the Intent of the screen it started, or null. */
    public static Intent tile(Activity main, int tileName) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // drop screens started before the tap
        }
        RecyclerView grid = main.findViewById(R.id.fragment_main_rv);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        View tile = withText(grid, main.getString(tileName));
        assertNotNull("tile " + main.getString(tileName), tile);
        tap(tile);
        return app.getNextStartedActivity();
    }

    /** The camera and location permissions the scanner asks for, and these others, are granted. */
    public static void grantScannerPermissions(String... more) {
        String[] all = java.util.Arrays.copyOf(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3 + more.length);
        System.arraycopy(more, 0, all, 3, more.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(all);
    }

    /** Builds the scanner screen this Intent starts, shows it the card, returns the check screen it started. */
    public static Intent scan(Intent intent, String card) {
        ZxingCheckActivity zxing = Robolectric.buildActivity(ZxingCheckActivity.class, intent).setup().get();
        ZBarScannerView scanner = find((ViewGroup) zxing.findViewById(R.id.container));
        assertNotNull("scanner view", scanner);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // drop screens started before the scan
        }
        assertTrue("scanner takes the card", scanner.scan(card));
        Station.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Taps a view as a person would: after the app's 450 ms double-tap guard (ButtonUtils.isFastClick). */
    public static void tap(View view) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue("tappable", view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The row at this position of a list, the list laid out tall enough to show every row. */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Taps the action or button showing this text in the latest dialog (e.g. a QMUI confirm action). */
    public static void tapInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is showing", dialog);
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("dialog has " + text, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** All text of the latest dialog, or "" when none was shown. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (dialog != null) text(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void text(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The view in this tree showing exactly this text, the clickable one where it is nested. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.isClickable() ? v : root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ZBarScannerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ZBarScannerView) return (ZBarScannerView) child;
            if (child instanceof ViewGroup) {
                ZBarScannerView found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
