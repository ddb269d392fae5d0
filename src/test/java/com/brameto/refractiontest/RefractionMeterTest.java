package com.brameto.refractiontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.UsbDevice;

import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.UvcRefractor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * RefractionMeter as a caller uses it: it opens the plugged camera, a button press collects 20 frames that its
 * calculator thread turns into one reading; pulling the device out cancels, reports the detach and closes the
 * camera.
 */
@RunWith(RobolectricTestRunner.class)
public class RefractionMeterTest {

    @Test
    public void pressMeasuresAndUnplugCancelsAndClosesTheCamera() throws Exception {
        UsbDevice device = UvcRefractor.plug();
        RefractionMeter meter = new RefractionMeter(Bench.activity());
        Bench.Recorder recorder = new Bench.Recorder();
        meter.setCallback(recorder);
        UvcRefractor.idle(600);

        UvcRefractor.press(() -> recorder.has("start"));
        byte[] eye = UvcRefractor.eye(-2.0, -2.0, 45);
        UvcRefractor.feed(eye, 20);
        Station.await(() -> recorder.result() != null && recorder.has("complete"));
        assertEquals("-2.0D -2.0D 45°", recorder.result());
        assertEquals(3, recorder.events.size());

        UvcRefractor.unplug(device);
        Station.await(() -> recorder.has("error:USB DEVICE DETACHED"));
        assertEquals(Arrays.asList("cancel", "error:USB DEVICE DETACHED"), recorder.events.subList(3, 5));
        Station.await(() -> UVCCameraHandler.feedFrame(eye) == 0);
        assertTrue(recorder.events.size() == 5);
    }
}
