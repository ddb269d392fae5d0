/*
 * Downloads ENDED_PLAN, screens CARD's strabismus on it, then opens MainActivity a second time so
 * its start-up planStatus query reaches the server. The test waits for the dialog that holds
 * btn_mgr_task_finish and taps it. It then checks the stored upload, the LitePal task rows and the
 * new home screen's task line.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.database.TaskProgressModel;
import com.elsania.eyehealth.common.database.TaskStatusModel;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import station.StationServer;

/**
 * When the home screen opens on a plan the cloud has ended (planStatus 2), it asks to
 * finish or continue; finishing uploads what was screened (upload all) and closes the plan.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanStatusTest {
    /**
     * The plan that is downloaded and then reported as ended. CARD is the student screened on it
     * before the home screen reopens.
     */
    private static final String ENDED_PLAN = "P2022B";
    private static final String CARD = "20230003";
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void endedPlanIsUploadedAndClosed() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        CloudFlow.download(main, ENDED_PLAN);
        CloudFlow.screenStrabismus(CARD);

        // the home screen opens again (the app started anew on the same day)
        MainActivity again = Screen.openMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The wait keys on the finish button because the latest dialog may still be null, or a
        // different dialog, while the planStatus reply is pending.
        Station.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_mgr_task_finish) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Each server log line begins with the path and then the request parameters, so this
        // prefix proves the query named ENDED_PLAN.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/admin/app/planMY/planStatus {planCode=" + ENDED_PLAN)));
        TextView finish = ask.findViewById(R.id.btn_mgr_task_finish);
        assertEquals("上传，获取新任务", finish.getText().toString());

        Screen.tap(finish);
        // The current plan code turning null marks the end of the upload and close, so the checks
        // below run only after it.
        Station.await(() -> DataCenter.getInstance().getCurrentPlanCode() == null);
        // server.stored returns what was posted for this card and check kind.
        assertEquals("正常", server.stored(CARD, "strabismus").get("strabismusLeft").getAsString());
        assertEquals(ENDED_PLAN, server.stored(CARD, "strabismus").get("planCode").getAsString());
        // After closing, no TaskStatusModel row for the plan still has currentFlag "1", and its
        // TaskProgressModel is marked as uploaded.
        assertEquals(0, LitePal.where("planCode = ? and currentFlag = ?", ENDED_PLAN, "1").find(TaskStatusModel.class).size());
        assertTrue(LitePal.where("planCode = ?", ENDED_PLAN).findFirst(TaskProgressModel.class).getUpload());
        // With no current plan, the second home screen's task line falls back to get_screen_task2.
        assertEquals(again.getString(R.string.get_screen_task2),
                ((TextView) again.findViewById(R.id.fragment_main_tv_task)).getText().toString());
    }
}
