/*
 * Drives RefractionTriple end to end against a simulated UVC refractor. Creating it with no saved
 * device number opens a dialog, and the number typed there is kept both on the object and in the
 * "Config" preferences. After that, one button press runs three rounds whose frames are fed in
 * order, and the callback gets all three readings as one string before release.
 */
package com.brameto.refractiontest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.UvcRefractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * RefractionTriple as a caller uses it: the first start asks for the device number and keeps it; a button press
 * measures three rounds (20, 5 and 5 frames) and RefractionTripleCallBack gets the three readings together.
 */
@RunWith(RobolectricTestRunner.class)
public class RefractionTripleTest {

    @Test
    public void deviceNumberIsKeptAndOnePressGivesThreeReadings() throws Exception {
        UvcRefractor.plug();
        Activity activity = Bench.activity();
        RefractionTriple triple = new RefractionTriple(activity);
        Bench.Recorder recorder = new Bench.Recorder();
        triple.setCallback(recorder);

        // The constructor's prompt is the latest dialog shown, and the first EditText in its view
        // tree takes the number.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Screen.first(dialog.getWindow().getDecorView(), EditText.class).setText("MT-0007");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted to the main looper, so the number is stored before
        // it is read back.
        ShadowLooper.idleMainLooper();
        assertEquals("MT-0007", triple.getDeviceID());
        assertEquals("MT-0007", activity.getSharedPreferences("Config", Context.MODE_PRIVATE).getString("P25446V3141", ""));

        UvcRefractor.idle(600);
        // Before the press, the only event is the permission request made at start-up.
        assertEquals(Arrays.asList("init:request Permission"), recorder.events);
        UvcRefractor.press(() -> recorder.has("start"));
        UvcRefractor.feed(UvcRefractor.eye(-3.0, -0.5, 90), 20);
        UvcRefractor.feed(UvcRefractor.eye(-1.5, -1.0, 135), 5);
        UvcRefractor.feed(UvcRefractor.eye(-2.0, -2.0, 45), 5);
        Station.await(() -> recorder.result() != null && recorder.has("complete"));
        // The readings come back in the order their frames were fed, joined by " | ".
        assertEquals("-3.0D -0.5D 90° | -1.5D -1.0D 135° | -2.0D -2.0D 45°", recorder.result());
        triple.release();
    }
}
