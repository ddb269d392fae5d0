package com.elsania.eyehealth.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tabs: the "mine" tab lists the records kept on the phone, vision and refraction apart, each
 * with its count; the home tab comes back with the check grid.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordHistoryTest {
    @Rule
    public final StationRule station = new StationRule();

    /** A record as a check screen keeps it (screen type 1 vision, 2 refraction). */
    static void stored(String card, String name, int screenType) {
        StudentModel model = new StudentModel().setIdCard(card).setName(name).setClazzName("1班");
        model.setGradeName("三年级");
        model.setScreenType(screenType);
        model.save();
    }

    @Test
    public void mineTabListsStoredRecords() throws Exception {
        stored("20230001", "王小明", 1);
        stored("20230002", "李小红", 1);
        stored("20230003", "赵小刚", 2);
        MainActivity main = Screen.openMain(Screen.login(Station.USER, Station.PASSWORD));

        Screen.tap(main.findViewById(R.id.ll_record));
        assertEquals("共2条", shownCount(main));
        RecyclerView vision = shownList(main);
        assertEquals(2, vision.getAdapter().getItemCount());
        Screen.row(vision, "王小明");
        assertTrue(Screen.text(Screen.row(vision, "李小红")).contains("三年级1班"));

        Screen.tap(main.findViewById(R.id.rb_selector_diopter));
        assertEquals("共1条", shownCount(main));
        RecyclerView diopter = shownList(main);
        assertEquals(1, diopter.getAdapter().getItemCount());
        Screen.row(diopter, "赵小刚");

        Screen.tap(main.findViewById(R.id.ll_main));
        assertTrue(main.findViewById(R.id.fragment_main_rv).isShown());
        assertFalse(main.findViewById(R.id.fr_notes_fg).isShown());
    }

    /** The record list of the record kind shown (vision or refraction). */
    private static RecyclerView shownList(MainActivity main) {
        ViewGroup notes = main.findViewById(R.id.fr_notes_fg);
        for (int i = 0; i < notes.getChildCount(); i++) {
            if (notes.getChildAt(i).isShown()) return notes.getChildAt(i).findViewById(R.id.ry_eyesight);
        }
        throw new AssertionError("no record list shown");
    }

    /** The count line above the shown list ("共N条"). */
    private static String shownCount(MainActivity main) {
        return ((TextView) ((View) shownList(main).getParent()).findViewById(R.id.tv_count)).getText().toString();
    }
}
