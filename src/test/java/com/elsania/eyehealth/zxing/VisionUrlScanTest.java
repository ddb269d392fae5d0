package com.elsania.eyehealth.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.elsania.common.util.RxBus;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.AiweishiVisionBusEntity;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** TOWHICH -1: the scanner reads the vision page URL (the web test's QR code), stores it, tells the vision screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class VisionUrlScanTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void scannedVisionUrlIsStored() {
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        AtomicInteger told = new AtomicInteger();
        RxBus.get().getEvent(AiweishiVisionBusEntity.class).subscribe(e -> told.incrementAndGet());
        ZxingCheckActivity zxing = openForVisionPage();

        String url = "http://vision.example/eye/start?device=7";
        assertTrue(CardScan.scanner(zxing).scan(url));
        ShadowLooper.idleMainLooper();
        assertEquals(url, DataCenter.getInstance().getVisionUrl());
        assertEquals(1, told.get());
        assertTrue(zxing.isFinishing());
        assertFalse(String.valueOf(station.server.log), String.valueOf(station.server.log).contains("studentLocalInfo"));
    }

    @Test
    public void scannedHttpsVisionUrlIsStored() {
        // The vision screen opens the scanner and the QR code holds an https page: that URL must be stored.
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        ZxingCheckActivity zxing = openForVisionPage();

        String url = "https://vision.example/eye/start?device=7";
        assertTrue(CardScan.scanner(zxing).scan(url));
        ShadowLooper.idleMainLooper();
        assertEquals(url, DataCenter.getInstance().getVisionUrl());
        assertTrue(zxing.isFinishing());
    }

    /** The scanner as the vision screen opens it for the vision page (VisionCheckResultActivity.toZxingActivity). */
    private static ZxingCheckActivity openForVisionPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxingCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TOWHICH", -1);
        intent.putExtras(bundle);
        return CardScan.open(intent).get();
    }
}
