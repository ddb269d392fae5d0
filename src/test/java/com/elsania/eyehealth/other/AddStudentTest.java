package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import station.StationServer;

/**
 * A student added during school screening (POST /admin/app/planMY/addStudent) joins the cloud's plan of the
 * school, and the phone re-syncs the plan's new students (accessStudentInfo above its largest student id).
 */
@RunWith(RobolectricTestRunner.class)
public class AddStudentTest {
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addedStudentIsSyncedIntoThePlan() throws Exception {
        AddStudentActivity add = openAddStudent();
        submit(add, "赵小刚");

        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/admin/app/planMY/addStudent")));
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/admin/app/planMY/accessStudentInfo")
                && l.contains("maxStudentId=1002")));
        List<ScreeningPlanInfoModel> rows = LitePal.where("planCode = ?", CloudFlow.PLAN).order("stuId").find(ScreeningPlanInfoModel.class);
        assertEquals(3, rows.size());
        ScreeningPlanInfoModel added = rows.get(2);
        assertEquals("赵小刚", added.getStudentName());
        assertEquals(1004L, added.getStuId());
        assertEquals(1, added.getSex().intValue());
        assertEquals("实验小学", added.getSchoolName());
    }

    @Test
    public void secondGradeWithClassLeftAloneSendsThatGradesClass() throws Exception {
        // The user picks the plan's second grade (四年级), leaves the class spinner as it is and submits:
        // the student is sent and synced with that grade's class (401), not the first grade's (301).
        AddStudentActivity add = openAddStudent();
        Spinner grade = add.findViewById(R.id.add_student_sp_grade);
        assertEquals("四年级", grade.getItemAtPosition(1));
        grade.setSelection(1);
        ShadowLooper.idleMainLooper();
        submit(add, "钱小华");

        String sent = server.log.stream().filter(l -> l.startsWith("/admin/app/planMY/addStudent")).findFirst().orElse("");
        assertTrue(sent, sent.contains("\"schoolGrade\":\"四年级\"") && sent.contains("\"classId\":401"));
        ScreeningPlanInfoModel added = LitePal.where("planCode = ? and studentName = ?", CloudFlow.PLAN, "钱小华")
                .findFirst(ScreeningPlanInfoModel.class);
        assertEquals(Long.valueOf(401), added.getClazzId());
        assertEquals("四年级2班", added.getClazzName());
    }

    /** The cloud plan downloaded, Add Student opened from the home screen. */
    private AddStudentActivity openAddStudent() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        CloudFlow.download(main, CloudFlow.PLAN);

        Screen.tap(main.findViewById(R.id.fragment_main_iv_add_student));
        AddStudentActivity add = Station.open(Screen.nextStarted());
        ShadowLooper.idleMainLooper();
        return add;
    }

    /** Types the name, picks the first sex and submits; waits for the screen to close. */
    private static void submit(AddStudentActivity add, String name) {
        ((EditText) add.findViewById(R.id.add_student_et_name)).setText(name);
        Screen.tap(add.findViewById(R.id.add_student_nsv_1));
        Screen.tap(add.findViewById(R.id.title_ll_tv_clear_data));
        Station.await(add::isFinishing);
    }
}
