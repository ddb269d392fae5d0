/*
 * Fakes a Zeiss PC that shares an export file and follows share mode end to end. The address
 * screen saves the address and reads the file once. On the biometry screen, "get data" reads it
 * again after a newer line has been written for the scanned card. The first Eye given to export
 * fills the right-eye rows and the second fills the left-eye rows, and the shown rows are checked
 * before the upload.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elsania.common.util.SPUtils;
import com.elsania.device.netshare.NetShareZeissCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.ZeissShareDevice;

/**
 * The Zeiss biometer in share mode: the address screen saves the PC's address and reads
 * smb://<address>/e/export.csv (connected tip); on the biometry screen "get data" reads the file again and
 * its last line (the latest export) fills the rows, R computed from K; uploaded to uploadBioInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class BioZeissShareTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    private ZeissShareDevice zeiss;

    @Before
    public void setUp() throws Exception {
        zeiss = new ZeissShareDevice(DeviceBench.DEVICE_IP);
        // An export for another card means the file already has a line when the address screen
        // reads it, and its values differ from those written later.
        zeiss.export("P-0999", new ZeissShareDevice.Eye("22.10", "44.00", "44.75", "90", "2.90", "11.5"),
                new ZeissShareDevice.Eye("22.20", "44.10", "44.80", "85", "2.95", "11.6"));
        zeiss.start();
    }

    @After
    public void tearDown() throws Exception {
        // Only the share device is stopped here, because the station belongs to the rule.
        zeiss.stop();
    }

    @Test
    public void shareReadOnRequestAndUploaded() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity setting = DeviceBench.openMachine(main, R.string.machine_zeiss_usb);
        ((TextView) setting.findViewById(R.id.tv_eqip)).setText(DeviceBench.DEVICE_IP);
        ScanFlow.tap(setting.findViewById(R.id.btn_isdone));
        // The typed address is saved under MACHINE_IP when the address screen is confirmed.
        assertEquals(DeviceBench.DEVICE_IP, SPUtils.getInstance().getString("MACHINE_IP"));
        Station.await(() -> Screen.latestDialogText().contains("连接成功"));
        assertTrue(NetShareZeissCenter.getInstance().isConnected());
        // Exactly one read has happened so far, and it was made by the address screen.
        assertEquals(1, zeiss.reads());
        DeviceBench.confirmDeviceNumber(setting, "ZS-2");

        Intent next = ScanFlow.scan(ScanFlow.tapTile(main, R.string.bio_measure), ScanFlow.CARD);
        BioMeasureActivity screen = Station.open(next);
        // The card's line is written after the screen opens, so only a read made later can pick it
        // up.
        zeiss.export(ScanFlow.CARD, new ZeissShareDevice.Eye("23.80", "42.25", "43.00", "175", "3.30", "12.1"),
                new ZeissShareDevice.Eye("23.45", "42.50", "43.25", "10", "3.21", "11.9"));
        // The current read count is taken so the wait below needs a fresh read.
        int reads = zeiss.reads();
        ScanFlow.tap(screen.findViewById(R.id.tvStart2));
        // Waiting on the shown value as well as the read count ensures the rows hold the new line
        // and not the P-0999 values.
        Station.await(() -> zeiss.reads() > reads && "23.45".equals(BioBench.left(screen, BioBench.AL).getText().toString()));
        // The first Eye, "23.80", is the right eye and the second, "23.45", is the left.
        assertEquals("23.80", BioBench.right(screen, BioBench.AL).getText().toString());
        assertEquals("42.50", BioBench.left(screen, BioBench.K1).getText().toString());
        // The left row shows K1 42.50 from the second Eye, and R1 is derived from it.
        assertEquals("7.95", BioBench.left(screen, BioBench.R1).getText().toString());   // 337.5 / 42.50, rounded up
        // The fourth Eye value, "175", is the axis and shows in the right first-axis row.
        assertEquals("175", BioBench.right(screen, BioBench.AXIS1).getText().toString());
        assertEquals("3.30", BioBench.right(screen, BioBench.ACD).getText().toString());
        assertEquals("11.9", BioBench.left(screen, BioBench.WTW).getText().toString());

        BioBench.awaitReadingAndSubmit(screen);
        JsonObject bio = station.server.stored(ScanFlow.CARD, "bio");
        assertEquals(23.45f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        // bioOdK2 is the third value of the first (right) Eye, "43.00".
        assertEquals(43.0f, bio.get("bioOdK2").getAsFloat(), 0.001f);
    }
}
