package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import devices.SppDevice;

/**
 * Without a measurement and with a card the station does not know, from the start (box connected):
 * submit with no eye measured asks for the reason, which goes to noCheckRefractReason; a measurement for a
 * student the station does not know gets result code 10, whose message is shown before the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DiopterNoReadingTest {
    private static final String UNKNOWN_CARD = "20239999";
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void missingEyesGiveTheReasonAndUnknownStudentIsCode10() throws Exception {
        SppDevice box = new SppDevice("XY-REF", "00:11:22:33:44:88");
        RefractorBench.connectBox(R.string.machine_xinyuan_bluetooth_box, box, "XY03");

        DiopterScreenActivity screen = Station.open(ScanFlow.scan(1, ScanFlow.CARD));
        Screen.tap(screen.findViewById(R.id.tv_submit));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_un_check_reason)).setText("拒绝检查");
        Screen.tap(reason.findViewById(R.id.tv_submit));
        Station.await(() -> station.server.stored(ScanFlow.CARD, "diopterReason") != null);
        assertEquals("拒绝检查", station.server.stored(ScanFlow.CARD, "diopterReason").get("refractReason").getAsString());
        assertNull(station.server.stored(ScanFlow.CARD, "diopter"));
        Station.await(screen::isFinishing);

        // the screen as startNextActivity opens it after a card look-up, for a student the station lacks
        String student = "{\"cardNo\":\"" + UNKNOWN_CARD + "\",\"studentName\":\"赵小刚\",\"sex\":1,\"age\":9,"
                + "\"schoolName\":\"实验小学\",\"gradeName\":\"三年级\",\"className\":\"三年级2班\",\"spotCheckFlag\":0}";
        DataCenter.getInstance().setStudentInfoByCardNo(new Gson().fromJson("{\"screeningStudentLocal\":" + student + "}",
                StudentEntity.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiopterScreenActivity.class).putExtra("saveType", 0);
        DiopterScreenActivity unknown = Station.open(intent);
        box.send("R S-0.50 C-0.25 A10\r\nL S-0.75 C-0.25 A170\r\nPD 59\r\n");
        RefractorBench.await(() -> RefractorBench.text(unknown, R.id.tv_diopter_pd).equals("59"));
        Screen.tap(unknown.findViewById(R.id.tv_submit));
        Station.await(() -> Screen.latestDialogText().contains("未找到该学生"));
        assertTrue(unknown.isFinishing());
        assertNull(station.server.stored(UNKNOWN_CARD, "diopter"));
    }
}
