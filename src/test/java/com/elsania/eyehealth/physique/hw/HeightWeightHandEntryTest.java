/*
 * Two tests. The first enters height and weight by hand through HwBench. It checks that the hand
 * machine needs no setup, then shows the order of checks on submit: height range first, then a
 * one-time weight warning, then the upload on the next tap with nothing edited in between. The
 * second builds a VerificationCodeInput from attributes at xxhdpi and reads the pixel sizes of its
 * first box.
 */
package com.elsania.eyehealth.physique.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.VerificationCodeInput;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * By hand (WH_FLAG 8): height outside 50-250 refused; a weight far from the height's estimate warns once
 * (kilograms?), the next submit goes; posted to heightAndWeightInfo with the machine and "shoudong".
 */
@RunWith(RobolectricTestRunner.class)
public class HeightWeightHandEntryTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void heightAndWeightCheckedAndPosted() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        // Choosing the hand machine starts nothing to configure, so pickMachine gives null.
        assertNull(DeviceBench.pickMachine(main, R.string.machine_height_weight_hand));
        Intent next = ScanFlow.scan(ScanFlow.tapTile(main, R.string.height_weight_check), ScanFlow.CARD);
        assertEquals(HeightWeightActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra(HeightWeightActivity.WH_FLAG, -1));
        HeightWeightActivity screen = Station.open(next);

        // Four digits read as ddd.d: 2600 is 260.0 cm, above 250, and 0800 is 80.0 kg.
        HwBench.type(screen.findViewById(R.id.cev_height_value), "2600");
        HwBench.type(screen.findViewById(R.id.cev_weight_value), "0800");
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // Height is checked first, so the weight is not judged on this tap.
        assertEquals("身高数值超出范围", ShadowToast.getTextOfLatestToast());

        // 140.5 cm for a boy puts the weight near (140.5 - 80) x 0.7 = 42.4 kg: 80 kg warns first.
        HwBench.type(screen.findViewById(R.id.cev_height_value), "1405");
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // The warning is shown once and nothing is stored yet.
        assertEquals("体重单位是千克，请确保输入正确", ShadowToast.getTextOfLatestToast());
        assertNull(station.server.stored(ScanFlow.CARD, "heightWeight"));

        // The same values are submitted again; the warning is not repeated and the upload goes.
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);
        JsonObject hw = station.server.stored(ScanFlow.CARD, "heightWeight");
        assertEquals(140.5f, hw.get("twoLeftSe").getAsFloat(), 0.001f);
        assertEquals(80f, hw.get("twoRightSe").getAsFloat(), 0.001f);
        assertEquals(main.getString(R.string.machine_height_weight_hand), hw.get("twoLeftDs").getAsString());
        // shoudong in the device-number field marks hand entry.
        assertEquals("shoudong", hw.get("twoRightDs").getAsString());
        // reserve2 carries the logged-in user.
        assertEquals(Station.USER, hw.get("reserve2").getAsString());
    }

    /** Box sizes a layout gives in dp are scaled to pixels once: at xxhdpi 40 dp is 120 px. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void boxSizeGivenInDpScaledOnce() {
        // Sizes are given as dp strings, so the widget must convert them itself.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.child_width, "40dp")
                .addAttribute(R.attr.child_height, "30dp").addAttribute(R.attr.child_h_padding, "2dp").build();
        VerificationCodeInput boxes = new VerificationCodeInput(RuntimeEnvironment.getApplication(), attrs);
        LinearLayout.LayoutParams first = (LinearLayout.LayoutParams) boxes.getChildAt(0).getLayoutParams();
        // 40 dp times 3 at xxhdpi is 120 px. A second scaling would give 360.
        assertEquals(120, first.width);
        // 30 dp becomes 90 px.
        assertEquals(90, first.height);
        // The 2 dp horizontal padding appears as the first box's left margin, 6 px.
        assertEquals(6, first.leftMargin);
    }
}
