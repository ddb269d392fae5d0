/*
 * Builds LoginActivity through its full setup and lets the main looper run, then checks that the
 * latest dialog is a MsgDialog that is showing. It prints the visible texts of the screen's window
 * and of the dialog to standard output.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.common.widget.MsgDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The program starts as Android starts it (README: run this test to see the start screen). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsOnLoginWithIpDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SgApp);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs anything queued on the main looper during setup before the latest dialog is looked
        // up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MsgDialog && dialog.isShowing());
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        System.out.println("== dialog: " + dialog.getClass().getSimpleName());
        print(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with all its
     * children, even when a child is itself visible.
     */
    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A TextView prints its text, or its hint in brackets when the text is empty; one with
            // neither prints nothing.
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!text.isEmpty()) System.out.println("  [" + t.getClass().getSimpleName() + "] " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
