package com.elsania.eyehealth.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.common.base.BaseActivity;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The notes screen's DiopterFragment with its DiopterAdapter (deprecated, nothing starts it) opens when
 * started: it shows its two sample rows and their count.
 */
@RunWith(RobolectricTestRunner.class)
public class DiopterFragmentTest {

    /** A plain app screen to hold the fragment (the fragment needs a BaseActivity host). */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.fr_content);
            setContentView(frame);
        }
    }

    @Test
    public void opensWithItsRowsAndCount() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        DiopterFragment fragment = new DiopterFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fr_content, fragment).commitNow();

        View root = fragment.getView();
        assertTrue(((TextView) root.findViewById(R.id.tv_count)).getText().toString().contains("2"));
        RecyclerView list = root.findViewById(R.id.ry_eyesight);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Screen.text(Screen.row(list, "2")).contains("李四Diopter"));
    }
}
