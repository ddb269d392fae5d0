package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.setting.BleConnectActivity;
import com.elsania.eyehealth.setting.SettingActivity;
import com.elsania.eyehealth.setting.WSRMKConnectActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.eyehealth.vision.VisionTypeChooseDialog;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.connect.ClickDebounce;

/**
 * The screens near the start on a phone of 360 by 740 dp, drawn with native graphics and walked by touches
 * from the first screen: on each, every control and text the user sees has a size, lies on the screen and
 * below the status bar, and its text stands out from its background; each touch reaches the control it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class PhoneScreensTest {
    @Rule
    public final StationRule station = new StationRule().scannerPermissions();

    @Test
    public void walkFromTheStartShowsEveryControl() throws Exception {
        DeviceBench.connectServiceRunning();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog ip = ShadowDialog.getLatestDialog();
        check(ip.getWindow().getDecorView());
        ((EditText) ip.findViewById(R.id.et_ipconnect)).setText("127.0.0.1");
        touch(ip.findViewById(R.id.tv_confirm));
        Station.await(() -> !ip.isShowing());
        check(login);
        ((EditText) login.findViewById(R.id.et_username)).setText(Station.USER);
        ((EditText) login.findViewById(R.id.et_password)).setText(Station.PASSWORD);
        touch(login.findViewById(R.id.btn_login));
        Station.await(login::isFinishing);
        MainActivity main = Station.open(Screen.nextStarted());
        check(main);

        touch(main.findViewById(R.id.rl_more));
        check(main.findViewById(R.id.rl_connect));
        touch(ScanFlow.withText(main.findViewById(R.id.rl_connect), main.getString(R.string.machine_vision_hand)));
        touch(main.findViewById(R.id.img_close));
        touch(ScanFlow.withText(main.findViewById(R.id.fragment_main_rv), main.getString(R.string.vision_check)));
        ZxingCheckActivity scanner = opened(ZxingCheckActivity.class);
        check(scanner);
        Dialog eyeType = ShadowDialog.getLatestDialog();
        assertTrue(eyeType instanceof VisionTypeChooseDialog);
        check(eyeType.getWindow().getDecorView());

        touch(main.findViewById(R.id.rl_more));
        touch(ScanFlow.withText(main.findViewById(R.id.rl_connect), main.getString(R.string.machine_topcon)));
        check(opened(BleConnectActivity.class));
        touch(main.findViewById(R.id.img_close));
        touch(main.findViewById(R.id.rl_more));
        touch(ScanFlow.withText(main.findViewById(R.id.rl_connect), main.getString(R.string.machine_wsrmk800)));
        check(opened(WSRMKConnectActivity.class));
        touch(main.findViewById(R.id.img_close));

        touch(main.findViewById(R.id.fragment_main_iv_guide_local));
        check(opened(GuideActivity.class));
        touch(main.findViewById(R.id.ll_record));
        check(main);
        touch(main.findViewById(R.id.rl_more));
        check(opened(SettingActivity.class));
    }

    /** The screen the last touch started, built and shown as Android would. */
    private static <T extends Activity> T opened(Class<T> type) throws ClassNotFoundException {
        Intent next = Screen.nextStarted();
        assertNotNull("the touch opened " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Station.open(next);
    }

    /**
     * A finger's tap at the middle of the view as it lies on its window, once the window has settled again (a
     * drawer closed by the touch before comes to rest only on a second frame): it must land on that view.
     */
    private static void touch(View view) throws InterruptedException {
        assertNotNull(view);
        settle(view);
        Thread.sleep(500);
        ClickDebounce.lastClickTime = 0;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        boolean[] reached = new boolean[1];
        view.setOnTouchListener((v, e) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.setOnTouchListener(null);
        assertTrue("a touch reaches " + name(view), reached[0]);
        settle(root);
    }

    /** A second passes and the window draws a frame, which moves what slides (the drawer) to where it rests. */
    private static void settle(View any) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = any.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    private static void check(Activity screen) {
        check(screen.findViewById(android.R.id.content));
    }

    /** Each shown control or text in this tree: not 0 px, on the screen, below the status bar, readable. */
    private static void check(View tree) {
        settle(tree);
        View root = tree.getRootView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        boolean underBars = (root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        int statusBar = root.getResources().getDimensionPixelSize(
                root.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        visit(tree, width, height, underBars ? statusBar : 0);
    }

    private static void visit(View v, int width, int height, int statusBar) {
        if (!v.isShown()) return;
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (v.isClickable() || text || scroller(v)) {
            String name = name(v);
            assertFalse(name + " is 0 px", v.getWidth() == 0 || v.getHeight() == 0);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (!scrolls(v)) {
                assertTrue(name + " lies on the screen", at[0] >= 0 && at[1] >= 0
                        && at[0] + v.getWidth() <= width && at[1] + v.getHeight() <= height);
            }
            assertFalse(name + " lies under the status bar", at[1] < statusBar && !fitsBelowBars(v));
            if (text) {
                int background = background(v);
                assertTrue(name + " stands out from its background",
                        background == 0 || contrast(((TextView) v).getCurrentTextColor(), background) >= 3);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                visit(((ViewGroup) v).getChildAt(i), width, height, statusBar);
            }
        }
    }

    /** Inside a list or scroll view, which shows the part that lies off it when the user scrolls. */
    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (scroller(p)) return true;
        }
        return false;
    }

    private static boolean scroller(Object v) {
        return v instanceof RecyclerView || v instanceof ScrollView || v instanceof NestedScrollView
                || v instanceof HorizontalScrollView || v instanceof AbsListView;
    }

    /** Android pads a view that fits system windows, and all inside it, below the status bar. */
    private static boolean fitsBelowBars(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).getFitsSystemWindows()) return true;
        }
        return false;
    }

    /** The solid colour the text is drawn on, or 0 where a picture or shape lies under it. */
    private static int background(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            Drawable d = ((View) p).getBackground();
            if (d instanceof ColorDrawable && Color.alpha(((ColorDrawable) d).getColor()) > 0) {
                return ((ColorDrawable) d).getColor();
            }
            if (d != null && !(d instanceof ColorDrawable)) return 0;
        }
        return 0;
    }

    private static double contrast(int a, int b) {
        double la = luminance(a);
        double lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    private static String name(View v) {
        String id = "";
        try {
            id = v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException noName) {
            // a view without an id, or with one made at run time
        }
        return v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }
}
