/*
 * Starts the cloud server, reaches the home screen through CloudFlow.home, and checks the style
 * label before and after the switch dialog picks entry 1 of its spinner. After that pick, the
 * app's current direct style must be the hospital one and the label must follow it. A later tap on
 * the task icon must raise the task hint toast.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import station.StationServer;

/** The home card's style switch sets the direct style; out of school screening the plan icon is refused. */
@RunWith(RobolectricTestRunner.class)
public class DirectStyleSwitchTest {
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchToHospitalScreening() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        TextView label = main.findViewById(R.id.fragment_main_tv_style_value);
        assertEquals("入校筛查", label.getText().toString());

        Screen.tap(main.findViewById(R.id.fragment_main_iv_style_switch));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.dialog_sp_switch)).setSelection(1);
        Screen.tap(dialog.findViewById(R.id.dialog_btn_ensure));
        assertEquals(SgApp.DIRECT_STYLE_HOSPITAL, SgApp.getCurrentDirectStyle());
        assertEquals("入院筛查", label.getText().toString());

        Screen.tap(main.findViewById(R.id.fragment_main_iv_task));
        assertEquals(main.getString(R.string.screen_task_btn_hint), ShadowToast.getTextOfLatestToast());
    }
}
