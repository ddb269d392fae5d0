/*
 * Sets the stored SQLDATE to the date seven days back, saves one student record and logs in to the
 * home screen. The test waits until the database holds no students, checks that SQLDATE now holds
 * today's date, and checks that the record tab's count reads zero.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elsania.common.util.SPUtils;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Seven days after the last purge, opening the home screen wipes the records kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPurgeTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void recordsOlderThanAWeekArePurgedAtStart() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Uses the same yyyy-MM-dd format as the check below; a date exactly seven days old is
        // enough to trigger the purge.
        SPUtils.getInstance().put("SQLDATE", day.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))));
        StudentModel kept = new StudentModel().setIdCard("20230001").setName("王小明");
        kept.setScreenType(1);
        kept.save();

        MainActivity main = Screen.openMain(Screen.login(Station.USER, Station.PASSWORD));
        // Polled rather than asserted at once, since the purge may finish after the home screen
        // opens.
        Station.await(() -> DBCenter.getInstance().getStudentModels().isEmpty());
        assertEquals(day.format(new Date()), SPUtils.getInstance().getString("SQLDATE"));

        Screen.tap(main.findViewById(R.id.ll_record));
        assertEquals("共0条", ((TextView) main.findViewById(R.id.tv_count)).getText().toString());
    }
}
