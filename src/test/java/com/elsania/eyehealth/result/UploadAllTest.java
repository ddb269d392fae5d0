/*
 * Screens two cards offline, removes one from the server's plan, then uploads the whole plan from
 * the progress screen and checks both sides. The server keeps the accepted card's strabismus body.
 * Locally, the accepted row moves to status 2, while the refused row stays at 1, is flagged
 * abnormal and keeps the day marked not uploaded. The wait on the day's abnormal count is the
 * signal that the upload round has been processed.
 */
package com.elsania.eyehealth.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.database.TaskProgressModel;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import station.StationServer;

/**
 * The plan's results screened offline go up together (UploadInfoModel.uploadInfoAll, here the strabismus list on
 * uploadVisionInfo). The cloud stores the records of its plan's students; a card it no longer has in the plan comes
 * back in errorCards, stays to be uploaded and counts as abnormal on its day.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadAllTest {
    /**
     * Both cards belong to the downloaded plan. Only TAKEN_OUT is dropped from the server, and
     * only after both checks are stored.
     */
    private static final String KEPT = "20230001";
    private static final String TAKEN_OUT = "20230002";
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadAllCountsRejectedCardsAsAbnormal() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        CloudFlow.download(main, CloudFlow.PLAN);
        CloudFlow.screenStrabismus(KEPT);
        CloudFlow.screenStrabismus(TAKEN_OUT);
        // Forgetting the card after the checks means the refusal happens during the upload, not
        // while screening.
        server.forget(TAKEN_OUT);

        Screen.tap(main.findViewById(R.id.fragment_main_iv_task));
        CurrentTaskAllDetailActivity detail = Station.open(Screen.nextStarted());
        Screen.tap(detail.findViewById(R.id.btn_commit));
        // The upload completes in the background. Polling the plan's progress row until
        // abnormalCount is 1 waits until the rejected card has been counted.
        Station.await(() -> LitePal.where("planCode = ?", CloudFlow.PLAN).findFirst(TaskProgressModel.class).getAbnormalCount() == 1);

        assertEquals("正常", server.stored(KEPT, "strabismus").get("amblyopiaRight").getAsString());
        assertEquals(1, server.stored(KEPT, "strabismus").get("infoType").getAsInt());
        // The accepted card moves to status 2, while the rejected card checked next keeps status
        // 1.
        assertEquals(2, row(KEPT).getXsRsStatus().intValue());
        ScreeningPlanInfoModel rejected = row(TAKEN_OUT);
        assertEquals(1, rejected.getXsRsStatus().intValue());
        assertEquals(1, rejected.getIsAbnormalXsRs());
        TaskProgressModel day = LitePal.where("planCode = ?", CloudFlow.PLAN).findFirst(TaskProgressModel.class);
        // The day still counts both strabismus checks. The rejection shows up only in the abnormal
        // count and the upload flag.
        assertEquals(2, day.getXsrsCount().intValue());
        assertFalse("the day with a rejected card stays to be uploaded", day.getUpload());
    }

    /**
     * Looks up the local row for one card in the plan. LitePal's findFirst returns null when no
     * row matches, so callers would then throw.
     */
    private static ScreeningPlanInfoModel row(String card) {
        return LitePal.where("planCode = ? and studentCard = ?", CloudFlow.PLAN, card).findFirst(ScreeningPlanInfoModel.class);
    }
}
