package com.brameto.refractiontest;

import static org.junit.Assert.assertEquals;

import android.hardware.usb.UsbDevice;

import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.UvcRefractor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Refraction as a caller uses it beyond the app's screen: after a measurement it gives the spherical
 * equivalent, the credibility and the spot diameters; release() turns the light off and lets
 * the camera and the USB device go.
 */
@RunWith(RobolectricTestRunner.class)
public class RefractionTest {

    @Test
    public void measurementGivesSeAndCeAndReleaseLetsTheCameraGo() throws Exception {
        UsbDevice device = UvcRefractor.plug();
        Refraction refraction = new Refraction(Bench.activity());
        Bench.Recorder recorder = new Bench.Recorder();
        refraction.setCallback(recorder);
        UvcRefractor.idle(600);
        assertEquals(Arrays.asList("init:request Permission"), recorder.events);

        UvcRefractor.press(() -> recorder.has("start"));
        byte[] eye = UvcRefractor.eye(-2.0, -2.0, 45);
        UvcRefractor.feed(eye, 20);
        Station.await(() -> recorder.result() != null && recorder.has("complete"));
        assertEquals("-2.0D -2.0D 45°", recorder.result());
        assertEquals("-3.0D", refraction.getSe());
        assertEquals("1.0", refraction.getCe());
        // diameters in mm of the spot's long and short axes: 2 x (20 + 4/1.3384) px and 2 x (20 + 2/1.3384) px
        assertEquals(0.345, Float.parseFloat(refraction.getDm1()), 0.005);
        assertEquals(0.322, Float.parseFloat(refraction.getDm2()), 0.005);

        refraction.release();
        assertEquals(0, UvcRefractor.light());
        assertEquals(0, UVCCameraHandler.feedFrame(eye));
        UvcRefractor.announce(device);
        UvcRefractor.idle(1000);
        assertEquals(4, recorder.events.size());
    }
}
