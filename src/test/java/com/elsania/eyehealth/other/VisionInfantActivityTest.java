/*
 * Logs in, scans with hidden tile 9, sets radio buttons directly instead of tapping them, commits,
 * and reads the JSON that the in-process station server stored under the card and the infantVision
 * key. StationRule supplies that server for each test, so no setup or teardown is written here.
 * Items left untouched are sent as 0, the same value as a finding marked normal.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Hidden tile 9: infant eye findings, abnormal as 1 and normal as 0; a child over 3 gets no gaze item
 * (hidden, not sent); posted to eyeInfo with the doctor and the saveType header.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionInfantActivityTest {
    /**
     * JUnit requires a rule field to be public. Its server keeps what the phone posted, keyed by
     * card and kind.
     */
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void findingsPostedToEyeInfo() throws Exception {
        Intent next = ScanFlow.loginAndScan(9);
        assertEquals(VisionInfantActivity.class.getName(), next.getComponent().getClassName());
        VisionInfantActivity screen = Station.open(next);
        // 王小明 is 9: no gaze item.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_gaze_left).getVisibility());

        ((RadioButton) screen.findViewById(R.id.rb_red_left_abnormal)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rb_red_right_normal)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rb_hirschberg_right_abnormal)).setChecked(true);
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // Submit is asynchronous, so the test waits for the screen to finish before reading the
        // stored body.
        Station.await(screen::isFinishing);

        JsonObject eye = station.server.stored(ScanFlow.CARD, "infantVision");
        assertEquals("1", eye.get("threeLeftDs").getAsString());
        assertEquals("0", eye.get("threeRightDs").getAsString());
        // This item was never touched and still posts 0, so the default is normal, not absent.
        assertEquals("0", eye.get("threeLeftAxis").getAsString());
        assertEquals("1", eye.get("threeEyePositionRight").getAsString());
        assertEquals("0", eye.get("threeEyePositionLeft").getAsString());
        // For a child past the age limit, the gaze field is left out of the body entirely rather
        // than sent as 0.
        assertFalse(eye.has("threeLeftSe"));
        // reserve2 carries the logged-in user as the doctor.
        assertEquals(Station.USER, eye.get("reserve2").getAsString());
        // saveType travels as a string field in the stored body.
        assertEquals("0", eye.get("saveType").getAsString());
    }
}
