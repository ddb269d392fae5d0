package com.brameto.refractiontest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbDevice;
import android.media.SoundPool;

import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.UvcRefractor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * RefractionA as a caller uses it: configured from its ini files, it opens the plugged 640x480 camera; the
 * device's button starts the beep and the warning light, the frames that pass the check are averaged to one
 * reading, and in save mode FileStorage keeps each frame with its reading; release lets the camera go.
 */
@RunWith(RobolectricTestRunner.class)
public class RefractionATest {

    @Test
    public void buttonBeepsAndFramesAverageToOneSavedReading() throws Exception {
        Bench.config(60, 0.25f, 5, 1);
        File beep = Bench.write("beep.ogg", "OggS");
        UsbDevice device = UvcRefractor.plug();
        RefractionA refraction = new RefractionA(Bench.activity());
        Bench.Recorder recorder = new Bench.Recorder();
        refraction.setCallback(recorder);
        UvcRefractor.idle(600);
        assertEquals(Arrays.asList("init:o. 25446, 3141, v. 25446, 3141"), recorder.events);

        UvcRefractor.press(() -> recorder.has("start"));
        SoundPool sound = ReflectionHelpers.getField(refraction, "soundPool");
        assertTrue(shadowOf(sound).wasPathPlayed(beep.getPath()));
        assertEquals(1, UvcRefractor.light());

        byte[] eye = UvcRefractor.eye(640, 480, 60, 0.25, -2.0, -1.0, 30);
        UvcRefractor.feed(eye, 5);
        Station.await(() -> recorder.result() != null && recorder.has("complete"));
        assertEquals("-2.0D -1.0D 30°", recorder.result());
        assertEquals(4, recorder.events.size());
        assertArrayEquals(new float[]{-2f, -1f}, Arrays.copyOf(refraction.newData(), 2), 0f);
        assertEquals(30, refraction.oldData()[2], 0.5);
        assertEquals(0, UvcRefractor.light());

        File data = new File(FileStorage.baseDir + "Data/");
        Station.await(() -> data.listFiles() != null && data.listFiles().length == 1
                && new File(data.listFiles()[0], "4.txt").exists());
        File saved = data.listFiles()[0];
        assertArrayEquals(eye, Files.readAllBytes(new File(saved, "0.raw").toPath()));
        assertTrue(Bench.read(new File(saved, "4.txt")).startsWith("S:-2.0"));

        refraction.release();
        assertEquals(0, UVCCameraHandler.feedFrame(eye));
        UvcRefractor.announce(device);
        UvcRefractor.idle(600);
        assertEquals(4, recorder.events.size());
    }
}
