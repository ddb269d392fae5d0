package com.elsania.eyehealth.support;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.main.LoginActivity;
import com.elsania.eyehealth.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.connect.ClickDebounce;

/** Test support for driving screens: taps as a user makes them, what the app started next, dialog text. */
public final class Screen {

    private Screen() {
    }

    /**
     * Opens the screen login led to (MainActivity), with its ConnectService bound as Android binds it:
     * the real service is created and its binder handed to the activity's connection.
     */
    public static MainActivity openMain(Intent next) throws ClassNotFoundException {
        DeviceBench.bindConnectService();
        return Station.open(next);
    }

    /**
     * Logs in from the start as Station.loginFromStart does, but ends the login screen once it finishes, as
     * Android does, so it no longer listens for the station probe. Returns the Intent of the next screen.
     */
    public static Intent login(String user, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        Station.answerIpDialog();
        Station.submitLogin(login, user, password);
        Station.await(login::isFinishing);
        controller.pause().stop().destroy();
        return nextStarted();
    }

    /** A tap after a pause, so the app's fast-click guard lets it through. */
    public static void tap(View view) {
        ClickDebounce.lastClickTime = 0;
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app asked to start, or null; consumed. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the next activity the app asked to start (consumed); fails when none. */
    public static String nextStartedClass() {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        return intent.getComponent().getClassName();
    }

    /** The text of the latest toast, also of one shown with its own view (blankj ToastUtils); "" when none. */
    public static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : toast.getView() == null ? "" : text(toast.getView()).trim();
    }

    /** All text shown in the latest dialog. */
    public static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    /** Taps the view showing exactly this text in the latest dialog (e.g. a confirm button); fails when none. */
    public static void tapInDialog(String label) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (found == null) throw new AssertionError("no " + label + " in the dialog");
        tap(found);
    }

    private static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The first view of a type under a root, depth first; null when none. */
    public static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All visible text under a view, joined by new lines. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The first row of a list whose text contains the given text, scrolled into view; fails when none. */
    public static View row(RecyclerView list, String text) {
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
            if (holder != null && text(holder.itemView).contains(text)) return holder.itemView;
        }
        throw new AssertionError("no row " + text);
    }
}
