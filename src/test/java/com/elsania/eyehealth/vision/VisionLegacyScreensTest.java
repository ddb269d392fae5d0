/*
 * Starts each legacy vision screen directly from an explicit intent rather than through the app's
 * own flow, then checks its first state and one interaction. The grid test measures and lays out
 * the list itself, because its items exist only after layout.
 */
package com.elsania.eyehealth.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The deprecated vision screens nothing starts any more open when started: VisionCheckActivity with its wheel of
 * values and direction buttons, VisionSelectResultActivity with its VisionSelectAdapter grid of values.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionLegacyScreensTest {

    @Test
    public void visionCheckScreenOpens() {
        // setup() runs the activity through create, start and resume, so its views are ready for
        // the checks below.
        VisionCheckActivity screen = Robolectric.buildActivity(VisionCheckActivity.class,
                new Intent(VisionFlow.app(), VisionCheckActivity.class)).setup().get();
        String[] states = screen.getResources().getStringArray(R.array.eyesight_connect);
        assertEquals(states[0], VisionFlow.text(screen, R.id.tv_connect));
        WheelView wheel = screen.findViewById(R.id.wheel_eyesight);
        String[] values = screen.getResources().getStringArray(R.array.eyesight);
        // Finding the last array entry shows the wheel was filled from the whole eyesight array.
        assertNotNull("the wheel shows the values", VisionFlow.withText(wheel, values[values.length - 1]));
        VisionFlow.tap(screen.findViewById(R.id.direction_up));
        assertEquals("up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visionSelectScreenOpens() {
        VisionSelectResultActivity screen = Robolectric.buildActivity(VisionSelectResultActivity.class,
                new Intent(VisionFlow.app(), VisionSelectResultActivity.class)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_vision);
        // Without measure and layout the RecyclerView binds no items, and
        // findViewHolderForAdapterPosition would return null; 480 by 1600 gives room for position
        // 5.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        Button first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_value);
        Button fifth = grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn_value);
        assertTrue("the first value starts selected", first.isSelected());
        assertEquals("4.4", fifth.getText().toString());
        // Selection is single: clicking position 5 must clear the first value, which the next two
        // assertions check.
        fifth.performClick();
        assertTrue(fifth.isSelected());
        assertFalse(first.isSelected());
        // The right and left buttons are exclusive: selecting right leaves left unselected.
        VisionFlow.tap(screen.findViewById(R.id.btn_right));
        assertTrue(screen.findViewById(R.id.btn_right).isSelected());
        assertFalse(screen.findViewById(R.id.btn_left).isSelected());
    }
}
