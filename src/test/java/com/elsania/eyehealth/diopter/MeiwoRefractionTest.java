package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import devices.BleGattDevice;

/**
 * The Meiwo refractor over BLE: picked in the drawer and connected, diopter tile, card scanned. The
 * screen runs the machine's command chain: setBleAuto, addPatient (the machine answers the new patient's _id),
 * runPatientTest for that _id; when the machine's test is done it sends the result, which fills the fields.
 */
@RunWith(RobolectricTestRunner.class)
public class MeiwoRefractionTest {
    private static final String OK = "{\"msg\":\"operation sucessed\"}";
    private static final String PATIENT_ID = "5f1a0c77e2";
    @Rule
    public final StationRule station = new StationRule().bluetooth();

    @Test(timeout = 120000)
    public void commandChainRunsAndResultFillsFields() throws Exception {
        BleGattDevice meiwo = new BleGattDevice("MW-REF", "00:11:22:33:44:21",
                "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        // The machine sends each reply in one notification (it raises the link's MTU).
        meiwo.payload(512);
        AtomicBoolean testing = new AtomicBoolean();
        meiwo.answer(written -> reply(written, testing));
        MainActivity main = RefractorBench.connectBle(R.string.machine_meiwo_ble, meiwo, "MW-1");

        Intent check = ScanFlow.scan(ScanFlow.tapTile(main, R.string.diopter_check), ScanFlow.CARD);
        assertEquals(DiopterScreenActivity.class.getName(), check.getComponent().getClassName());
        DiopterScreenActivity screen = Station.open(check);

        RefractorBench.await(testing::get);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        meiwo.send("{\"msg\":\"operation sucessed\",\"OD\":" + eye("175", "-50", "-125", "-150")
                + ",\"OS\":" + eye("10", "-75", "-200", "-225") + ",\"BINO\":[\"1\",\"6150\"]}");
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_diopter_pd).equals("61.5"));
        assertEquals("-1.25", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        assertEquals("-0.5", RefractorBench.text(screen, R.id.tv_right_mean_cyl));
        assertEquals("175", RefractorBench.text(screen, R.id.tv_right_mean_axi));
        assertEquals("-2.0", RefractorBench.text(screen, R.id.tv_left_mean_sph));
        assertEquals("-0.75", RefractorBench.text(screen, R.id.tv_left_mean_cyl));
        assertEquals("10", RefractorBench.text(screen, R.id.tv_left_mean_axi));
        assertEquals("-1.5", RefractorBench.text(screen, R.id.tv_right_se_sph));
        assertEquals("-2.25", RefractorBench.text(screen, R.id.tv_left_se_sph));
    }

    /**
     * The machine's answer to a command "____{json}====" (null while it is incomplete): setBleAuto and
     * runPatientTest are acknowledged, addPatient gets the new patient's _id; a test starts only for that _id.
     */
    private static String reply(String written, AtomicBoolean testing) {
        if (!written.startsWith("____") || !written.endsWith("====")) return null;
        JsonObject command = JsonParser.parseString(written.substring(4, written.length() - 4)).getAsJsonObject();
        switch (command.get("cmd").getAsString()) {
            case "setBleAuto":
                return OK;
            case "addPatient":
                return "{\"msg\":\"operation sucessed\",\"_id\":\"" + PATIENT_ID + "\"}";
            case "runPatientTest":
                JsonObject search = command.getAsJsonObject("body").getAsJsonObject("search");
                if (!PATIENT_ID.equals(search.get("_id").getAsString())) return "{\"msg\":\"patient not found\"}";
                testing.set(true);
                return OK;
            default:
                return "{\"msg\":\"unknown cmd\"}";
        }
    }

    /** One eye of the result: axis, cylinder, sphere and SE in 1/100 D at places 4 to 7. */
    private static String eye(String axis, String cyl, String sph, String se) {
        return "[\"1\",\"0\",\"0\",\"0\",\"" + axis + "\",\"" + cyl + "\",\"" + sph + "\",\"" + se + "\"]";
    }
}
