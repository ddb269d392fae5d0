package com.elsania.eyehealth.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.elsania.device.db.DBCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.VisionChooseDialog;
import com.elsania.eyehealth.common.widget.WheelView;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks the vision values pass on the vision screen: what typing lets into a field,
 * the range check on submit, the value chooser, a missing eye with the station's screening info at hand (value
 * reminder, count, no upload) and, for a spot-check student, the reason asked for a missing eye.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionValueRulesTest {
    private static final String SPOT_CHECK_CARD = "20230002";
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void visionValuesAreCheckedBeforeUpload() throws Exception {
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        VisionFlow.pickMachine(R.string.machine_vision_hand);
        VisionCheckResultActivity screen = VisionFlow.scanForVision(R.id.rb_without_glasses, VisionFlow.CARD);

        // typing: one decimal at most, no sign ("-1" can't be entered)
        assertEquals("5.0", typeKeys(screen, R.id.et_or_uvca, "5.05"));
        assertEquals("1", typeKeys(screen, R.id.et_or_uvca, "-1"));
        // range: below 3.3 is refused on submit
        typeKeys(screen, R.id.et_or_uvca, "3.2");
        typeKeys(screen, R.id.et_ol_uvca, "5.0");
        VisionFlow.tap(screen.findViewById(R.id.tv_submit));
        assertEquals(screen.getString(R.string.eyecheckResult), ShadowToast.getTextOfLatestToast());
        // the chooser: the wheel up to the end value set (5.0), the one picked goes into the field
        VisionFlow.tap(screen.findViewById(R.id.et_or_uvca));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof VisionChooseDialog);
        WheelView wheel = chooser.findViewById(R.id.wheel_view_wv);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 480, wheel.getMeasuredHeight());
        int itemHeight = wheel.getMeasuredHeight() / 5;
        wheel.scrollTo(0, 7 * itemHeight); // text_null, 4.0 ... 4.6
        chooser.findViewById(R.id.tv_choose).performClick();
        assertEquals("4.6", VisionFlow.text(screen, R.id.et_or_uvca));
        assertFalse(chooser.isShowing());

        // one eye missing while the station's screening info is known: value reminder, counted, closed, not sent
        awaitScreeningInfo();
        typeKeys(screen, R.id.et_ol_uvca, "");
        VisionFlow.tap(screen.findViewById(R.id.tv_submit));
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertNotNull(VisionFlow.withText(reminder.getWindow().getDecorView(), screen.getString(R.string.text_remind_value_exception)));
        reminder.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(1, DBCenter.getInstance().getVisionDiopterUploadModel(VisionFlow.CARD).getVisionCount());
        assertNull(station.server.stored(VisionFlow.CARD, "vision"));

        // a spot-check student: submit is confirmed, a missing eye asks for a reason, which is sent
        VisionCheckResultActivity spot = VisionFlow.scanForVision(R.id.rb_without_glasses, SPOT_CHECK_CARD);
        typeKeys(spot, R.id.et_or_uvca, "4.6");
        VisionFlow.tap(spot.findViewById(R.id.tv_submit));
        VisionFlow.tapInLatestDialog(spot.getString(R.string.setting_eyes_submit));
        assertNotNull(VisionFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                spot.getString(R.string.reminder_data_invalid)));
        VisionFlow.tapInLatestDialog(spot.getString(R.string.setting_eyes_confirm));
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason instanceof VisionTypeChooseDialog);
        reason.findViewById(R.id.tv_submit).performClick();
        assertEquals(spot.getString(R.string.text_remind_input_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        ((EditText) reason.findViewById(R.id.et_un_check_reason)).setText("左眼外伤");
        reason.findViewById(R.id.tv_submit).performClick();
        Station.await(() -> station.server.stored(SPOT_CHECK_CARD, "vision") != null && spot.isFinishing());
        JsonObject sent = station.server.stored(SPOT_CHECK_CARD, "vision");
        assertEquals("4.6", sent.get("nakedVisionRight").getAsString());
        assertFalse("no left value", sent.has("nakedVisionLeft"));
        assertEquals("左眼外伤", sent.get("visionReason").getAsString());
        assertEquals("0", sent.get("glasses").getAsString());
    }

    @Test
    public void steadyLeftEyeIsNotFlaggedByRightEyeReadings() throws Exception {
        // the station holds refraction readings where only the right eye jumps (-1.00 to -3.50); the screener types
        // uncorrected right 4.8, left 5.0 and submits: no value-exception reminder, the vision is uploaded
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        Station.earlierUpload("/v3/admin/screening/dioptricInfo", "cardNo=" + VisionFlow.CARD
                + "&oneRightDs=-1.00&twoRightDs=-3.50&threeRightDs=-3.50&oneLeftDs=-1.00&twoLeftDs=-1.00&threeLeftDs=-1.00");
        VisionFlow.pickMachine(R.string.machine_vision_hand);
        VisionCheckResultActivity screen = VisionFlow.scanForVision(R.id.rb_without_glasses, VisionFlow.CARD);
        awaitScreeningInfo();
        typeKeys(screen, R.id.et_or_uvca, "4.8");
        typeKeys(screen, R.id.et_ol_uvca, "5.0");
        VisionFlow.tap(screen.findViewById(R.id.tv_submit));
        assertNull("no value-exception reminder", VisionFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.text_remind_value_exception)));
        Station.await(() -> station.server.stored(VisionFlow.CARD, "vision") != null && screen.isFinishing());
        JsonObject sent = station.server.stored(VisionFlow.CARD, "vision");
        assertEquals("4.8", sent.get("nakedVisionRight").getAsString());
        assertEquals("5.0", sent.get("nakedVisionLeft").getAsString());
    }


    /** Types the text key by key into an emptied field, as the keyboard would; returns what the field shows. */
    private static String typeKeys(VisionCheckResultActivity screen, int field, String keys) {
        EditText editText = screen.findViewById(field);
        editText.setText("");
        for (char key : keys.toCharArray()) {
            editText.getText().append(String.valueOf(key));
        }
        return editText.getText().toString();
    }

    /** Waits until the station has answered the screen's getScreeningInfo and the answer was taken in. */
    private void awaitScreeningInfo() throws InterruptedException {
        Station.await(() -> {
            synchronized (station.server.log) {
                return station.server.log.stream().anyMatch(line -> line.startsWith("/v3/admin/screening/getScreeningInfo"));
            }
        });
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
