/*
 * Logs in, opens settings from the mine tab, taps one option in each of five groups, then confirms
 * and reads the values back from DataCenter. Model type is read once before confirm and once
 * after. The change from 1 to 0 shows the taps alone store nothing, and the values are saved only
 * on confirm.
 */
package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen (mine tab, top-right icon) saves the chosen vision settings on confirm. */
@RunWith(RobolectricTestRunner.class)
public class VisionSettingsTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void confirmSavesChosenSettings() throws Exception {
        MainActivity main = Screen.openMain(Screen.login(Station.USER, Station.PASSWORD));
        Screen.tap(main.findViewById(R.id.ll_record));
        Screen.tap(main.findViewById(R.id.rl_more));
        SettingActivity setting = Station.open(Screen.nextStarted());

        // Expected results after confirm: sv_end_5_2 stores vision end 52, sv_distance_3 stores
        // distance 3, sv_yes sets isVisionTypeDown4, and sv_fast with sv_adult lead to model type
        // 0 and app model type 21.
        for (int id : new int[]{R.id.sv_fast, R.id.sv_adult, R.id.sv_end_5_2, R.id.sv_distance_3, R.id.sv_yes}) {
            Screen.tap(setting.findViewById(id));
        }
        DataCenter data = DataCenter.getInstance();
        assertEquals(1, data.getModelType());
        Screen.tap(setting.findViewById(R.id.btn_confirm));

        assertTrue(Screen.latestDialogText().contains(setting.getString(R.string.reminder_setting_save_success)));
        assertEquals(0, data.getModelType());
        assertEquals(21, data.getAppModelType());
        assertEquals(52, data.getVisionEnd());
        assertEquals(3, data.getVisionDistance());
        assertTrue(data.isVisionTypeDown4());
    }
}
