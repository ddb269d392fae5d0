package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.google.gson.JsonObject;

import devices.HttpPostDevice;
import station.StationServer;

/** Test support for biometry: from the start to the biometry screen of a student, and its rows as shown. */
final class BioBench {
    /** Row indexes of BioMeasureActivity's list. */
    static final int AL = 0, CCT = 1, ACD = 2, LT = 3, K1 = 5, K2 = 6, R1 = 7, R2 = 8, AXIS1 = 9, AXIS2 = 10, PUPIL = 12,
            WTW = 13;

    private BioBench() {
    }

    /**
     * Logs in, picks the biometer in the drawer (a network one gets its address screen, which starts what it
     * needs; then the device number), taps the biometry tile and scans the card; returns the open screen.
     */
    static BioMeasureActivity open(int machine, String machineIp) throws Exception {
        DeviceBench.wifi(DeviceBench.PHONE_IP);
        MainActivity main = DeviceBench.mainScreen();
        Intent setting = DeviceBench.pickMachine(main, machine);
        if (setting != null) {
            assertEquals(IpSettingActivity.class.getName(), setting.getComponent().getClassName());
            IpSettingActivity screen = Station.open(setting);
            if (machineIp != null) {
                ((TextView) screen.findViewById(R.id.tv_eqip)).setText(machineIp);
                ScanFlow.tap(screen.findViewById(R.id.btn_isdone));
            }
            DeviceBench.confirmDeviceNumber(screen, "BIO-1");
        }
        Intent next = ScanFlow.scan(ScanFlow.tapTile(main, R.string.bio_measure), ScanFlow.CARD);
        assertEquals(BioMeasureActivity.class.getName(), next.getComponent().getClassName());
        return Station.open(next);
    }

    /** The biometer posts its measurement to the phone's server on :9988 (HttpService); returns the reply. */
    static String devicePosts(String json) throws Exception {
        HttpPostDevice biometer = new HttpPostDevice(DeviceBench.PHONE_IP, 9988);
        String reply = biometer.post("/", json);
        assertEquals(200, biometer.lastStatus);
        return reply;
    }

    /**
     * From the start to the biometry screen of the network biometer that needs no address (the phone serves
     * it), the machine posts its reading, the screen submits; returns what the station stored for the card.
     */
    static JsonObject measureAndUpload(StationServer server, int machine, String json) throws Exception {
        BioMeasureActivity screen = open(machine, null);
        devicePosts(json);
        awaitReadingAndSubmit(screen);
        return server.stored(ScanFlow.CARD, "bio");
    }

    /** Waits until the row shows a reading for the left eye, then submits and waits for the screen to close. */
    static void awaitReadingAndSubmit(BioMeasureActivity screen) {
        Station.await(() -> left(screen, AL).getText().length() > 0);
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);
    }

    /** The list laid out tall enough that every row is shown. */
    static RecyclerView rows(BioMeasureActivity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_bio_measure);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** The left-eye (OS) field of a row: an input box for hand entry, a text for device readings. */
    static TextView left(BioMeasureActivity screen, int row) {
        return field(screen, row, true);
    }

    static TextView right(BioMeasureActivity screen, int row) {
        return field(screen, row, false);
    }

    private static TextView field(BioMeasureActivity screen, int row, boolean left) {
        View item = rows(screen).findViewHolderForAdapterPosition(row).itemView;
        View edit = item.findViewById(left ? R.id.et_left : R.id.et_right);
        if (edit != null && ((View) edit.getParent()).getVisibility() == View.VISIBLE
                && item.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE) {
            return (TextView) edit;
        }
        return item.findViewById(left ? R.id.tv_left : R.id.tv_right);
    }
}
