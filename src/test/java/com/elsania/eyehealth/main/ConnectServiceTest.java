/*
 * Exercises two ops of the connect service in one test. It bonds a BLE GATT machine, opens the
 * main screen, asks BleCenter to connect by service, brings the GATT link up and waits for
 * BleCenter to report the connected device. It then saves one student record, posts op 2 on RxBus
 * to start the phone's HTTP server, and queries that server through the http helper. A known id
 * card returns code 0 with the record's name, an unknown one returns code 1, and an upload POST
 * gets a fixed reply.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;

import com.clj.fastble.BleManager;
import com.elsania.common.util.RxBus;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import devices.BleGattDevice;

/**
 * Ops not reached through the connect screens: op 0 (posted by BleCenter.connectByService) connects a BLE machine
 * over GATT; op 2 starts the HTTP server on 8888, which answers /vision/user from the local records and
 * takes /vision/upload. (Ops 1, 4, 5, 6, 7 run in BleConnectSppTest, NetStateReceiverTest,
 * IpSettingSuoweiTest, BleConnectGattTest, WSRMKConnectTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectServiceTest {
    @Rule
    public final StationRule station = new StationRule().bluetooth();

    @Test
    public void serviceConnectsGattAndServesLookups() throws Exception {
        BleGattDevice nidek = new BleGattDevice("NIDEK-ARK", "00:11:22:33:44:04");
        // Bonding and the main screen come first; the connect call then converts the bonded
        // Bluetooth device found by its MAC.
        DeviceBench.bondBle(nidek);
        DeviceBench.mainScreen();

        BleCenter.getInstance().connectByService(BleManager.getInstance().convertBleDevice(DeviceBench.bluetoothDevice(nidek.mac)));
        // gattUp lets the bench complete the link, and await then polls until BleCenter holds a
        // connected device.
        DeviceBench.gattUp(nidek);
        Station.await(() -> BleCenter.getInstance().getConnectedBleDevice() != null);
        assertEquals(nidek.mac, BleCenter.getInstance().getConnectedBleDevice().getMac());

        // A local record, stored as the app stores its screenings.
        new StudentModel().setName("李明").setIdCard("110101201001011234").setScreenTime("1700000000000")
                .convertScreenTimeToJson().save();
        // The record is saved before op 2 so the lookup below finds it. http retries refused
        // connections, which covers the time before the server accepts them.
        RxBus.get().sendEvent(new ServiceOperatEntity(2));
        JsonObject known = JsonParser.parseString(http("GET", "/vision/user?idCard=110101201001011234")).getAsJsonObject();
        assertEquals(0, known.get("code").getAsInt());
        assertEquals("李明", known.getAsJsonObject("data").get("name").getAsString());
        JsonObject unknown = JsonParser.parseString(http("GET", "/vision/user?idCard=999")).getAsJsonObject();
        assertEquals(1, unknown.get("code").getAsInt());
        assertEquals("get it ! ", http("POST", "/vision/upload"));
    }

    /** A client of the phone's port 8888 (the station side of op 2). */
    private static String http(String method, String path) throws Exception {
        // Retry deadline 5000 ms from now: a refused connection before it sleeps 100 ms and tries
        // again, so there are about 50 attempts at most, and after it the exception is rethrown.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + DeviceBench.PHONE_IP + ":8888" + path).openConnection();
                c.setRequestMethod(method);
                c.setReadTimeout(5000);
                if (method.equals("POST")) {
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        // A POST sends an empty JSON object as its body; a GET sends none.
                        out.write("{}".getBytes(StandardCharsets.UTF_8));
                    }
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] b = new byte[1024];
                    // Reads the response in 1024-byte chunks until end of stream, then decodes the
                    // whole body as UTF-8.
                    for (int n; (n = in.read(b)) != -1; ) body.write(b, 0, n);
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }
}
