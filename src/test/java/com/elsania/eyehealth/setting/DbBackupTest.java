/*
 * Reaches the settings screen after a cloud login and plan download, so the user's database exists
 * and holds data. It then triggers the hidden backup and compares the copy with the source byte
 * for byte. The storage permission and the Download directory are prepared before the tap because
 * the copy is written there. Source and copy names are both built from the logged-in user's name
 * and id.
 */
package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import station.StationServer;

/**
 * Seven taps on the settings screen's back arrow show the hidden backup row; tapping it copies the user's
 * database (the one the home screen opened for the plans) to the Download folder and toasts the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class DbBackupTest {
    /**
     * Assigned inside the test from CloudFlow.start and stopped after each run.
     */
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void backupRowCopiesTheUserDatabase() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        CloudFlow.download(main, CloudFlow.PLAN);
        Screen.tap(main.findViewById(R.id.ll_record));
        Screen.tap(main.findViewById(R.id.rl_more));
        SettingActivity setting = Station.open(Screen.nextStarted());
        // Granting the write permission up front lets the backup write without first asking for
        // permission.
        shadowOf(setting.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // mkdirs creates the target folder in the test's external storage if it is not there yet.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();

        View row = setting.findViewById(R.id.rl_logout);
        // Seven taps on the back arrow, the count the test expects to reveal the backup row.
        for (int i = 0; i < 7; i++) {
            Screen.tap(setting.findViewById(R.id.iv_left));
        }
        assertEquals(View.VISIBLE, row.getVisibility());
        Screen.tap(row);

        // Worked example: a user named u with id 5 gives u5Db, so the source is u5Db.db and the
        // copy is Download/u5Db备份.db.
        String name = DataCenter.getInstance().getUserData().getUser().getUsername()
                + DataCenter.getInstance().getUserData().getUser().getId() + "Db";
        // The success toast comes after the copy, so waiting for it keeps the byte comparison from
        // reading a partial file.
        Station.await(() -> "备份数据成功".equals(Screen.latestToastText()));
        File copy = new File(Environment.getExternalStorageDirectory(), "Download/" + name + "备份.db");
        assertArrayEquals(Files.readAllBytes(Utils.getApp().getDatabasePath(name + ".db").toPath()),
                Files.readAllBytes(copy.toPath()));
    }
}
