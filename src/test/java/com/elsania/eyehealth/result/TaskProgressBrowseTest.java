/*
 * Walks the plan-progress screens from the top after one strabismus check: the plan summary, the
 * per-day list, today's students and one student's record. The setup order is login, then plan
 * download, then the check, because the rows and counts shown are read from the stored plan and
 * its results. Each screen is built by Station.open from the Intent the previous tap started, so
 * every tap must come before the open that follows it.
 */
package com.elsania.eyehealth.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import station.StationServer;

/**
 * The plan's progress, from the task icon: a row per examine day with its counts (TaskDetailAdapter), the
 * students screened that day (SearchStudentAdapter), and one student's record (SpecifyStudentDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskProgressBrowseTest {
    /**
     * Assigned inside the test from CloudFlow.start. tearDown stops it after each run.
     */
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void browseDayThenStudentThenRecord() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        CloudFlow.download(main, CloudFlow.PLAN);
        CloudFlow.screenStrabismus("20230001");

        Screen.tap(main.findViewById(R.id.fragment_main_iv_task));
        CurrentTaskAllDetailActivity plan = Station.open(Screen.nextStarted());
        assertEquals(CloudFlow.PLAN, text(plan, R.id.tv_task_plan_no_value));
        assertEquals("2", text(plan, R.id.tv_task_count_value));
        assertEquals("实验小学2023春季视力筛查", text(plan, R.id.tv_task_plan));
        RecyclerView days = plan.findViewById(R.id.rv_task_detail);
        // Day rows show the current date without its first five characters, so substring(5) of
        // this value is the key used to find today's row.
        String today = CommonDateUtil.getCurrentDate();
        assertEquals(2, days.getAdapter().getItemCount());
        String dayRow = Screen.text(Screen.row(days, today.substring(5)));
        // The check was stored offline and not uploaded, so today's row must carry the
        // not-uploaded mark. The row text is passed as the assertion message to show what was
        // found.
        assertTrue(dayRow, dayRow.contains("未上传"));

        Screen.tap(Screen.row(days, today.substring(5)).findViewById(R.id.ll_layout));
        Intent dayIntent = Screen.nextStarted();
        // The day screen receives the full date through the SPECIFIED_DATE extra, while the row
        // showed only its shortened form.
        assertEquals(today, dayIntent.getStringExtra(SpecifyDateDetailActivity.SPECIFIED_DATE));
        SpecifyDateDetailActivity day = Station.open(dayIntent);
        RecyclerView students = day.findViewById(R.id.rv_detail_list);
        // The student list fills only after the screen opens. The test therefore waits for both
        // plan students to be listed instead of reading the adapter at once.
        Station.await(() -> students.getAdapter().getItemCount() == 2);
        Screen.tap(Screen.row(students, "王小明").findViewById(R.id.rl_layout));

        SpecifyStudentDetailActivity record = Station.open(Screen.nextStarted());
        assertEquals("王小明", text(record, R.id.result_detail_tv_name));
        assertEquals("男", text(record, R.id.result_detail_tv_gender));
        // The record's strabismus field must contain the normal result that screenStrabismus
        // submitted for both eyes.
        assertTrue(Screen.text(record.findViewById(R.id.data_detail_ddv_xsrs)).contains("正常"));
    }

    /**
     * Reads the current text of a TextView. The cast throws if the id belongs to another kind of
     * view.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
