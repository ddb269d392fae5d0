package com.brameto.refractiontest;

import static org.junit.Assert.assertEquals;

import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.UvcRefractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * RefractionB as a caller uses it: it opens the plugged 640x480 camera, a button press measures the configured
 * number of frames to one reading (start, complete, result), and holding the button down is reported by its
 * watchdog as an IO error, which stops the measurement.
 */
@RunWith(RobolectricTestRunner.class)
public class RefractionBTest {

    @Test
    public void pressMeasuresAndHeldButtonIsAnIoError() throws Exception {
        Bench.config(60, 0.25f, 3, 0);
        UvcRefractor.plug();
        RefractionB refraction = new RefractionB(Bench.activity());
        Bench.Recorder recorder = new Bench.Recorder();
        refraction.setCallback(recorder);
        UvcRefractor.idle(600);
        assertEquals(Arrays.asList("init:o. 25446, 3141, v. 25446, 3141"), recorder.events);

        UvcRefractor.press(() -> recorder.has("start"));
        assertEquals(1, UvcRefractor.light());
        UvcRefractor.feed(UvcRefractor.eye(640, 480, 60, 0.25, -1.5, -0.75, 60), 3);
        Station.await(() -> recorder.result() != null && recorder.has("complete"));
        assertEquals("-1.5D -0.75D 60°", recorder.result());
        assertEquals(0, UvcRefractor.light());

        UvcRefractor.hold(() -> recorder.has("error:IO Error"));
        int n = recorder.events.size();
        assertEquals(Arrays.asList("cancel", "error:IO Error"), recorder.events.subList(n - 2, n));
        assertEquals(0, UvcRefractor.light());
    }
}
