package com.elsania.eyehealth.physique.hw;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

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
 * Height and weight (physique menu, scan 11, WH_FLAG 11): a plausible pair goes at once as PhysiqueEntity
 * saveType 1 with the station's recheck mark, to /v3/admin/huizhou/disease/upload.
 */
@RunWith(RobolectricTestRunner.class)
public class HeightWeightPhysiqueTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void physiqueHeightWeightPosted() throws Exception {
        Intent next = ScanFlow.physique(R.id.iv_height_weight);
        assertEquals(HeightWeightActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra(HeightWeightActivity.WH_FLAG, -1));
        HeightWeightActivity screen = Station.open(next);
        // The station's diseaseRecheck header marks this as the physical-examination round.
        assertEquals(screen.getString(R.string.height_weight_check_plus),
                ((TextView) screen.findViewById(R.id.title_tv_title)).getText().toString());

        // 135.0 cm for a boy: estimate (135 - 80) x 0.7 = 38.5 kg; 36.0 kg is within 10 %.
        HwBench.type(screen.findViewById(R.id.cev_height_value), "1350");
        HwBench.type(screen.findViewById(R.id.cev_weight_value), "0360");
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);

        JsonObject body = station.server.stored(ScanFlow.CARD, "physique");
        assertEquals(1, body.get("saveType").getAsInt());
        assertEquals(135f, body.get("height").getAsFloat(), 0.001f);
        assertEquals(36f, body.get("weight").getAsFloat(), 0.001f);
        assertEquals("0", body.get("diseaseRecheck").getAsString());
    }
}
