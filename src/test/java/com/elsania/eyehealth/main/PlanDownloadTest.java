/*
 * Starts a StationServer through CloudFlow, opens the home screen and downloads CloudFlow.PLAN
 * from it. It then reads back what the download left behind: LitePal rows, DataCenter's current
 * plan, two SP strings and the home screen's task line.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elsania.common.util.SPUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.support.CloudFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import station.StationServer;

/**
 * A plan number typed in the home screen's task dialog downloads the plan (planBaseInfo): the gzip student list
 * becomes LitePal rows, the plan becomes current, its screening body and classes are kept in SP.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDownloadTest {
    /**
     * Kept in a field so tearDown can stop the server that the test started.
     */
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void planIsStoredForOfflineScreening() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        CloudFlow.download(main, CloudFlow.PLAN);

        // Ordering by stuId makes row 0 the lowest student id, so the checks on rows 0 and 1 do
        // not depend on the order in which rows were inserted.
        List<ScreeningPlanInfoModel> rows = LitePal.where("planCode = ?", CloudFlow.PLAN).order("stuId").find(ScreeningPlanInfoModel.class);
        assertEquals(2, rows.size());
        ScreeningPlanInfoModel first = rows.get(0);
        assertEquals("20230001", first.getStudentCard());
        assertEquals("王小明", first.getStudentName());
        assertEquals("三年级1班", first.getClazzName());
        assertEquals(1001L, first.getStuId());
        // The expected card number is the student card's hashCode followed by its last six digits:
        // for "20230001" that is the hash, then "230001".
        assertEquals("20230001".hashCode() + "230001", first.getCardNo());
        // getIsSpot returns an Integer, so it is compared as an object with Integer.valueOf(1).
        assertEquals(Integer.valueOf(1), rows.get(1).getIsSpot());

        assertEquals(CloudFlow.PLAN, DataCenter.getInstance().getCurrentPlanCode());
        // Each SP key is a prefix plus the plan code, so every plan keeps its own screening-body
        // and class JSON.
        assertTrue(SPUtils.getInstance().getString("screeningBodyJson" + CloudFlow.PLAN).contains("实验小学2023春季视力筛查"));
        assertTrue(SPUtils.getInstance().getString("clazzInfoJson" + CloudFlow.PLAN).contains("三年级2班"));
        // Once a plan is current, the task line reads screen_task_detail2.
        assertEquals(main.getString(R.string.screen_task_detail2),
                ((TextView) main.findViewById(R.id.fragment_main_tv_task)).getText().toString());
    }
}
