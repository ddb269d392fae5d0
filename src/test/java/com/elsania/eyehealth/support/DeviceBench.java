package com.elsania.eyehealth.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.ConnectService;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.BleConnectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import devices.BleGattDevice;
import devices.SppDevice;

/**
 * Test support for the machine links: the phone's Wi-Fi and Bluetooth as Robolectric's
 * shadows play them, ConnectService running as Android would run it, and the stand-in devices of
 * stubs/devices joined to the shadows.
 * <ul>
 * <li>{@link #wifi(String)}: the phone is on Wi-Fi with this address (what utilcode NetworkUtils reads:
 * the active network's type and WifiManager.getDhcpInfo).</li>
 * <li>{@link #bluetoothOn()}: adapter on, Bluetooth and location permissions granted.</li>
 * <li>{@link #mainScreen()}: logs in from the start at the station stand-in (start it first) and opens
 * the home screen with ConnectService bound and running.</li>
 * <li>{@link #pickMachine}: opens the drawer and taps a machine; {@link #drawerRow} reads its row;
 * {@link #confirmDeviceNumber} types the device number, presses back and confirms.</li>
 * <li>{@link #bond(SppDevice)}: the SPP machine is paired; its serial line is the shadow socket's streams.</li>
 * <li>{@link #advertise(BleGattDevice)}: the BLE machine is in range for the next scan; {@link #bondBle}
 * lists it among the paired devices instead.</li>
 * <li>{@link #gattUp(BleGattDevice)}: after the app called connectGatt, the machine answers: its service
 * is discoverable, notifications allowed, the link comes up; then {@code device.send(...)} notifies and
 * {@code device.received()} holds what the app wrote.</li>
 * </ul>
 */
public final class DeviceBench {
    /** The phone's Wi-Fi address in tests, and a machine's address on the same /24. */
    public static final String PHONE_IP = "127.0.0.1";
    public static final String DEVICE_IP = "127.0.0.2";

    private static final Map<String, BluetoothDevice> DEVICES = new HashMap<>();
    private static final Set<BluetoothDevice> BONDED = new HashSet<>();

    private DeviceBench() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone is connected to Wi-Fi and has this address. */
    public static void wifi(String ip) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        byte[] a = InetAddress.getByName(ip).getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        // Android keeps the address in network order read as a little-endian int.
        dhcp.ipAddress = (a[0] & 0xff) | (a[1] & 0xff) << 8 | (a[2] & 0xff) << 16 | (a[3] & 0xff) << 24;
        shadowOf((WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    public static BluetoothAdapter adapter() {
        return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Bluetooth is on and the app holds the Bluetooth and location permissions. */
    public static void bluetoothOn() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(adapter()).setEnabled(true);
        shadowOf(adapter()).setState(BluetoothAdapter.STATE_ON);
    }

    /** ConnectService runs and answers MainActivity's bind, as Android would start the bound service. */
    public static void connectServiceRunning() {
        ComponentName name = bindConnectService();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** A ConnectService is created and its binder handed to whoever binds it; returns its component name. */
    public static ComponentName bindConnectService() {
        ConnectService service = Robolectric.buildService(ConnectService.class).create().get();
        IBinder binder = service.onBind(new Intent(app(), ConnectService.class));
        ComponentName name = new ComponentName(app(), ConnectService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(name, binder);
        return name;
    }

    /** Logs in from the start (station stand-in running) and opens the home screen, ConnectService bound. */
    public static MainActivity mainScreen() throws Exception {
        connectServiceRunning();
        MainActivity main = Station.open(Station.loginFromStart(Station.USER, Station.PASSWORD));
        Station.await(() -> shadowOf(app()).getBoundServiceConnections().contains(main.conn));
        return main;
    }

    /** Opens the machine drawer and taps the machine; returns the Intent of the screen it started, or null. */
    public static Intent pickMachine(MainActivity main, int machine) {
        while (Screen.nextStarted() != null) {
            // drop screens started earlier
        }
        Screen.tap(main.findViewById(R.id.rl_more));
        Screen.tap(drawerRow(main, machine));
        return Screen.nextStarted();
    }

    /** Picks the machine in the drawer and opens the screen it started (its connect or address screen). */
    public static <T extends Activity> T openMachine(MainActivity main, int machine) throws ClassNotFoundException {
        return Station.open(pickMachine(main, machine));
    }

    /**
     * Picks the machine in the drawer and, on its pairing screen, taps the paired SPP machine (bond it first);
     * returns the pairing screen once the app holds the link.
     */
    public static BleConnectActivity connect(MainActivity main, int machine, SppDevice device) throws Exception {
        return connect(main, machine, device.name, null);
    }

    /** The same for a BLE machine (advertise it first), which answers the app's connectGatt. */
    public static BleConnectActivity connect(MainActivity main, int machine, BleGattDevice device) throws Exception {
        return connect(main, machine, device.name, device);
    }

    private static BleConnectActivity connect(MainActivity main, int machine, String name, BleGattDevice gatt)
            throws Exception {
        Intent next = pickMachine(main, machine);
        assertEquals(BleConnectActivity.class.getName(), next.getComponent().getClassName());
        BleConnectActivity pairing = Station.open(next);
        RecyclerView list = pairing.findViewById(R.id.rl_devices);
        Station.await(() -> Screen.text(list).contains(name));
        Screen.tap(Screen.row(list, name));
        if (gatt != null) gattUp(gatt);
        Station.await(() -> BleCenter.getInstance().getConnectedBleDevice() != null);
        return pairing;
    }

    /** The drawer row's text for the machine, trimmed. */
    public static String drawerText(MainActivity main, int machine) {
        return Screen.text(drawerRow(main, machine)).trim();
    }

    /** The machine's row in the drawer (its text shows whether it is connected). */
    public static android.view.View drawerRow(MainActivity main, int machine) {
        main.changeDeviceState();
        RecyclerView drawer = main.findViewById(R.id.rl_connect);
        return Screen.row(drawer, main.getString(machine));
    }

    /** The drawer's text for the machine when it shows as connected. */
    public static String connectedText(MainActivity main, int machine) {
        return main.getString(R.string.text_format_machine_name, main.getString(machine));
    }

    /** Types the device number on a connect screen, presses back and confirms the number in the dialog. */
    public static void confirmDeviceNumber(Activity screen, String number) {
        ((EditText) screen.findViewById(R.id.et_device_type)).setText(number);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ScanFlow.tapInLatestDialog(screen.getString(R.string.setting_eyes_confirm));
    }

    private static BluetoothDevice device(String name, String mac) {
        BluetoothDevice device = DEVICES.get(mac);
        if (device == null) {
            device = adapter().getRemoteDevice(mac);
            DEVICES.put(mac, device);
        }
        shadowOf(device).setName(name);
        return device;
    }

    /** The SPP machine is paired with the phone; the phone's RFCOMM socket to it carries its serial line. */
    public static BluetoothSocket bond(SppDevice machine) throws IOException {
        BluetoothDevice device = device(machine.name, machine.mac);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BONDED.add(device);
        shadowOf(adapter()).setBondedDevices(new HashSet<>(BONDED));
        // Robolectric hands every RFCOMM connect the same socket.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BleCenter.SERIAL_PORT_SERVICE_CLASS_UUID);
        machine.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        return socket;
    }

    /** The BLE machine is paired (listed among bonded devices, as for Nidek). */
    public static void bondBle(BleGattDevice machine) {
        BluetoothDevice device = device(machine.name, machine.mac);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BONDED.add(device);
        shadowOf(adapter()).setBondedDevices(new HashSet<>(BONDED));
    }

    /** The phone's BluetoothDevice for a machine paired or advertised before. */
    public static BluetoothDevice bluetoothDevice(String mac) {
        return DEVICES.get(mac);
    }

    /** The BLE machine advertises: the next scan finds it. */
    public static void advertise(BleGattDevice machine) {
        BluetoothDevice device = device(machine.name, machine.mac);
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
    }

    /**
     * The machine answers the app's connectGatt: its service can be discovered, its characteristic may
     * notify, the link comes up; the device is attached to the link so it can send.
     */
    public static BluetoothGatt gattUp(BleGattDevice machine) {
        BluetoothDevice device = DEVICES.get(machine.mac);
        Station.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(machine.service());
        shadow.allowCharacteristicNotification(machine.characteristic());
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(machine, app));
        machine.attach(gatt, app);
        shadow.notifyConnection(machine.mac);
        return gatt;
    }

    /** The app has turned on the machine's notifications (written its characteristic's descriptor). */
    public static boolean notifying(BleGattDevice machine) {
        return machine.characteristic().getDescriptors().get(0).getValue() != null;
    }

    /** The app's GATT callback, with each write of the app also handed to the machine. */
    private static final class Link extends BluetoothGattCallback {
        private final BleGattDevice machine;
        private final BluetoothGattCallback app;

        Link(BleGattDevice machine, BluetoothGattCallback app) {
            this.machine = machine;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            machine.written(characteristic.getValue());
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            app.onCharacteristicChanged(gatt, characteristic, value);
        }
    }
}
