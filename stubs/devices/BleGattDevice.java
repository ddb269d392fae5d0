/*
 * Stand-in device: a Bluetooth LE machine the phone reaches over GATT through FastBle (BleCenter.connect,
 * notifyBle, write): the Nidek refractor, Suowei BLE refractor, Meiwo refractor, Jumu BLE refractor, the
 * FKR-710 box (fixed service FFE0 / characteristic FFE1) and the height/weight scale. It offers one GATT
 * service with one characteristic that notifies and takes writes, sends what a tester gives as
 * notifications of at most 20 bytes (the BLE payload), and keeps what the phone writes.
 *
 * API (the test's GATT shadow hands over the link; see DeviceBench.gattUp in the tests):
 *   new BleGattDevice(name, mac)                      service FFE0, characteristic FFE1 (what FKR-710/Jumu use)
 *   new BleGattDevice(name, mac, serviceUuid, charUuid)
 *   service() / characteristic()                      what the machine offers
 *   attach(gatt, callback)                            the phone's GATT link to the machine
 *   send(byte[]) / send(String)                       the machine notifies (text as UTF-8), split into 20-byte packets
 *   written(byte[]) / received()                      a write of the phone arrives / all bytes written so far
 *   payload(bytes)                                    the machine raised the link's MTU: notifications carry up to this
 *   answer(command -> reply)                          the machine answers the phone's writes (see answer)
 */
package devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.Function;

public class BleGattDevice {

    public static final String FFE0 = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String FFE1 = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET = 20;

    public final String name;
    public final String mac;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;
    private BluetoothGattCallback callback;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int packet = PACKET;
    private Function<String, String> answerer;
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();

    public BleGattDevice(String name, String mac) {
        this(name, mac, FFE0, FFE1);
    }

    public BleGattDevice(String name, String mac, String serviceUuid, String characteristicUuid) {
        this.name = name;
        this.mac = mac;
        service = new BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(UUID.fromString(characteristicUuid),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
    }

    public BluetoothGattService service() {
        return service;
    }

    public BluetoothGattCharacteristic characteristic() {
        return characteristic;
    }

    public void attach(BluetoothGatt gatt, BluetoothGattCallback callback) {
        this.gatt = gatt;
        this.callback = callback;
    }

    /** The machine notifies these bytes, in packets of at most 20 bytes (or the payload it set). */
    public void send(byte[] bytes) {
        for (int i = 0; i < bytes.length; i += this.packet) {
            byte[] packet = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + this.packet));
            callback.onCharacteristicChanged(gatt, characteristic, packet);
        }
    }

    public void send(String text) {
        send(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A write of the phone reached the machine. */
    public synchronized void written(byte[] bytes) {
        if (bytes != null) {
            received.write(bytes, 0, bytes.length);
            if (answerer != null) {
                command.write(bytes, 0, bytes.length);
                String reply = answerer.apply(new String(command.toByteArray(), StandardCharsets.UTF_8));
                if (reply != null) {
                    command.reset();
                    send(reply);
                }
            }
        }
    }

    /** The machine raised the link's MTU: each notification carries up to this many bytes. */
    public void payload(int bytes) {
        packet = bytes;
    }

    /**
     * The machine answers what the phone writes: after each write the answerer gets the text written since its
     * last reply and returns the reply the machine notifies, or null while the command is not complete.
     */
    public synchronized void answer(Function<String, String> answerer) {
        this.answerer = answerer;
    }

    public synchronized byte[] received() {
        return received.toByteArray();
    }
}
