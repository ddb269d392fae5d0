package com.elsania.eyehealth.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import cn.szx.simplescanner.zbar.ZBarScannerView;

/**
 * Test support for the vision checks: the way from the machine picked in the drawer through the vision
 * tile's scanner (TOWHICH 0: eye-type question, then the card) to VisionCheckResultActivity, and the hand-over of
 * results between screens started for a result.
 */
final class VisionFlow {
    /** A student the station stand-in knows (stubs/station/station-data.json). */
    static final String CARD = "20230001";

    private VisionFlow() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The machine picked in the drawer (MainActivity.onItemClick: machine, then connectControl). */
    static void pickMachine(int machineName) {
        String machine = app().getString(machineName);
        DataCenter.getInstance().setCurrentScreenMachine(machine);
        DataCenter.getInstance().connectControl(DataCenter.getInstance().getCurrentScreenMachine());
    }

    /**
     * Opens the vision scanner as the vision tile does, answers the eye-type question with the radio button given,
     * shows the card and returns VisionCheckResultActivity as ZxingCheckActivity started it, built and resumed.
     */
    static VisionCheckResultActivity scanForVision(int eyeTypeButton, String card) {
        Intent intent = new Intent(app(), ZxingCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TOWHICH", 0);
        intent.putExtras(bundle);
        ZxingCheckActivity zxing = Robolectric.buildActivity(ZxingCheckActivity.class, intent).setup().get();
        Dialog eyeType = ShadowDialog.getLatestDialog();
        assertTrue("eye-type question", eyeType instanceof VisionTypeChooseDialog && eyeType.isShowing());
        eyeType.findViewById(eyeTypeButton).performClick();
        eyeType.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        ZBarScannerView scanner = Screen.first(zxing.findViewById(R.id.container), ZBarScannerView.class);
        assertNotNull("scanner opens after the eye type", scanner);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens started before the scan
        }
        assertTrue("scanner takes the card", scanner.scan(card));
        Station.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(VisionCheckResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VisionCheckResultActivity.class, next).setup().get();
    }

    /** The activity a screen started for a result last, built and resumed as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openStartedForResult(Activity parent, int requestCode) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(parent).peekNextStartedActivityForResult();
        assertNotNull("a screen was started for a result", started);
        assertNotNull("a screen of this app", started.intent.getComponent());
        assertEquals(requestCode, started.requestCode);
        Class<T> cls = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /**
     * Hands a finished child's result back to the screen that started it, under the request code it was started
     * with (delivered straight to onActivityResult: Robolectric's receiveResult matches intents by filter only and
     * can pick another pending request, such as a permission request).
     */
    static void returnResult(Activity parent, Activity child) throws Exception {
        assertTrue("child screen finished", child.isFinishing());
        ShadowActivity.IntentForResult started;
        do {
            // the requests pending app-wide, newest first (permission requests among them)
            started = shadowOf(parent).getNextStartedActivityForResult();
            assertNotNull("the child was started for a result", started);
        } while (!child.getIntent().getComponent().equals(started.intent.getComponent()));
        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(parent, started.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity screen, int field, String text) {
        EditText editText = screen.findViewById(field);
        editText.setText(text);
    }

    static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    /** A tap after the app's double-tap guard (ButtonUtils.isFastClick, 450 ms) has passed. */
    static void tap(View view) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the action showing this text in the latest dialog (a QMUI confirm/cancel action). */
    static void tapInLatestDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is showing", dialog);
        View view = withText(dialog.getWindow().getDecorView(), label);
        assertNotNull("dialog has " + label, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static View withText(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.isClickable() ? v : root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
