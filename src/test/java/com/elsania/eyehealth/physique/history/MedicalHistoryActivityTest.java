/*
 * Two tests open MedicalHistoryActivity from the physique menu's blood-pressure icon. The first
 * walks the checks in order. An out-of-range systolic and then a first-emission age above the
 * student's are each refused by toast before anything is stored; a valid submit with one illness
 * ticked follows. The second shows that tapping No on a row already at No keeps it posted as 0.
 * Both tests read the physique body the station stored for the card.
 */
package com.elsania.eyehealth.physique.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * History and blood pressure (physique menu's blood-pressure choice, scan 15): pressures must lie in
 * 50-200; a boy's first-emission age must not pass his age; PhysiqueEntity saveType 5 posted.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalHistoryActivityTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void pressureAndHistoryPosted() throws Exception {
        Intent next = ScanFlow.physique(R.id.iv_blood_pressure);
        assertEquals(MedicalHistoryActivity.class.getName(), next.getComponent().getClassName());
        MedicalHistoryActivity screen = Station.open(next);
        EditText sbp = screen.findViewById(R.id.et_sbp_value);
        EditText dbp = screen.findViewById(R.id.et_dbp_value);
        EditText age = screen.findViewById(R.id.et_physical_status_age);

        // 210 is above the ceiling of 200. Diastolic 70 is in range, so the systolic message is
        // the one shown.
        sbp.setText("210");
        dbp.setText("70");
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        assertEquals("收缩压超过范围", ShadowToast.getTextOfLatestToast());

        sbp.setText("110");
        // Answering yes brings the first-emission age into the check below.
        ScanFlow.tap(screen.findViewById(R.id.sv_physical_status_yes));
        age.setText("12");   // 王小明 is 9
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // 12 is older than the student's 9, so the age check refuses it after the pressures pass.
        assertEquals("请输入的年龄不能大于学生的年龄", ShadowToast.getTextOfLatestToast());
        // Neither refusal posted anything.
        assertNull(station.server.stored(ScanFlow.CARD, "physique"));

        // 8 is not above 9, so the age now passes.
        age.setText("8");
        ScanFlow.tap(ScanFlow.item((RecyclerView) screen.findViewById(R.id.rv_medical_history), 4)
                .findViewById(R.id.sv_physical_yes));   // 贫血
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);

        JsonObject body = station.server.stored(ScanFlow.CARD, "physique");
        assertEquals(5, body.get("saveType").getAsInt());
        assertEquals(110, body.get("bpSbp").getAsInt());
        assertEquals(70, body.get("bpDbp").getAsInt());
        // Yes on the status question posts wetDream 1, and menstruation stays 0 for a boy.
        assertEquals(1, body.get("wetDream").getAsInt());
        assertEquals(0, body.get("menstruation").getAsInt());
        // The typed age is posted as an integer.
        assertEquals(8, body.get("firstTimeBoyAge").getAsInt());
        assertEquals(1, body.get("anemia").getAsInt());
        // An untouched row such as hepatitis posts 0.
        assertEquals(0, body.get("hepatitis").getAsInt());
    }

    @Test
    public void noOnDefaultNoRowStaysNo() throws Exception {
        // The screener taps No on 肝炎 (still at its default No) and submits: hepatitis must be posted as 0.
        MedicalHistoryActivity screen = Station.open(ScanFlow.physique(R.id.iv_blood_pressure));
        ((EditText) screen.findViewById(R.id.et_sbp_value)).setText("110");
        ((EditText) screen.findViewById(R.id.et_dbp_value)).setText("70");
        RecyclerView list = screen.findViewById(R.id.rv_medical_history);
        // Row 0 is the hepatitis row, addressed by adapter position.
        ScanFlow.tap(ScanFlow.item(list, 0).findViewById(R.id.sv_physical_no));   // 肝炎: No
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);

        JsonObject body = station.server.stored(ScanFlow.CARD, "physique");
        assertEquals(0, body.get("hepatitis").getAsInt());
        // nephritis was never touched, which shows that untouched rows post 0 alongside the
        // re-tapped one.
        assertEquals(0, body.get("nephritis").getAsInt());
    }
}
