package com.elsania.eyehealth.support;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;

import station.StationServer;

/**
 * The station stand-in for one test: started before it ({@link Station#start}) and stopped after; on request
 * also the phone on Wi-Fi at {@link DeviceBench#PHONE_IP}, Bluetooth on, permissions granted at install.
 * Use: {@code @Rule public final StationRule station = new StationRule().wifi();}, then {@code station.server}.
 */
public final class StationRule extends ExternalResource {
    public StationServer server;
    private boolean wifi;
    private boolean bluetooth;
    private String[] permissions;

    /** The phone is on Wi-Fi with {@link DeviceBench#PHONE_IP}. */
    public StationRule wifi() {
        wifi = true;
        return this;
    }

    /** Bluetooth is on, its permissions granted ({@link DeviceBench#bluetoothOn}). */
    public StationRule bluetooth() {
        bluetooth = true;
        return this;
    }

    /** The camera and location permissions the scanner asks for, and these others, were granted at install. */
    public StationRule scannerPermissions(String... more) {
        permissions = more;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        server = Station.start();
        if (wifi) DeviceBench.wifi(DeviceBench.PHONE_IP);
        if (bluetooth) DeviceBench.bluetoothOn();
        if (permissions != null) ScanFlow.grantScannerPermissions(permissions);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The station restarts on the same port from its data file, forgetting its sessions. */
    public void restart() throws IOException {
        int port = server.getListeningPort();
        server.stop();
        server = new StationServer("127.0.0.1", port, new File(StationServer.DEFAULT_DATA));
        server.start(5000, false);
    }
}
